package com.pelmetia.sdk.core.model;

/**
 * 切换账号后的用户信息
 */
public class SYUserInfo {
}
