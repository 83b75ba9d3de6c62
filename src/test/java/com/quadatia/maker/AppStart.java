/*
 * Prints what appears instead of asserting anything: the splash screen, the screen started after
 * it, and the remote settings the app has read into AppConstants.
 */
package com.quadatia.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, as the launcher would, with the stub content server:
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        startServer();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.quadatia.maker", BeginVidsActivity.class.getName());
        Activity splash = Robolectric.buildActivity(BeginVidsActivity.class, launch).setup().get();
        System.out.println("Shown: " + splash.getClass().getSimpleName() + " " + screenText(splash.getWindow().getDecorView()));
        // Advances the main looper by 2.8 seconds of virtual time, so any work posted with up to
        // that delay runs before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        Intent next = nextStarted();
        // The next screen is built from the started intent's class name; the wait below casts it
        // to HomeVidsActivity, so that is the screen expected here.
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        waitUntil(() -> !home.isFinishing() && !((HomeVidsActivity) home).loaderDialog.isShowing());
        System.out.println("Shown after " + (splash.isFinishing() ? "the splash finished" : "the splash") + ": "
                + home.getClass().getSimpleName() + " " + screenText(home.getWindow().getDecorView()));
        System.out.println("Remote settings: base_url=" + com.quadatia.maker.storage.AppConstants.baseUrl
                + " isUpdate=" + com.quadatia.maker.storage.AppConstants.updateFlag
                + " c_version=" + com.quadatia.maker.storage.AppConstants.currentVersion);
        // stopServer clears the shared server, so a later test starts a fresh one.
        stopServer();
    }
}
