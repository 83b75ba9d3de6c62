// Replacement for the PRDownloader library (not served): called when a download is cancelled (this replacement has no cancel).
package com.downloader;

public interface OnCancelListener {

}
