package com.quadatia.maker.ss;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.quadatia.maker.DemoApp;
import com.quadatia.maker.ss.util.TempFiles;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Renders the picked photos into a 30 second slideshow of DemoApp.screenWidth x screenHeight with
 * FFmpeg, in two stages, and reports to DemoApp's progress listener. Stage 1 applies the theme's photo
 * effect to each photo; stage 2 makes the video, with the watermarked overlay in the bottom right
 * corner when GarageVidsActivity has made it, and ends in onProgressFinish.
 */
public class appImageServicemusic extends Service {
    private static final float VIDEO_SECONDS = 30f;
    private static final String EFFECT = ".effect.jpg";
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private final List<String> photos = new ArrayList<>();
    private Theme theme = Theme.Shine;
    private String fit;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Theme picked = Theme.named(intent == null ? null : intent.getStringExtra("selected_theme"));
        if (picked != null) {
            theme = picked;
        }
        fit = "scale=" + DemoApp.screenWidth + ":" + DemoApp.screenHeight + ":force_original_aspect_ratio=decrease,pad="
                + DemoApp.screenWidth + ":" + DemoApp.screenHeight + ":(ow-iw)/2:(oh-ih)/2,setsar=1";
        for (SelectedItem item : DemoApp.getInstance().getItems()) {
            photos.add(item.getPath());
        }
        applyPhotoEffect(0);
        return START_NOT_STICKY;
    }

    /**
     * Stage 1: gives the photo at index the theme's effect, fitted to the video size, then goes on
     * to the next; after the last one, stage 2.
     */
    private void applyPhotoEffect(final int index) {
        if (index == photos.size()) {
            listener().onRenderProgress(50);
            listener().onRenderProgress(51);
            makeVideo();
            return;
        }
        run(new String[]{"-y", "-i", photos.get(index), "-vf", fit + "," + theme.photoEffect, "-frames:v", "1", photos.get(index) + EFFECT},
                new Step() {
                    @Override
                    public void onSuccess(String message) {
                        listener().onProgress((index + 1) * 100f / photos.size());
                        applyPhotoEffect(index + 1);
                    }
                });
    }

    /**
     * Stage 2: each photo shows for an equal share of the video, listed for ffmpeg in
     * secondTempFile; the video goes to thirdTempFile.
     */
    private void makeVideo() {
        StringBuilder list = new StringBuilder();
        // The last photo is listed twice, as the concat demuxer takes the last entry's duration from
        // the entry after it.
        for (int i = 0; i <= photos.size(); i++) {
            String frame = photos.get(Math.min(i, photos.size() - 1)) + EFFECT;
            list.append("file '").append(frame.replace("'", "'\\''")).append("'\n");
            if (i < photos.size()) {
                list.append("duration ").append(VIDEO_SECONDS / photos.size()).append('\n');
            }
        }
        try (FileWriter writer = new FileWriter(TempFiles.secondTempFile)) {
            writer.write(list.toString());
        } catch (IOException e) {
            fail();
            return;
        }
        List<String> command = new ArrayList<>(Arrays.asList("-y", "-f", "concat", "-safe", "0", "-i", TempFiles.secondTempFile.getAbsolutePath()));
        if (TempFiles.overlayOutputFile.exists()) {
            command.addAll(Arrays.asList("-i", TempFiles.overlayOutputFile.getAbsolutePath(), "-filter_complex",
                    "[0:v]fps=30,format=yuv420p[v];[v][1:v]overlay=W-w-10:H-h-10,format=yuv420p"));
        } else {
            command.addAll(Arrays.asList("-vf", "fps=30,format=yuv420p"));
        }
        command.addAll(Arrays.asList("-t", String.valueOf((int) VIDEO_SECONDS), "-c:v", "mpeg4", "-q:v", "3",
                TempFiles.thirdTempFile.getAbsolutePath()));
        run(command.toArray(new String[0]), new Step() {
            @Override
            public void onProgress(String message) {
                Matcher time = TIME.matcher(message);
                if (time.find()) {
                    float seconds = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                            + Float.parseFloat(time.group(3));
                    listener().onProgress(Math.min(100f, seconds / VIDEO_SECONDS * 100f));
                }
            }

            @Override
            public void onSuccess(String message) {
                listener().onProgressFinish(TempFiles.thirdTempFile.getAbsolutePath());
                stopSelf();
            }
        });
    }

    /**
     * One ffmpeg command of the render; its failure ends the render.
     */
    private abstract class Step extends ExecuteBinaryResponseHandler {
        @Override
        public void onFailure(String message) {
            fail();
        }
    }

    private void run(String[] command, Step step) {
        try {
            FFmpeg.getInstance(this).execute(command, step);
        } catch (FFmpegCommandAlreadyRunningException e) {
            fail();
        }
    }

    private void fail() {
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        stopSelf();
    }

    private ProgressListener listener() {
        return DemoApp.getInstance().getProgressListener();
    }
}
