// Replacement for the PRDownloader library (not served): called when a download pauses (this replacement never pauses).
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
