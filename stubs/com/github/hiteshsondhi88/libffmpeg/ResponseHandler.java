// Replacement for the FFmpeg Android library (its binaries are Android-only): the end of a task.
package com.github.hiteshsondhi88.libffmpeg;

public interface ResponseHandler {
    void onFinish();
}
