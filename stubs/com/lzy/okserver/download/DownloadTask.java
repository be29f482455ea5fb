package com.lzy.okserver.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for OkServer's DownloadTask (com.lzy.okserver), which no registry serves: see README.
 * It fetches the URL with java.net on a background thread into the app's download folder and
 * calls its listener on the main thread.
 */
public class DownloadTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Progress progress = new Progress();
    private final Object tag;
    private final GetRequest<File> request;
    private String fileName;
    private DownloadListener listener;
    private volatile boolean removed;

    public DownloadTask(Object tag, GetRequest<File> request) {
        this.tag = tag;
        this.request = request;
    }

    /** The real task keeps itself in a database; this one lives only in memory. */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        final File file = file();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(progress);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(file);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(file, progress);
                        }
                    });
                } catch (IOException e) {
                    progress.exception = e;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(progress);
                        }
                    });
                }
            }
        }, "download-" + tag).start();
    }

    private void download(File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + request.getUrl());
            }
            long totalSize = connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            // Unlike OkServer's task, which resumes a partial file with a range request, this stub
            // sends no range header, and FileOutputStream truncates the file, so each start writes
            // the whole body again from the first byte.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while (!removed && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    progress.currentSize += read;
                    if (totalSize > 0) {
                        progress.fraction = (float) progress.currentSize / totalSize;
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(progress);
                        }
                    });
                }
            }
            progress.fraction = 1;
        } finally {
            connection.disconnect();
        }
    }

    private File file() {
        return new File(Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    private void post(Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!removed) runnable.run();
            }
        });
    }

    /** Stops and drops the task; the file is deleted only when asked. */
    public DownloadTask remove(boolean deleteFile) {
        // Unlike OkServer's task, this stub has no pause, so setting removed is its only stop; the
        // read loop checks it before each buffer, and post checks it before each callback.
        removed = true;
        if (deleteFile) {
            file().delete();
        }
        listener.onRemove(progress);
        return this;
    }
}
