package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

/** Stand-in for OkGo (com.lzy.okgo), which no registry serves: see README. */
public class OkGo {
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
