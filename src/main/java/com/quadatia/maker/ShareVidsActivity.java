/*
 * Plays a local video named by the "url" extra and shares it to one of four targets picked by
 * tapping an icon. onViewClicked stores the pick in selectedOption and calls showAdThenShare. That
 * method shows whichever interstitial is loaded, checking AdMob first, and runs shareSelected once
 * the ad closes, or right away when neither ad is ready. Each share method builds an ACTION_SEND
 * carrying a content URI for videoFile from this app's FileProvider, and shows a toast if building
 * or starting it throws.
 */
package com.quadatia.maker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ShareVidsActivity extends AdNetworkActivity{
    JZVideoPlayerStandard videoplayer;
    ImageView imgWa,imgFa,imgInsta,imgMore;
    /**
     * Values 1 to 4 select the cases in shareSelected; the default of 1 picks the first icon's
     * target.
     */
    private int selectedOption = 1;
    /**
     * Set by setupVideo from the "url" extra and read by every share method.
     */
    private File videoFile;

    private AdView adView;

    private void shareGeneral() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this,
                            "com.quadatia.maker.provider",
                            videoFile));
            share.setType("video/*");
            startActivity(Intent.createChooser(share, "Share video"));
        } catch (Exception ignore) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareFacebook() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            // setPackage limits delivery to the single app with this package name.
            share.setPackage("com.facebook.katana");
            share.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this,
                            "com.quadatia.maker.provider",
                            videoFile));
            startActivity(Intent.createChooser(share, "Share video"));
        } catch (Exception ignore) {
            Toast.makeText(this, "Please install facebook first", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareInstagram() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setPackage("com.instagram.android");
            share.setType("video/mp4");
            share.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this,
                            "com.quadatia.maker.provider",
                            videoFile));
            // Started directly, without a chooser, so a target app that is not installed raises
            // ActivityNotFoundException, which the catch reports.
            startActivity(share);
        } catch (Exception ignore) {
            Toast.makeText(this, "Please install instagram first", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        setupVideo();
    }

    private void shareSelected() {
        // Values outside 1 to 4 match no case and share nothing.
        switch (selectedOption) {
            case 1:
                shareWhatsapp();
                break;
            case 2:
                shareFacebook();
                break;
            case 3:
                shareInstagram();
                break;
            case 4:
                shareGeneral();
                break;
        }

    }

    private void shareWhatsapp() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this,
                            "com.quadatia.maker.provider",
                            videoFile));
            share.setType("video/*");
            // Grants the receiving app read access to the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share video"));
        } catch (Exception ignore) {
            Toast.makeText(this, "Please install whatsapp first", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the video player handled the press itself; only otherwise
        // does the activity go back.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    // Shows a loaded interstitial first and shares once it is closed.
    private void showAdThenShare() {
        // When both interstitials are loaded, the AdMob one wins.
        if (adMobAd.isLoaded()) {
            adMobAd.show();
            // The listener is attached after show(); the share waits for onAdClosed, which also
            // requests a fresh ad for the next tap.
            adMobAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {
                    shareSelected();
                    adMobAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
        else if(facebookAd.isAdLoaded()){
            facebookAd.show();
            facebookAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    shareSelected();
                    // Loads a new Facebook interstitial for the next share, since the dismissed
                    // one has been used.
                    facebookAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }
        else {
            // With no ad ready, the share happens immediately.
            shareSelected();
        }

    }

    @Override
    protected void onPause() {
        if( adView != null ) {
            adView.pause();
        }

        super.onPause();
        // Stops the player's playback when the screen leaves the foreground; onResume does not
        // restart it.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if( adView != null ) {
            adView.destroy();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if( adView != null ) {
            adView.resume();
        }
    }

    /**
     * Each case sets selectedOption before calling showAdThenShare, because the ad callbacks read
     * it later when they call shareSelected.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_wa:
                selectedOption = 1;
                showAdThenShare();
                break;
            case R.id.img_fa:
                selectedOption = 2;
                showAdThenShare();
                break;
            case R.id.img_insta:
                selectedOption = 3;
                showAdThenShare();
                break;
            case R.id.img_more:
                selectedOption = 4;
                showAdThenShare();
                break;
        }
    }

    /**
     * Asks the media scanner to index the file so it shows up in the device's media store; the
     * completion callback does nothing.
     */
    private void scanMediaFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
    }

    private void setupAdView() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void setupVideo() {
        // The video and the banner are set up only when the launching intent carries extras.
        if (getIntent().getExtras() != null) {
            String videoPath = getIntent().getStringExtra("url");
            videoFile = new File(videoPath);
            setupAdView();
            if (videoPath != null) {
                scanMediaFile(this, videoPath);
            }
            // MINI_KIND requests a small frame, which Glide puts into the player's thumbnail view
            // before startVideo begins playback.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
            videoplayer.setUp(getIntent().getStringExtra("url"), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
            Glide.with(this).load(bitmap).into(videoplayer.thumbImageView);
            JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
            videoplayer.startVideo();
        }
    }
}
