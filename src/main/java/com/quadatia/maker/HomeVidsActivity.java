/*
 * Runs the app's home screen. On start it binds views, loads a banner ad and resets a folder on
 * external storage, copying two bundled images into a work folder once storage access is granted.
 * When a network is available, it reads three config values once from Firebase Realtime Database
 * into static AppConstants fields. When the intent's extraIsData flag is true, that same callback
 * then shows a dialog for the video named in the extras, which can open PlayVidsactivity. Taps
 * arrive in onViewClicked from HomeVidsActivity_ViewBinding. The two tab taps store selectedTab
 * first, because openNextScreen reads it later, possibly from an ad callback.
 */
package com.quadatia.maker;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quadatia.maker.ss.util.TempFiles;
import com.quadatia.maker.storage.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class HomeVidsActivity extends AdNetworkActivity {

    // Bound by HomeVidsActivity_ViewBinding
    LinearLayout llLyrical;
    LinearLayout llCreation;
    LinearLayout llShare;
    LinearLayout llRate;
    LinearLayout llInfo;
    TextView txtName;
    TextView txtTryagain;
    LinearLayout llNoInt;
    LinearLayout llPrivacy;
    private AdView adView;
    /**
     * Set only when the intent has extras and read in the database callback. It stays false for a
     * fresh instance whose intent carries no extras.
     */
    private boolean hasIntentData;
    /**
     * 0 opens OtherVidsactivity and any other value opens CreationVidsactivity. The value current
     * when openNextScreen runs is used, so the last tapped tab decides.
     */
    private int selectedTab = 0;
    /**
     * Copied from the intent extras of the same names, except videoName, which comes from "name".
     * Each is null when its extra is absent, which openPlayer checks for all but thumbUrl.
     */
    private String videoName, thumbUrl, demoUrl, videoUrl, overlayUrl;
    private Animation scaleAnimation;
    private DatabaseReference dbRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must follow setContentView so the required views exist. Without it, llInfo and
        // llNoInt would still be null when showContentIfOnline uses them.
        ButterKnife.bind(this);

        initialize();
    }

    /**
     * The extras must be read before showContentIfOnline, because the database callback it starts reads
     * hasIntentData and the URL fields.
     */
    private void initialize() {
        dbRef = FirebaseDatabase.getInstance().getReference();
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_scal);
        // Called after setContentView, because loadBannerAd looks up the adView in the inflated
        // layout.
        loadBannerAd();
        // Below API 23 storage access is granted at install, so the folders are reset at once.
        // From 23 on, without both grants, the reset waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !hasStoragePermissions()) {
            requestStoragePermissions();
        } else {
            resetWorkFolders();

        }

        // With no extras at all neither branch runs and the URL fields keep their null defaults.
        if (getIntent().getExtras() != null) {
            if (getIntent().getBooleanExtra(AppConstants.extraIsData, false)) {
                videoName = getIntent().getStringExtra("name");
                thumbUrl = getIntent().getStringExtra("thumbUrl");
                demoUrl = getIntent().getStringExtra("demoUrl");
                videoUrl = getIntent().getStringExtra("videoUrl");
                overlayUrl = getIntent().getStringExtra("overlayUrl");
                hasIntentData = true;
            } else {
                hasIntentData = false;
            }
        }
        showContentIfOnline();
    }

    /**
     * Removes the flag and two notification extras from this activity's intent object. The name
     * and URL extras read in initialize are left in place.
     */
    private void clearIntentExtras() {
        getIntent().removeExtra(AppConstants.extraIsData);
        getIntent().removeExtra(AppConstants.extraNotiName);
        getIntent().removeExtra(AppConstants.extraNotiUrl);
    }

    /**
     * Returns true when both storage permissions are granted.
     */
    public boolean hasStoragePermissions() {
        if (ContextCompat.checkSelfPermission(getApplicationContext()
                , Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext()
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void requestStoragePermissions() {
        // Request code 1 is the only code onRequestPermissionsResult handles. Any other code is
        // ignored there.
        ActivityCompat.requestPermissions(HomeVidsActivity.this
                , new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // The map starts with both permissions marked granted and is then overwritten from
                // the result arrays. A permission missing from the arrays therefore counts as
                // granted; for example, a result of only READ denied leaves WRITE granted, so the
                // read check alone fails.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // An empty grantResults array leaves the folders untouched and makes no new
                // request.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        resetWorkFolders();
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // A plain denial asks again. After "don't ask again" the system would deny
                        // at once, so no new request is made.
                        requestStoragePermissions();
                    }
                }
            }
            break;
        }
    }

    /**
     * Needs storage access, which is why it is called only from the two granted paths. It deletes
     * three TempFiles entries, empties and recreates the folder_name folder, keeps folder_name_two
     * and its contents, then copies the assets.
     */
    private void resetWorkFolders() {
        TempFiles.tempFile.delete();
        TempFiles.tempCacheFile.delete();
        TempFiles.tempWorkFile.delete();
        File systemFolder = new File(Environment.getExternalStorageDirectory()
                + "/" + getResources().getString(R.string.folder_name));
        File creationFolder = new File(Environment.getExternalStorageDirectory()
                + "/" + getResources().getString(R.string.folder_name_two));
        if (systemFolder.exists()) {
            // The folder is deleted with all its contents and made again empty, so nothing from an
            // earlier run stays in it.
            deleteRecursively(systemFolder);
        }
        systemFolder.mkdir();
        // The creation folder is only created when missing, never cleared, so files saved there
        // survive each start.
        if (!creationFolder.exists()) {
            creationFolder.mkdir();
        }
        copyAssets();
    }

    /**
     * Copies two bundled assets into the AppConstants.workFolderName folder. "overlay.png" keeps its
     * name and "appLogo.png" is saved as "watermark.png"; other assets are ignored. If listing
     * fails, files stays null and nothing is copied. If one copy fails, it is logged and the loop
     * goes on to the next asset.
     */
    private void copyAssets() {
        AssetManager assets = getAssets();
        String files[] = null;
        try {
            // An empty path lists the top level of the bundled assets; files in subfolders are not
            // seen.
            files = assets.list("");
        } catch (IOException e) {
        }
        if (files != null) {
            for (String filename : files) {
                InputStream in = null;
                OutputStream out = null;
                if (filename.equals("appLogo.png") || filename.equals("overlay.png")) {
                    try {
                        in = assets.open(filename);
                        File outFile = null;
                        File outFileDir = new File(Environment.getExternalStorageDirectory() + "/"
                                + AppConstants.workFolderName);

                        // The work folder is created here as well, since
                        // AppConstants.workFolderName is separate from the folder reset above.
                        if (!outFileDir.exists()) {
                            outFileDir.mkdir();
                        }
                        if (filename.equals("overlay.png")) {
                            outFile = new File(Environment.getExternalStorageDirectory() + "/"
                                    + AppConstants.workFolderName, "overlay.png");
                        } else {
                            outFile = new File(Environment.getExternalStorageDirectory() + "/"
                                    + AppConstants.workFolderName, "watermark.png");
                        }
                        // FileOutputStream replaces any existing file of that name, so each start
                        // writes fresh copies.
                        out = new FileOutputStream(outFile);
                        copyStream(in, out);
                    } catch (IOException e) {
                        Log.e("tag", "Failed to copy asset file: " + filename, e);
                    } finally {
                        // Both streams are closed in finally, so they are released even when
                        // opening or copying throws; errors on close are dropped.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                // NOOP
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                // NOOP
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads 1024-byte chunks until read returns -1 and writes only the bytes actually read. A
     * 2348-byte asset is written as 1024, 1024 and 300 bytes. The caller closes both streams.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }

    /**
     * Depth first: each child is deleted before its directory, because File.delete does not remove
     * a non-empty directory.
     */
    void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] contents;
            contents = file.listFiles();
            for (File f : contents) {
                deleteRecursively(f);
            }
        }
        file.delete();
    }

    /**
     * Only the online path shows the loader and starts the database read; the callback dismisses
     * the loader on success or failure. Offline, only the no-connection panel shows, and its
     * try-again text calls this method again.
     */
    private void showContentIfOnline() {
        if (isNetworkAvailable()) {
            loaderDialog.show();
            llInfo.setVisibility(View.VISIBLE);
            llNoInt.setVisibility(View.GONE);
            fetchRemoteConfig();
        } else {
            llInfo.setVisibility(View.GONE);
            llNoInt.setVisibility(View.VISIBLE);
        }
    }

    private void fetchRemoteConfig() {
        // addListenerForSingleValueEvent reads the node once and then detaches, so later server
        // changes are not seen until this runs again.
        dbRef
                .getRoot().child("StatusVideoMaker")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        loaderDialog.dismiss();
                        // The values go into static AppConstants fields, so they outlive this
                        // activity instance.
                        AppConstants.baseUrl = dataSnapshot
                                .child("base_url").getValue(String.class);
                        AppConstants.updateFlag = dataSnapshot
                                .child("isUpdate").getValue(Integer.class);
                        AppConstants.currentVersion = dataSnapshot
                                .child("c_version").getValue(Integer.class);

                        // The video dialog waits for the config, so it never appears offline or
                        // after a failed read.
                        if (hasIntentData) {
                            showNotificationDialog(videoName, videoUrl);
                        }

                    }

                    // On failure the no-connection panel is shown, whose try-again text restarts
                    // showContentIfOnline.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.d("HomeVidsActivity", "onCancelled: something went wrong " + databaseError.getMessage());
                        loaderDialog.dismiss();
                        llInfo.setVisibility(View.GONE);
                        llNoInt.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Each branch first plays the scale animation on the tapped view. Tab taps go through
     * showAdThenOpen; share, privacy and rate start other apps through intents.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_lyrical:
                llLyrical.startAnimation(scaleAnimation);
                selectedTab = 0;
                showAdThenOpen();
                break;
            case R.id.ll_creation:
                llCreation.startAnimation(scaleAnimation);
                selectedTab = 1;
                showAdThenOpen();
                break;
            case R.id.ll_share:
                llShare.startAnimation(scaleAnimation);
                shareApp();
                break;
            case R.id.ll_privacy:
                llPrivacy.startAnimation(scaleAnimation);
                // startActivity throws when no installed app can handle the intent. The exception
                // is only printed, so the tap then has no further effect.
                try {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://app-policy.example/privacy-policy.html"))
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_rate:
                llRate.startAnimation(scaleAnimation);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                            ("market://details?id=" + getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Re-checks the network and, if online, shows the loader and repeats the database
            // read.
            case R.id.txt_tryagain:
                showContentIfOnline();
                break;
        }
    }

    /**
     * Sends plain text with a subject and a store link built from this package's name through a
     * chooser. Any exception is logged and nothing else happens.
     */
    private void shareApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Video Status Maker App");
            String shareMessage = "Video Status Maker App, Create your best status video using this app. " +
                    "The app link is given below:" + "\n\nhttp://play.google.com/store/apps/details?id=" + getPackageName();

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
            Log.d("HomeVidsActivity", "shareapp: " + e);
        }
    }

    private void loadBannerAd() {
        // adView stays null if the layout has no view with this id; the lifecycle methods below
        // check for that.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * In the first branch the next screen opens only from the listener's onAdClosed callback, which then
     * requests a new ad. In the Facebook branch it opens on dismissal, and loading the next ad
     * starts after that. When neither branch applies, it opens at once.
     */
    private void showAdThenOpen() {
        if (adMobAd.isLoaded()) {
            adMobAd.show();
            adMobAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClosed() {
                    openNextScreen();
                    // A new request after each close prepares an ad for the next tab tap.
                    adMobAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } else if (facebookAd.isAdLoaded()) {
            facebookAd.show();
            facebookAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    openNextScreen();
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
        } else {
            openNextScreen();
        }
    }

    /**
     * Reads selectedTab at the moment it runs, which may be after an interstitial closes rather
     * than at the tap.
     */
    private void openNextScreen() {
        Intent intent;
        if (selectedTab == 0) {
            intent = new Intent(HomeVidsActivity.this,
                    OtherVidsactivity.class);
        } else {
            intent = new Intent(HomeVidsActivity.this,
                    CreationVidsactivity.class);
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is resumed and paused with the activity, which limits its work to while this
        // screen is in front.
        if (adView != null) {
            adView.resume();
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
    protected void onDestroy() {
        // The banner is destroyed after the superclass teardown and only when it was found in the
        // layout.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; only the dialog's exit button calls finish. The dialog is
        // cancelable, so pressing back again just closes it and stays here.
        showExitDialog();
    }

    private void showExitDialog() {
        final Dialog exitDialog = new Dialog(this);
        View sheetView = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
        exitDialog.setCancelable(true);
        exitDialog.setContentView(sheetView);
        TextView btnExit = sheetView.findViewById(R.id.txt_exit);
        TextView btnRate = sheetView.findViewById(R.id.txt_rate);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                // Opens this package's store page through the market scheme. If no app handles it,
                // the exception is printed and the dialog stays closed.
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The window background is made transparent so only the inflated layout is drawn.
        if (exitDialog.getWindow() != null)
            exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitDialog.show();
    }

    /**
     * The dialog cannot be cancelled, so it closes only through play, create or close. Play and
     * create both call openPlayer with the same arguments, while close only clears the extras. The
     * thumbnail comes from the thumbUrl field, not a parameter.
     */
    private void showNotificationDialog(String name, final String path) {
        final Dialog notificationDialog = new Dialog(this);
        View sheetView = LayoutInflater.from(this).inflate(R.layout.dialog_notification, null);
        notificationDialog.setCancelable(false);
        notificationDialog.setContentView(sheetView);
        FrameLayout playView = sheetView.findViewById(R.id.ll_play);
        ImageView imgThumb = sheetView.findViewById(R.id.img_thumb);
        TextView txtVidName = sheetView.findViewById(R.id.txt_vidName);
        TextView btnCancel = sheetView.findViewById(R.id.txt_close);
        TextView btnCreate = sheetView.findViewById(R.id.txt_create);

        // Glide loads the thumbnail by URL into the dialog's image view.
        Glide.with(this).load(thumbUrl).into(imgThumb);
        txtVidName.setText(name);
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismiss();
                openPlayer(path, name);
            }
        });
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismiss();
                openPlayer(path, name);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismiss();
                clearIntentExtras();
            }
        });
        if (notificationDialog.getWindow() != null)
            notificationDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        notificationDialog.show();
    }

    /**
     * AppConstants.videoName is set and the extras are cleared even when the player cannot
     * open. The player needs demoUrl, name, videoUrl and overlayUrl all non-null; thumbUrl is not
     * required.
     */
    private void openPlayer(String path, String name) {
        // Runs first, so the extras are removed even when the player does not open.
        clearIntentExtras();
        AppConstants.videoName = name;
        if (demoUrl != null &&
                name != null &&
                videoUrl != null &&
                overlayUrl != null) {
            Intent intent = new Intent(HomeVidsActivity.this,
                    PlayVidsactivity.class);
            intent.putExtra("video", demoUrl);
            intent.putExtra("name", name);
            // The path extra takes the videoUrl field, not the path parameter; each call here
            // passes videoUrl as path, so they match.
            intent.putExtra("path", videoUrl);
            intent.putExtra("overlay", overlayUrl);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Sorry, Something went wrong",
                    Toast.LENGTH_SHORT).show();
        }
    }

}
