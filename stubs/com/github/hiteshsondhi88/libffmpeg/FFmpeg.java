// Replacement for the FFmpeg Android library (the served one carries Android-only binaries): hands on
// to the machine's ffmpeg (Debian's package ffmpeg). loadBinary links the ffmpeg found on the PATH as
// <files dir>/ffmpeg, where the app expects the library's binary, and fails when there is none.
// execute runs one command at a time on a worker thread and reports on the main thread: each output
// line as progress, then success or failure by exit code.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private final File binary;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private FFmpeg(Context context) {
        binary = new File(context.getFilesDir(), "ffmpeg");
    }

    public static synchronized FFmpeg getInstance(Context context) {
        // Unlike the library, whose single instance keeps the first context it was given, a
        // context with another files dir gets a fresh instance here.
        if (instance == null || !instance.binary.getParentFile().equals(context.getFilesDir())) {
            instance = new FFmpeg(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The library copies its own binary for the device's CPU and throws
     * FFmpegNotSupportedException on an unsupported one; this stub never throws, links the ffmpeg
     * from the PATH instead, and calls the handler synchronously on the caller's thread.
     */
    public void loadBinary(FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        File found = null;
        for (String dir : System.getenv().getOrDefault("PATH", "/usr/bin:/bin").split(File.pathSeparator)) {
            File candidate = new File(dir, "ffmpeg");
            if (candidate.canExecute()) {
                found = candidate;
                break;
            }
        }
        try {
            if (found == null) {
                throw new IOException("no ffmpeg on the PATH");
            }
            binary.getParentFile().mkdirs();
            Files.deleteIfExists(binary.toPath());
            Files.createSymbolicLink(binary.toPath(), found.toPath());
            handler.onSuccess();
        } catch (IOException e) {
            handler.onFailure();
        }
        handler.onFinish();
    }

    public void execute(String[] cmd, final FFmpegExecuteResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        final List<String> command = new ArrayList<>();
        command.add(binary.getAbsolutePath());
        for (String part : cmd) {
            command.add(part);
        }
        post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                int exitCode;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    Reader reader = new InputStreamReader(process.getInputStream());
                    StringBuilder line = new StringBuilder();
                    for (int c; (c = reader.read()) != -1; ) {
                        if (c != '\n' && c != '\r') {
                            line.append((char) c);
                        } else if (line.length() > 0) {
                            final String message = line.toString();
                            output.append(message).append('\n');
                            line.setLength(0);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    handler.onProgress(message);
                                }
                            });
                        }
                    }
                    exitCode = process.waitFor();
                } catch (IOException | InterruptedException e) {
                    output.append(e);
                    exitCode = -1;
                }
                final boolean success = exitCode == 0;
                running = false;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.onSuccess(output.toString());
                        } else {
                            handler.onFailure(output.toString());
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }
}
