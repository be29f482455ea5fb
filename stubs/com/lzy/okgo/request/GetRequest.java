package com.lzy.okgo.request;

/** Stand-in for OkGo's GET request (com.lzy.okgo), which no registry serves: see README. */
public class GetRequest<T> {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
