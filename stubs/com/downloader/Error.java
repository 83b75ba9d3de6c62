// Replacement for the PRDownloader library (not served): a failed download.
package com.downloader;

public class Error {
}
