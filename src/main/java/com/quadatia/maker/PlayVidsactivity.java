/*
 * Plays a remote video on loop with ExoPlayer, lets the user save and share it, and can download a
 * second source before opening GalleryVidsActivity. onCreate reads the intent extras and builds
 * the data source factory in setupViews. Each onResume then builds a fresh player from them, and
 * onPause, onStop and onDestroy tear it down through releasePlayer, which keeps the window,
 * position and play-when-ready state for the next build and for onSaveInstanceState. The download
 * button first tries shareSavedVideo on a file named after the "name" extra. If that file is
 * absent it falls back to downloadAndShare, which fetches to the same path and opens the share
 * chooser under request code 100, whose result onActivityResult handles.
 */
package com.quadatia.maker;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.ButterKnife;

import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quadatia.maker.storage.AppConstants;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class PlayVidsactivity extends AdNetworkActivity implements Player.EventListener{
    private PlayerView playerView;


    private SimpleExoPlayer player;

    private com.google.android.exoplayer2.source.MediaSource mediaSource;
    private com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;

    private boolean hasResumeWindow;

    /**
     * True for two seconds after a first back press; onBackPressed only leaves the screen while it
     * is set.
     */
    boolean backPressedOnce = false;
    private boolean showLoaderOnce = true;
    String videoName;
    /**
     * Resume point carried between player instances and through the saved state bundle; setupViews
     * and releasePlayer write it and initializePlayer reads it.
     */
    private int currentWindow;
    private long playbackPosition;

    private String createSourceUrl, overlayUrl;

    /**
     * Static, so it is shared by every instance of this activity and overwritten by each
     * setupViews call.
     */
    static String videoUrl;
    private boolean playWhenReady;
    /**
     * The play state actually handed to each new player; setupViews sets it true and releasePlayer
     * copies it from the outgoing player, while playWhenReady only travels through the saved state
     * bundle.
     */
    private boolean playWhenReadyFlag;
    private BandwidthMeter bandwidthMeter;
    /**
     * Built once in setupViews and reused by every initializePlayer call.
     */
    private DataSource.Factory dataSourceFactory;

    /**
     * savedDirectory, savedFile and fileBaseName are filled by shareSavedVideo and read later by
     * downloadAndShare and its callbacks.
     */
    private File savedFile;
    private String fileName;
    String fileBaseName;
    boolean isSharing;
    /**
     * Stays null if the "video" extra does not parse as a URI.
     */
    private URI videoUri = null;
    private File savedDirectory;
    private ImageView downloadButton, backButton;
    private TextView titleView;
    private AdView adView;

    /**
     * Set by PlayVidsactivity_ViewBinding rather than findViewById; cvProgress tracks
     * startVideoCreation and cvProgressShare tracks downloadAndShare.
     */
    CircularProgressIndicator cvProgress, cvProgressShare;
    LinearLayout llCreateImg;


    // Shares the already saved copy of the video; returns false when it has not been saved yet.
    private boolean shareSavedVideo() {
        // The folder path is rebuilt on each click from the external storage root and the
        // folder_saved_name string; mkdir creates only the last level if it is absent.
        savedDirectory = new File(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.folder_saved_name) + "/");
        if (!savedDirectory.exists()) {
            savedDirectory.mkdir();
        }
        fileName = videoUri.toString().substring(videoUri.toString().lastIndexOf('/') + 1);
        fileName = fileName.replace("%20", "_");
        // The saved name comes from the "name" extra, so "My Song" becomes My_Song.mp4.
        // downloadAndShare downloads to this same name, which lets this exists check find earlier
        // downloads.
        fileBaseName = videoName.replace(" ", "_");
        savedFile = new File(savedDirectory + "/" + fileBaseName + ".mp4");
        if (savedFile.exists()) {
            if (!isFinishing()) {
                try {
                    Uri uri;
                    // From Android M on, the file goes out as a content URI under this app's
                    // "<package>.provider" authority; older versions pass a plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        uri = FileProvider.getUriForFile(PlayVidsactivity.this, getPackageName() + ".provider", new File(savedFile.getAbsolutePath()));

                    } else {
                        uri = Uri.fromFile(savedFile);
                    }
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    // Request code 100 routes the chooser's result to onActivityResult.
                    startActivityForResult(Intent.createChooser(share, "Share Status using"), 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returns true whenever the file exists, even if the activity is finishing or the
            // chooser throws, so the caller never starts a download for an existing file.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a new player on every onResume because onPause and onStop release it. It reads
     * videoUri and dataSourceFactory from setupViews, so onCreate must run first.
     */
    private void initializePlayer() {

        playerView = findViewById(R.id.player_view);
        playerView.requestFocus();
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory factory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(factory);
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        playerView.setPlayer(player);
        // REPEAT_MODE_ALL loops the single video endlessly.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setPlayWhenReady(playWhenReadyFlag);
        // The java.net.URI is turned back into an Android Uri through its string form, which keeps
        // the %20 escapes added in setupViews.
        mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(String.valueOf(videoUri)));
        // setupViews and releasePlayer only ever store 0, a saved or the last player's value here,
        // never -1, so the saved window and position are always applied.
        boolean haveResumePosition = currentWindow != -1;
        hasResumeWindow = haveResumePosition;
        if (haveResumePosition) {
            // Seeking before prepare sets where playback starts once the source has loaded.
            player.seekTo(currentWindow, playbackPosition);
        }
        // The second argument resets the position when true, so it is false whenever a resume
        // point exists and the seek above is kept; the third argument leaves the player state
        // unreset.
        player.prepare(mediaSource, !haveResumePosition, false);
        // Registers on the new player instance, since each initializePlayer replaces the previous one.
        player.addListener(this);
    }

    private void pausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    /**
     * The null check makes repeat calls harmless; onPause, onStop and onDestroy all call this. The
     * values kept in playWhenReadyFlag, currentWindow and playbackPosition are what the next initializePlayer
     * hands to the new player, and the window and position are also what onSaveInstanceState keeps.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReadyFlag = player.getPlayWhenReady();
            currentWindow = player.getCurrentWindowIndex();
            playbackPosition = player.getCurrentPosition();
            // A released player cannot be reused, which is why initializePlayer always builds a
            // new one.
            player.stop();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    private void setupViews(Bundle savedInstanceState) {
        // showLoaderOnce flips from true to false after the first call, so the loader is shown at
        // most once per instance; onPlayerStateChanged hides it at STATE_READY and onPlayerError
        // hides it on failure.
        if (showLoaderOnce) {
            if (loaderDialog != null && !loaderDialog.isShowing()) {
                loaderDialog.show();
            }
            showLoaderOnce = !showLoaderOnce;
        }
        loadBannerAd();
        downloadButton = findViewById(R.id.img_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloads only when no saved copy exists; otherwise shareSavedVideo has already opened
                // the share chooser.
                if (!shareSavedVideo()) {
                    if (isNetworkAvailable()) {
                        downloadAndShare();
                    } else {
                        Toast.makeText(PlayVidsactivity.this, "Please start internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // "video" is the stream to play and share, "name" gives the title and the saved file name,
        // "path" is the creation source and "overlay" is passed on to createVideo.
        videoUrl = getIntent().getStringExtra("video");
        videoName = getIntent().getStringExtra("name");
        createSourceUrl = getIntent().getStringExtra("path");
        overlayUrl = getIntent().getStringExtra("overlay");
        try {
            // Only spaces are escaped, so "a b.mp4" becomes a%20b.mp4; any other character that
            // URI rejects throws URISyntaxException and leaves videoUri null.
            videoUri = new URI(videoUrl.replaceAll(" ", "%20"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        titleView = findViewById(R.id.txt_title);
        backButton = findViewById(R.id.iv_back);
        titleView.setText(videoName);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A fresh launch starts at window 0 and position 0; a recreation restores the values
        // onSaveInstanceState wrote under the same keys.
        if (savedInstanceState == null) {
            playWhenReady = true;
            currentWindow = 0;
            playbackPosition = 0;
        } else {
            playWhenReady = savedInstanceState.getBoolean("play_when_ready");
            currentWindow = savedInstanceState.getInt("window");
            playbackPosition = savedInstanceState.getLong("position");
        }
        // Set to true whatever play_when_ready held, so a newly created screen always starts
        // playing.
        playWhenReadyFlag = true;
        // The meter listens to the data source factory's transfers; both must exist before
        // initializePlayer runs.
        bandwidthMeter = new DefaultBandwidthMeter();
        dataSourceFactory =
                new DefaultDataSourceFactory(this,
                        Util.getUserAgent(this, "mediaPlayerSample"),
                        (TransferListener) bandwidthMeter);
    }

    /**
     * Downloads videoSource into cacheFilePath as createvideosource.mp4, driving the given
     * indicator. On completion it restores the create button and opens GalleryVidsActivity; on an
     * error it restores the button and says the download failed.
     */
    private void startVideoCreation(final String videoSource, String cacheFilePath, CircularProgressIndicator itemCircularProgressIndicator) {
        // Every creation download targets the same file name inside the given folder.
        com.downloader.request.DownloadRequest downloadRequest = com.downloader.PRDownloader.download(videoSource, cacheFilePath, "createvideosource.mp4").build();

        downloadRequest.setOnStartOrResumeListener(new com.downloader.OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {

            }
        });
        downloadRequest.setOnPauseListener(new com.downloader.OnPauseListener() {
            @Override
            public void onPause() {

            }
        });
        downloadRequest.setOnCancelListener(new com.downloader.OnCancelListener() {
        });
        downloadRequest.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // Integer percent, e.g. 512 * 100 / 2048 = 25. A totalBytes of 0 throws
                // ArithmeticException.
                long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                // setProgress takes the current value and the maximum, here a percent out of 100.
                itemCircularProgressIndicator.setProgress((int) progressPercent, 100.0);
            }
        });
        downloadRequest.start(new com.downloader.OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                if (!isFinishing()) {
                    // These lines use the cvProgress field, not the itemCircularProgressIndicator
                    // parameter; onViewClicked passes that same view. They undo the hiding that
                    // onViewClicked did before the download.
                    cvProgress.setVisibility(View.GONE);
                    llCreateImg.setVisibility(View.VISIBLE);
                    startActivity(new Intent(PlayVidsactivity.this, GalleryVidsActivity.class));
                }
            }

            @Override
            public void onError(com.downloader.Error error) {
                cvProgress.setVisibility(View.GONE);
                llCreateImg.setVisibility(View.VISIBLE);
                Toast.makeText(PlayVidsactivity.this, "Download failed", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Disabled for the length of a share download, alongside hiding the button, so a second tap
     * cannot start another download.
     */
    private void setDownloadEnabled(boolean enabled) {
        downloadButton.setEnabled(enabled);
    }

    /**
     * Sends one banner request; onPause, onResume and onDestroy forward the lifecycle to adView.
     */
    private void loadBannerAd() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Hides the loader so a failed stream does not leave it over the screen; no message is
        // shown.
        loaderDialog.hide();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }


    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only STATE_READY hides the loader; every other state is ignored.
        switch (playbackState) {
            case Player.STATE_IDLE:

                break;
            case Player.STATE_BUFFERING:

                break;
            case Player.STATE_READY:
                loaderDialog.hide();
                break;
            case Player.STATE_ENDED:

                break;
        }

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

    }

    /**
     * Makes sure the work folder exists, then hands its path as a string to startVideoCreation.
     */
    public void createVideo(String sourceUrl, String overlayUrl, final CircularProgressIndicator progressIndicator) {
        // Cache folder under the external storage root, named by AppConstants.workFolderName.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + AppConstants.workFolderName);
        if (!folder.exists()) {
            folder.mkdir();
        }
        startVideoCreation(sourceUrl, String.valueOf(folder), progressIndicator);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the share chooser from shareSavedVideo and downloadAndShare.
        if (requestCode == 100) {
            // A RESULT_OK share leaves the screen open; any other result hides the loader and
            // closes the activity.
            if (resultCode == RESULT_OK) {

            } else {
                loaderDialog.hide();
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler uses the looper of the thread that handles the back press, so the reset runs
        // there 2000 ms later; a second press within that window exits.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // ButterKnife.bind runs PlayVidsactivity_ViewBinding, so llCreateImg, cvProgress and
        // cvProgressShare are set before setupViews and before any click.
        ButterKnife.bind(this);
        setupViews(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here as well as in onStop frees the player as soon as the screen leaves the
        // foreground; onResume builds a new one.
        releasePlayer();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        initializePlayer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys match the ones setupViews reads back on recreation.
        outState.putBoolean("play_when_ready", playWhenReady);
        outState.putInt("window", currentWindow);
        outState.putLong("position", playbackPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    /**
     * Bound to ll_createImg by the view binding. It needs the "path" extra, and the create button
     * stays hidden until the download ends.
     */
    public void onViewClicked() {
        // Pauses playback so the video does not keep playing while the creation source downloads.
        pausePlayer();
        if (createSourceUrl != null) {

            // Hides the create button so it cannot be tapped again until startVideoCreation's
            // callbacks show it.
            llCreateImg.setVisibility(View.INVISIBLE);
            cvProgress.setVisibility(View.VISIBLE);
            createVideo(createSourceUrl, overlayUrl, cvProgress);
        } else {
            Toast.makeText(this, "Please try again..!!!", Toast.LENGTH_SHORT).show();
        }

    }

    // Downloads the video into the saved folder and shares it when done.
    public void downloadAndShare() {
        // Uses savedDirectory, fileBaseName and savedFile set by shareSavedVideo, so it must only run
        // after shareSavedVideo returned false, as the download click does.
        com.downloader.request.DownloadRequest downloadRequest = com.downloader.PRDownloader.download(videoUri.toString(), savedDirectory + "", fileBaseName + ".mp4").build();

        // On start, the download button is hidden behind cvProgressShare; the complete and error
        // callbacks both undo this.
        downloadRequest.setOnStartOrResumeListener(new com.downloader.OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
                setDownloadEnabled(false);
                isSharing = false;
                downloadButton.setVisibility(View.GONE);
                cvProgressShare.setVisibility(View.VISIBLE);
            }
        });
        // isSharing is true while the download is paused, complete or failed, and false while it
        // is starting or receiving bytes.
        downloadRequest.setOnPauseListener(new com.downloader.OnPauseListener() {
            @Override
            public void onPause() {
                isSharing = true;

            }
        });
        downloadRequest.setOnCancelListener(new com.downloader.OnCancelListener() {
        });
        downloadRequest.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                isSharing = false;
                long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                cvProgressShare.setProgress((int) progressPercent, 100.0);

            }
        });
        downloadRequest.start(new com.downloader.OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // The button is restored before the finishing check, so it comes back even when no
                // chooser is opened.
                isSharing = true;
                cvProgressShare.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                setDownloadEnabled(true);
                if (!isFinishing()) {
                    try {
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Same URI choice as in shareSavedVideo, applied to the savedFile path
                            // the download has just written.
                            uri = FileProvider.getUriForFile(PlayVidsactivity.this, getPackageName() + ".provider", new File(savedFile.getAbsolutePath()));

                        } else {
                            uri = Uri.fromFile(savedFile);
                        }
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivityForResult(Intent.createChooser(share, "Share Status using"), 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(com.downloader.Error error) {
                // On failure nothing is shared; the re-enabled button lets the user tap again,
                // which checks shareSavedVideo's exists test before downloading.
                isSharing = true;
                setDownloadEnabled(true);
                cvProgressShare.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
            }
        });


    }
}
