// Replacement for the PRDownloader library (not served): one download over HTTP on a worker thread,
// written to <dirPath>/<fileName>, with its callbacks on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener startListener;
    private OnProgressListener progressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startListener = listener;
        return this;
    }

    /**
     * The listener is dropped here, so a pause is never reported; PRDownloader keeps the listener
     * and calls it when a download pauses.
     */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    /**
     * The cancel listener is dropped too, and this class has no way to cancel, unlike
     * PRDownloader, which calls the listener on cancel.
     */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public int start(final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(dirPath, fileName);
                File part = new File(dirPath, fileName + ".part");
                try {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (startListener != null) startListener.onStartOrResume();
                        }
                    });
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (connection.getResponseCode() / 100 != 2) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                    }
                    final long total = connection.getContentLengthLong();
                    new File(dirPath).mkdirs();
                    long done = 0;
                    long reported = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[16384];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (done - reported >= 65536 || done == total) {
                                reported = done;
                                final Progress progress = new Progress(done, total);
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressListener != null) progressListener.onProgress(progress);
                                    }
                                });
                            }
                        }
                    }
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot write " + target);
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadComplete();
                        }
                    });
                } catch (IOException e) {
                    part.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new Error());
                        }
                    });
                }
            }
        }).start();
        // The id returned here is only the file name's hash; PRDownloader derives it from the URL,
        // folder and file name together, so two folders with the same file name give the same id
        // here.
        return fileName.hashCode();
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }
}
