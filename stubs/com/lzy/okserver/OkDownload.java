package com.lzy.okserver;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;

/** Stand-in for OkServer's OkDownload (com.lzy.okserver), which no registry serves: see README. */
public class OkDownload {
    public static DownloadTask request(String tag, GetRequest<File> request) {
        return new DownloadTask(tag, request);
    }
}
