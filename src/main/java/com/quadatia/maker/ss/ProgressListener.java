package com.quadatia.maker.ss;

/**
 * Receives the render service's progress: the current stage's percentage, the stage change (50 or
 * less as stage 1 ends, above 50 as stage 2 begins) and the path of the finished slideshow.
 */
public interface ProgressListener {
    void onProgress(float progress);

    void onRenderProgress(float progress);

    void onProgressFinish(String outputPath);
}
