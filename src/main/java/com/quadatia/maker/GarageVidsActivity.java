/*
 * Runs the two-stage render screen and shows its progress on a circular indicator. onCreate binds
 * the views, loads the FFmpeg binary, starts an external ffmpeg process that overlays one temp
 * input on another, and starts appImageServicemusic with the current theme. onResume registers
 * this activity as the app's ProgressListener, so its callbacks drive the indicator and stage
 * labels. onProgressFinish runs a second FFmpeg command through runFfmpeg, whose handler parses
 * progress text and, on success, deletes the TempFiles inputs and opens ShareVidsActivity. The
 * back key asks before leaving, and leaving also deletes the temp files.
 */
package com.quadatia.maker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quadatia.maker.ss.ProgressListener;
import com.quadatia.maker.ss.appImageServicemusic;
import com.quadatia.maker.ss.util.TempFiles;
import com.quadatia.maker.storage.AppConstants;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;
import java.util.regex.Pattern;

public class GarageVidsActivity extends AdNetworkActivity implements ProgressListener {
    /**
     * Obtained in onCreate, where loadFfmpeg is called before any command can reach runFfmpeg from
     * the progress callbacks.
     */
    FFmpeg ffmpeg;
    /**
     * These four fields are assigned by GarageVidsActivity_ViewBinding when ButterKnife.bind runs
     * in onCreate, so they are null before that call.
     */
    ImageView imgRender;
    CircularProgressIndicator cvProgress;
    private DemoApp app;
    TextView txtProgress, txtTitProcess, txtProName;

    /**
     * Set in onProgressFinish just before the second command runs, and read by that command's
     * success handler to tell ShareVidsActivity where the result is.
     */
    private String outputPath;
    private AdView adView;
    /**
     * When true, onResume sends the user to CreationVidsactivity and clears the task; the shown
     * code only initialises it to false.
     */
    private boolean openCreationOnResume = false;

    /**
     * If the handler's onFailure() callback runs or FFmpegNotSupportedException is thrown, showNotSupportedDialog() shows the not-supported dialog,
     * which closes this screen.
     */
    private void loadFfmpeg() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    // Success needs no further action here; commands are only run later, from
                    // onProgressFinish.
                    super.onSuccess();
                }

                @Override
                public void onFailure() {
                    showNotSupportedDialog();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showNotSupportedDialog();
        }
    }

    private void showNotSupportedDialog() {

        // The dialog can't be cancelled, so the OK button, which finishes the activity, is the
        // only way out.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Not supported...!")
                .setMessage("Device not supported")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }


    /**
     * The library runs the command asynchronously and reports through the handler; if another
     * command is still running, the exception is caught and this command does not start.
     */
    private void runFfmpeg(String[] command) {
        try {
            ffmpeg.execute(command, new FFmpegExecuteResponseHandler() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onFailure(String message) {
                    // The toast is the only reaction to failure; the screen stays open, the temp
                    // files are kept and nothing is retried.
                    Toast.makeText(app, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String message) {
                    // The inputs are deleted only after the output has been written, then the
                    // share screen is opened and this one finished so Back does not return to it.
                    TempFiles.firstTempFile.delete();
                    TempFiles.secondTempFile.delete();
                    TempFiles.thirdTempFile.delete();

                    Intent intent = new Intent(GarageVidsActivity.this, ShareVidsActivity.class);
                    intent.putExtra("url", outputPath);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onProgress(String message) {

                    // FFmpeg progress lines carry text like "time=00:00:12.00 bitrate=..."; lines
                    // without both markers are ignored.
                    int start = message.indexOf("time=");
                    int end = message.indexOf(" bitrate");
                    if (start == -1 || end == -1) {
                        return;
                    }
                    String timeSnippet = message.substring(start + 5, end); // remove "time="
                    if (timeSnippet != "") {
                        // The lookbehind matches only the digits, colons and dots that follow
                        // "time=".
                        Pattern durationRegex = Pattern.compile("(?<=time=)[\\d:.]*");


                        String duration = new Scanner(message).findWithinHorizon(durationRegex, 0);


                        if (duration != null && !duration.isEmpty()) {
                            // elapsed seconds as a percentage of a 30 second video

                            String[] durationArr = duration.split(":");
                            // For "00:00:12.00" this gives 0*3600 + 0*60 + 12.0 = 12 s, and the
                            // next line gives 12 / 30 * 100 = 40%; the (int) cast below then shows
                            // "40%".
                            float originalDuration = Integer.parseInt(durationArr[0]) * 3600 + Integer.parseInt(durationArr[1]) * 60 + Float.parseFloat(durationArr[2]);
                            float percentCompleted = ((originalDuration / 30) * 100.0F);

                            // Past 30 s the value exceeds 100 (for example 45 s gives 150), so the
                            // display is held at 100%.
                            if (percentCompleted <= 100) {
                                txtProgress.setText(String.valueOf((int) percentCompleted) + "%");
                                cvProgress.setProgress(percentCompleted, 100);
                            } else {
                                if (percentCompleted > 100) {
                                    txtProgress.setText(String.valueOf(100) + "%");
                                    cvProgress.setProgress(100, 100);

                                }

                            }

                        }

                    }
                }

                @Override
                public void onStart() {
                    // Each new command starts the indicator again from zero.
                    txtProgress.setText("0%");
                    cvProgress.setProgress(0, 100);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
        }
    }


    private void loadBannerAd() {
        adView = findViewById(R.id.adView);


        final AdRequest adRequest = new AdRequest.Builder().build();


        adView.loadAd(adRequest);
    }

    private void showBackDialog() {
        final Dialog dialog = new Dialog(this);
        // Inflated without a parent because the dialog becomes the view's container through
        // setContentView.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_back, null);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        // The view with id txt_exit is the stay button, and the one with id txt_rate is the leave
        // button.
        TextView txtStay = view.findViewById(R.id.txt_exit);
        TextView txtLeave = view.findViewById(R.id.txt_rate);
        txtStay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txtLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving abandons the render, so the three temp inputs are deleted before the
                // screen closes.
                TempFiles.firstTempFile.delete();
                TempFiles.secondTempFile.delete();
                TempFiles.thirdTempFile.delete();
                dialog.dismiss();
                finish();
            }
        });

        // A transparent window background lets the inflated layout's own background show; the null
        // check guards against a dialog that has no window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
    }

    /**
     * Stage-one progress from the listener; the (int) cast truncates, so 45.9 is shown as "45%".
     */
    @Override
    public void onProgress(float progress) {


        txtProgress.setText((int) progress + "%");
        cvProgress.setProgress(progress, 100);

    }

    /**
     * A value above 50 switches the labels and image to stage two and resets the indicator to 0;
     * any other value shows the indicator as full.
     */
    @Override
    public void onRenderProgress(float progress) {


        if (progress > 50) {
            txtTitProcess.setText("Process Running...(2/2)");
            txtProName.setText("Video Effect Applying");
            // Skips the Glide load while the activity is closing, since that load is tied to this
            // activity.
            if (!isFinishing()) {
                Glide.with(this).load(getResources().getDrawable(R.drawable.ic_third)).into(imgRender);
            }

            txtProgress.setText("0%");
            cvProgress.setProgress(0, 100);

        } else {
            txtProgress.setText("100%");
            cvProgress.setProgress(100, 100);
        }
    }

    @Override
    public void onProgressFinish(String outputPathTemp) {
        // Video final render
        String clipPath = Environment.getExternalStorageDirectory() + "/" + AppConstants.workFolderName + "/createvideosource.mp4";
        String folderName = getResources().getString(R.string.folder_name_two);
        // The millisecond timestamp gives each render its own name, in the form
        // "<videoName>_<millis>.mp4".
        final String fileName = AppConstants.videoName + "_" + System.currentTimeMillis() + ".mp4";
        outputPath = Environment.getExternalStorageDirectory() + "/" + folderName + "/" + fileName;
        // mkdir creates only the last directory, directly under the external storage root.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + folderName);
        if (!file.exists()) {
            file.mkdir();
        }

        Log.e("myvideomaking_videopath", "onProgressFinish: " + outputPathTemp);

        // Input 0 is the rendered video and input 1 the clip; colorkey makes the clip's near-black
        // pixels (similarity 0.3, blend 0.2) transparent before it is overlaid, "1:a?" copies the
        // clip's audio only if it has some, and -shortest ends the output with the shorter stream.
        runFfmpeg(new String[]{
                "-y",
                "-i", outputPathTemp,
                "-i", clipPath,
                "-filter_complex", "[1:v]colorkey=0x000000:0.3:0.2[ckout];[0:v][ckout]overlay[out]",
                "-r", "30",
                "-c:v", "libx264",
                "-preset", "ultrafast",
                "-pix_fmt", "yuv420p",
                "-ac", "2",
                "-crf", "30",
                "-map", "[out]",
                "-map", "1:a?",
                "-vcodec", "mpeg4",
                "-q:v", "1", "-strict",
                "experimental",
                "-shortest",  outputPath});


    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back asks first instead of closing, because closing discards the render in progress.
        showBackDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garage_activity);
        // Must come before the view calls below, which would otherwise find null fields.
        ButterKnife.bind(this);
        loadBannerAd();

        ffmpeg = FFmpeg.getInstance(this);

        loadFfmpeg();


        app = DemoApp.getInstance();
        // Clears the app's shared list of selected paths at the start of each render.
        app.selectedPaths.clear();
        DemoApp.isDebugMode = false;
        txtTitProcess.setText("Process Running...(1/2)");
        txtProName.setText("Photo Effect Applying");
        Glide.with(this).load(getResources().getDrawable(R.drawable.ic_second)).into(imgRender);
        txtProgress.setText("0%");
        cvProgress.setProgress(0, 100);


        // overlays one input onto the top right corner of the other
        String[] command = {
                TempFiles.getFfmpegPath(this), "-i", TempFiles.mainInputFile.getAbsolutePath(),
                "-i", TempFiles.overlayInputFile.getAbsolutePath(),
                "-filter_complex", "overlay=main_w-overlay_w-5:5",
                TempFiles.overlayOutputFile.getAbsolutePath()};
        try {
            // exec starts the process and returns at once; the code neither waits for it nor reads
            // its output, so the service below starts while it may still be running.
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(getApplicationContext(), appImageServicemusic.class);
        // The service receives the theme chosen in the app under the key "selected_theme".
        intent.putExtra("selected_theme", app.getCurrentTheme());
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adView is null only if loadBannerAd did not run.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume so that the app's progress callbacks reach this instance.
        app.setProgressListener(this);
        if (openCreationOnResume) {
            // CLEAR_TASK with CLEAR_TOP opens the creation screen as the only activity in the
            // task.
            startActivity(new Intent(this, CreationVidsactivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        if (adView != null) {
            adView.resume();
        }
    }
}
