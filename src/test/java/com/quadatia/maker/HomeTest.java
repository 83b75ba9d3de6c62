/*
 * These tests cover the home screen. On launch it reads settings from the test server while a
 * loader dialog shows, then shows either an info panel or a no-connection panel. openHome launches
 * the screen and waits for the loader to close, so every check after it sees the finished read.
 * The tests cover the settings landing in AppConstants after the work folders are reset, recovery
 * through Try again, the offline path that never opens the loader, the tiles' intents and exit
 * dialog, and when a denied storage permission is asked for again.
 */
package com.quadatia.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import com.quadatia.maker.storage.AppConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class HomeTest extends AppTest {
    private HomeVidsActivity openHome() throws Exception {
        HomeVidsActivity home = launch(HomeVidsActivity.class, null);
        waitUntil(() -> !home.loaderDialog.isShowing());
        return home;
    }

    @Test
    public void settingsArriveAfterTheWorkFoldersAreReset() throws Exception {
        // The server must be running before openHome, because the read starts at launch.
        startServer();
        // This file under .system must be gone after launch, which shows the work folders were
        // reset.
        File leftover = file(new File(storage, ".system"), "leftover.mp4", 10);
        HomeVidsActivity home = openHome();
        // baseUrl, updateFlag and currentVersion hold the values the test server served.
        assertEquals(BASE + "api/", AppConstants.baseUrl);
        assertEquals(0, AppConstants.updateFlag);
        assertEquals(1, AppConstants.currentVersion);
        assertFalse(leftover.exists());
        // The watermark and overlay images are written into the work folder; a length above zero
        // means they have content.
        assertTrue(new File(storage, ".system/info/watermark.png").length() > 0);
        assertTrue(new File(storage, ".system/info/overlay.png").length() > 0);
        assertTrue(new File(storage, "VideoStatusMaker").isDirectory());
        assertEquals(View.VISIBLE, home.llInfo.getVisibility());
        assertEquals(View.GONE, home.llNoInt.getVisibility());
    }

    @Test
    public void aFailedReadShowsNoConnectionAndTryAgainRecovers() throws Exception {
        // With the server stopped the read fails, and the screen shows the same panel as with no
        // network.
        stopServer();
        HomeVidsActivity home = openHome();
        assertEquals(View.VISIBLE, home.llNoInt.getVisibility());
        assertEquals(View.GONE, home.llInfo.getVisibility());
        startServer();
        // Try again repeats the read, so the loader shows again and must be waited for.
        tap(home.txtTryagain);
        waitUntil(() -> !home.loaderDialog.isShowing());
        assertEquals(View.VISIBLE, home.llInfo.getVisibility());
        assertEquals(BASE + "api/", AppConstants.baseUrl);
    }

    @Test
    public void offlineShowsNoConnectionWithoutReading() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline. It shows the
        // no-connection panel and never opens the loader.
        shadowOf(manager).setActiveNetworkInfo(null);
        HomeVidsActivity home = launch(HomeVidsActivity.class, null);
        assertFalse(home.loaderDialog.isShowing());
        assertEquals(View.VISIBLE, home.llNoInt.getVisibility());
    }

    @Test
    public void tilesOpenTheirScreensAndBackAsksBeforeExit() throws Exception {
        startServer();
        HomeVidsActivity home = openHome();
        tap(home.llLyrical);
        assertEquals(OtherVidsactivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(home.llCreation);
        assertEquals(CreationVidsactivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(home.llShare);
        // The share tile starts a chooser; the share intent itself is in its EXTRA_INTENT, with
        // text ending in the package id.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.quadatia.maker"));
        tap(home.llPrivacy);
        assertEquals("https://app-policy.example/privacy-policy.html", nextStarted().getDataString());
        tap(home.llRate);
        assertEquals("market://details?id=com.quadatia.maker", nextStarted().getDataString());
        // The first back press only opens the exit dialog; the activity finishes only after the
        // dialog's txt_exit button.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        Dialog exit = ShadowDialog.getLatestDialog();
        tap(exit.findViewById(R.id.txt_exit));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aDenialAsksAgainOnlyWhileTheSystemStillShowsTheRequest() {
        String[] both = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both storage permissions are denied, so the screen requests them at launch.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(both);
        HomeVidsActivity home = launch(HomeVidsActivity.class, null);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        // While the rationale flag is true, a denial leads to a new request object.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(both[0], true);
        home.onRequestPermissionsResult(1, both, denied);
        ShadowActivity.PermissionsRequest again = shadowOf(home).getLastRequestedPermission();
        assertNotSame(first, again);
        // "Don't ask again": the system denies at once, so asking would loop.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(both[0], false);
        home.onRequestPermissionsResult(1, both, denied);
        // assertSame shows that no new request was made.
        assertSame(again, shadowOf(home).getLastRequestedPermission());
    }
}
