package com.quadatia.maker.ss.util;

import android.content.Context;
import android.os.Environment;

import com.quadatia.maker.storage.AppConstants;

import java.io.File;

/**
 * The render's files in the work folder (AppConstants.workFolderName). The render service writes its
 * ffmpeg input list to secondTempFile and the slideshow to thirdTempFile; mainInputFile and
 * overlayInputFile are the images HomeVidsActivity copies there.
 */
public class TempFiles {
    private static final File WORK = new File(Environment.getExternalStorageDirectory(), AppConstants.workFolderName);

    public static final File tempFile = new File(WORK, "temp.mp4");
    public static final File tempCacheFile = new File(WORK, "temp_cache.mp4");
    public static final File tempWorkFile = new File(WORK, "temp_work.mp4");
    public static final File firstTempFile = new File(WORK, "first_temp.mp4");
    public static final File secondTempFile = new File(WORK, "second_temp.txt");
    public static final File thirdTempFile = new File(WORK, "third_temp.mp4");
    public static final File mainInputFile = new File(WORK, "overlay.png");
    public static final File overlayInputFile = new File(WORK, "watermark.png");
    public static final File overlayOutputFile = new File(WORK, "overlay_watermark.png");

    /**
     * The ffmpeg binary the FFmpeg library keeps in the app's files folder.
     */
    public static String getFfmpegPath(Context context) {
        return new File(context.getFilesDir(), "ffmpeg").getAbsolutePath();
    }
}
