package com.sydenex.xxsf.pelmetia.event;

import com.sydenex.xxsf.pelmetia.bean.LoadingEventBean;

/**
 * 与 LoadingEventBean 同样的结果
 */
public class LoadingEvent<T> extends LoadingEventBean<T> {
}
