package com.quadatia.maker.ss;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.quadatia.maker.DemoApp;
import com.quadatia.maker.ss.util.TempFiles;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Renders the picked photos into a 30 second slideshow of DemoApp.screenWidth x screenHeight with
 * ffmpeg, in two stages, and reports to DemoApp's theme manager on the main thread. Stage 1 applies
 * the theme's photo effect to each photo; stage 2 makes the video, with the watermarked overlay in
 * the bottom right corner when GarageVidsActivity has made it, and ends in onProgressFinish.
 */
public class appImageServicemusic extends Service {
    private static final float VIDEO_SECONDS = 30f;
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private final Handler main = new Handler(Looper.getMainLooper());

    interface LineListener {
        void onLine(String line);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Theme theme = Theme.Shine;
        String name = intent == null ? null : intent.getStringExtra("selected_theme");
        for (Theme known : Theme.values()) {
            if (known.name().equals(name)) {
                theme = known;
            }
        }
        final Theme selected = theme;
        final List<SelectedItem> items = new ArrayList<>(DemoApp.getInstance().getItems());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    render(selected, items);
                } catch (IOException | InterruptedException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(appImageServicemusic.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                stopSelf();
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void render(Theme theme, List<SelectedItem> items) throws IOException, InterruptedException {
        int width = DemoApp.screenWidth;
        int height = DemoApp.screenHeight;
        String fit = "scale=" + width + ":" + height + ":force_original_aspect_ratio=decrease,pad="
                + width + ":" + height + ":(ow-iw)/2:(oh-ih)/2,setsar=1";
        // Stage 1: every photo gets the theme's effect, fitted to the video size.
        List<File> frames = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            File frame = new File(items.get(i).getPath() + ".effect.jpg");
            ffmpeg(Arrays.asList("-y", "-i", items.get(i).getPath(), "-vf", fit + "," + theme.photoEffect,
                    "-frames:v", "1", frame.getAbsolutePath()), null);
            frames.add(frame);
            report(false, (i + 1) * 100f / items.size());
        }
        report(true, 50);

        // Stage 2: each photo shows for an equal share of the video.
        report(true, 51);
        float share = VIDEO_SECONDS / frames.size();
        StringBuilder list = new StringBuilder();
        for (File frame : frames) {
            list.append("file '").append(frame.getAbsolutePath().replace("'", "'\\''")).append("'\nduration ").append(share).append('\n');
        }
        list.append("file '").append(frames.get(frames.size() - 1).getAbsolutePath().replace("'", "'\\''")).append("'\n");
        try (FileWriter writer = new FileWriter(TempFiles.secondTempFile)) {
            writer.write(list.toString());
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
        ffmpeg(command, new LineListener() {
            @Override
            public void onLine(String line) {
                Matcher time = TIME.matcher(line);
                if (time.find()) {
                    float seconds = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                            + Float.parseFloat(time.group(3));
                    report(false, Math.min(100f, seconds / VIDEO_SECONDS * 100f));
                }
            }
        });
        final String output = TempFiles.thirdTempFile.getAbsolutePath();
        main.post(new Runnable() {
            @Override
            public void run() {
                ProgressListener listener = DemoApp.getInstance().getThemeManager();
                if (listener != null) {
                    listener.onProgressFinish(output);
                }
            }
        });
    }

    private void report(final boolean stage, final float progress) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ProgressListener listener = DemoApp.getInstance().getThemeManager();
                if (listener == null) {
                    return;
                }
                if (stage) {
                    listener.onRenderProgress(progress);
                } else {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /**
     * Runs the app's ffmpeg binary and hands each output line to the listener; throws unless it
     * exits with 0.
     */
    private void ffmpeg(List<String> args, LineListener listener) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(TempFiles.getFfmpegPath(this));
        command.addAll(args);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getOutputStream().close();
        Reader reader = new InputStreamReader(process.getInputStream());
        StringBuilder line = new StringBuilder();
        for (int c; (c = reader.read()) != -1; ) {
            if (c != '\n' && c != '\r') {
                line.append((char) c);
            } else if (line.length() > 0) {
                if (listener != null) {
                    listener.onLine(line.toString());
                }
                line.setLength(0);
            }
        }
        if (process.waitFor() != 0) {
            throw new IOException("ffmpeg failed: " + args);
        }
    }
}
