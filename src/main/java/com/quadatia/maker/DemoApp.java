/*
 * Application singleton that holds state shared between screens and starts the app's libraries.
 * onCreate stores the instance for getInstance, starts theme loading with a listener that ignores
 * every callback, and initializes the ad SDKs and analytics. It then loads the FFmpeg binary and
 * configures OneSignal notifications. Screens record a picture selection through addItem and
 * clearSelection, which act on the items list and selectedPaths. getInstance returns null until
 * onCreate has run.
 */
package com.quadatia.maker;

import android.app.Application;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quadatia.maker.notification.NotificationOpenHandler;
import com.quadatia.maker.ss.ProgressListener;
import com.quadatia.maker.ss.SelectedItem;
import com.quadatia.maker.ss.Theme;
import com.quadatia.maker.ss.loader.ThemeLoadListener;
import com.quadatia.maker.ss.loader.ThemeLoader;
import com.quadatia.maker.ss.loader.exception.ThemeLoadException;
import com.onesignal.OneSignal;

import java.util.ArrayList;

public class DemoApp extends Application {

    /**
     * These are the default screen size in pixels. They are public static and not final, so any
     * code can read or replace them.
     */
    public static int screenWidth = 720;
    public static int screenHeight = 1280;
    private static DemoApp instance;
    private final ArrayList<SelectedItem> items = new ArrayList<>();
    public boolean isSelectionActive = false;
    public static boolean isDebugMode;
    public static boolean isAdsEnabled;
    public int maxSelectionCount = Integer.MAX_VALUE;
    private float densityScale = 3.3f;
    private ProgressListener progressListener;
    public Theme currentTheme=Theme.Shine;
    public ArrayList<String> selectedPaths = new ArrayList<>();

    public static DemoApp getInstance() {
        return instance;
    }

    /**
     * A ThemeLoadException is swallowed, so startup continues even when theme loading fails.
     */
    private void initThemes() {
        try {
            registerThemeLoader();
        }catch (ThemeLoadException ignore) {
        }
    }
    private void registerThemeLoader() throws ThemeLoadException {
        ThemeLoader themeLoader = ThemeLoader.getInstance(this);
        themeLoader.load(new EmptyThemeLoadListener());
    }

    /**
     * Every callback is empty, so progress and failure from theme loading are not reported
     * anywhere.
     */
    class EmptyThemeLoadListener implements ThemeLoadListener {
        @Override public void onSuccess() { }
        @Override public void onStart() { }
        @Override public void onProgress(String msg) { }
        @Override public void onFailure(String message) { }
        @Override public void onFinish() { }
    }

    /**
     * Empties both selectedPaths and the items list. The useCount of removed items is left as it
     * was.
     */
    public void clearSelection() {
        this.selectedPaths.clear();
        this.getItems().clear();
        System.gc();
    }

    /**
     * Each add raises the item's useCount by one, so adding the same item twice leaves it at 2.
     */
    public void addItem(SelectedItem item) {
        this.items.add(item);
        item.useCount++;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate runs, so classes in secondary dex files can
        // be loaded.
        androidx.multidex.MultiDex.install(this);
    }

    /**
     * Reads the saved theme name from the "theme" preferences file and falls back to Theme.Shine's
     * name. It does not read the currentTheme field.
     */
    public String getCurrentTheme(){
      return   getSharedPreferences("theme", 0)
              .getString("current_theme",Theme.Shine.toString());
    }

    public ProgressListener getProgressListener() {
        return this.progressListener;
    }

    public float getDensityScale() {
        return densityScale;
    }

    public ArrayList<SelectedItem> getItems() {
        return this.items;
    }

    /**
     * Assigns a new empty list instead of clearing the old one, so any reference taken earlier
     * keeps its old contents.
     */
    public void resetSelectedPaths() {
        this.selectedPaths = new ArrayList();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code reached by the later initializer calls can already use getInstance.
        instance = this;


        initThemes();

        MobileAds.initialize(this);
        AudienceNetworkAds.initialize(this);
        FirebaseAnalytics.getInstance(this);
        FFmpeg ffmpeg = FFmpeg.getInstance(this);
        // Loading reports through the handler, whose three callbacks do nothing. On an unsupported
        // device only the stack trace is printed.
        try {
            ffmpeg.loadBinary(new FFmpegLoadBinaryResponseHandler() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {

                }
            });
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }

        OneSignal.Builder builder = OneSignal.startInit(this);
        // Notifications that arrive while the app is in the foreground are still shown as
        // notifications. Taps on them go to NotificationOpenHandler.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.setNotificationOpenedHandler(new NotificationOpenHandler(this));
        builder.init();
    }
}
