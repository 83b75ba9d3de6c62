/*
 * Gets ThemeLoader.load's steps: onStart, then success or failure, then onFinish.
 */
package com.quadatia.maker.ss.loader;

public interface ThemeLoadListener {
    void onSuccess();

    void onStart();

    void onProgress(String msg);

    void onFailure(String message);

    void onFinish();
}
