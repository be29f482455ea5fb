package com.lzy.okgo.model;

/** Stand-in for OkGo's Progress (com.lzy.okgo), which no registry serves: see README. */
public class Progress {
    public long currentSize;
    public float fraction;
    public Throwable exception;
}
