// Replacement for the PRDownloader library (not served): called when bytes arrive.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
