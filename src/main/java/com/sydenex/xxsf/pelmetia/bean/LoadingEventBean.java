/*
 * Generic write-only envelope of a result code, a message and a typed payload, built on the Java
 * side and serialized for the page.
 */
package com.sydenex.xxsf.pelmetia.bean;

/**
 * 交给页面 userInfo() 的结果
 */
public class LoadingEventBean<T> {
    private String code;
    private String msg;
    private T data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}
