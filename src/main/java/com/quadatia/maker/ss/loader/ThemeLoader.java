/*
 * Each getInstance call builds a new loader around the given context. load reports its check
 * through the listener and, for an unknown theme, also throws.
 */
package com.quadatia.maker.ss.loader;

import android.content.Context;

import com.quadatia.maker.ss.Theme;
import com.quadatia.maker.ss.loader.exception.ThemeLoadException;

/**
 * Checks at start-up that the theme saved in the "theme" preferences is one the app has.
 */
public class ThemeLoader {
    private final Context context;

    private ThemeLoader(Context context) {
        this.context = context;
    }

    public static ThemeLoader getInstance(Context context) {
        return new ThemeLoader(context);
    }

    public void load(ThemeLoadListener listener) throws ThemeLoadException {
        listener.onStart();
        // With no saved value, Shine is assumed, so a fresh install passes. Mode 0 is
        // MODE_PRIVATE.
        String name = context.getSharedPreferences("theme", 0).getString("current_theme", Theme.Shine.name());
        if (Theme.named(name) != null) {
            listener.onProgress(name);
            listener.onSuccess();
            listener.onFinish();
            return;
        }
        // onFinish is called on both paths; on failure it comes before the exception is thrown.
        listener.onFailure("Unknown theme " + name);
        listener.onFinish();
        throw new ThemeLoadException("Unknown theme " + name);
    }
}
