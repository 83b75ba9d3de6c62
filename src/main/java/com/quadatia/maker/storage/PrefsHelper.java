/*
 * Wraps the private MyPref SharedPreferences file for int values. getInt returns 1 when a key is
 * absent, and putInt writes with commit, which blocks until the value is stored.
 */
package com.quadatia.maker.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    SharedPreferences preferences;

    public PrefsHelper(Context context) {
        preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    public int getInt(String name) {
        return preferences.getInt(name,1);
    }

    public void putInt(String name, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(name, value);
        editor.commit();
    }
}
