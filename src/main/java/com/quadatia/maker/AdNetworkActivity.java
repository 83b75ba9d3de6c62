/*
 * Base activity that closes the whole task when a VPN connection is detected, and prepares shared
 * UI and ad state. The VPN check runs on create and again on every resume. onCreate runs that
 * check before init, and init still runs after closing has been requested. init builds the
 * preferences helper, a non-cancelable transparent loader dialog and one interstitial per ad
 * network, starts both loading, and keeps them in public fields for other code to show. onDestroy
 * releases the Facebook interstitial.
 */
package com.quadatia.maker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quadatia.maker.storage.PrefsHelper;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdNetworkActivity extends AppCompatActivity {

    public PrefsHelper preferences;
    public com.facebook.ads.InterstitialAd facebookAd;
    public InterstitialAd adMobAd;
    public Dialog loaderDialog;

    /**
     * Closes the activity stack with finishAffinity on API 16 to 20 and finishAndRemoveTask from
     * API 21 on, which also drops the task from recents; below API 16 neither branch runs, so
     * nothing is closed.
     */
    private void finishApp() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            finishAffinity();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            finishAndRemoveTask();
        }
    }

    /**
     * Called once from onCreate, after the VPN check.
     */
    private void init() {
        preferences = new PrefsHelper(this);
        createLoaderDialog();
        loadAds();
    }

    // Closes the app while a VPN connection is active.
    private void enforceNetworkPolicy() {
        boolean vpn = false;
        // API 21 and later ask ConnectivityManager, while older releases fall back to scanning
        // network interfaces for tun0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            vpn = isVpnNetworkConnected();
        else {
            vpn = hasTun0Interface();
        }
        if (vpn) {
            finishApp();
        }
    }

    /**
     * Collects the names of interfaces that are up and reports whether one is named exactly tun0.
     * If enumeration throws, the error is logged and the names gathered so far are still checked,
     * so a failure before any name is added yields false.
     */
    private boolean hasTun0Interface() {
        List<String> interfaceShortNames = new ArrayList<String>();

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface networkInterface : interfaces) {
                if (networkInterface.isUp())
                    interfaceShortNames.add(networkInterface.getName());
            }
        } catch (Exception ex) {
            android.util.Log.d("BapVidsactivity", "checkMobileNetwork: " + ex.getMessage());
        }
        return interfaceShortNames.contains("tun0");
    }

    // Any error while checking counts as a VPN connection.
    private boolean isVpnNetworkConnected() {

        // Returns false when there is no ConnectivityManager or no active network at all.
        // Otherwise it returns true only while the VPN NetworkInfo is connected or connecting.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                if (connectivityManager.getActiveNetworkInfo() != null) {
                    // No VPN NetworkInfo means no VPN.
                    NetworkInfo vpnInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
                    return vpnInfo != null && vpnInfo.isConnectedOrConnecting();
                } else {
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling finish does not stop onCreate, so init below still runs even when the app is
        // being closed.
        enforceNetworkPolicy();
        init();
    }

    @Override
    protected void onDestroy() {

        // Null only if init never ran.
        if (facebookAd != null)
            facebookAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so a VPN started while the app was in the background also
        // closes it.
        enforceNetworkPolicy();
    }


    /**
     * The dialog is only built here. Because it is not cancelable, back cannot dismiss it, and
     * whoever shows it must dismiss it.
     */
    public void createLoaderDialog() {
        loaderDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_loader, null);
        loaderDialog.setCancelable(false);
        loaderDialog.setContentView(view);
        if (loaderDialog.getWindow() != null) {
            loaderDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }


    /**
     * True when an active network exists and is connected or connecting; with no active network it
     * returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Both ads start loading at once, with ad unit ids taken from string resources. The AdMob ad
     * is built on the application context, while the Facebook one is tied to this activity.
     */
    public void loadAds() {

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        facebookAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interAds_id));
        facebookAd.loadAd();
        adMobAd = new InterstitialAd(getApplicationContext());
        adMobAd.setAdUnitId(getResources().getString(R.string.interAds_id));
        adMobAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds a fresh bottom sheet on each call and keeps no reference to it, so only the user
     * dismisses it.
     */
    public void showUploadSheet() {

        BottomSheetDialog dialog = new BottomSheetDialog(this);
        @SuppressLint("InflateParams")
        View sheetView = this.getLayoutInflater().inflate(R.layout.layout_upload, null);
        dialog.setContentView(sheetView);
        dialog.show();
    }

}
