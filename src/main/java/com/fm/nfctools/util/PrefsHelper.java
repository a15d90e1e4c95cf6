/*
 * Reads and writes booleans, ints and strings in the private preferences file "data". The file is
 * opened on first use by whichever method runs first.
 */
package com.fm.nfctools.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static boolean getBoolean(String key, boolean defVal) {
        // Opened lazily from the application context on the first call, and reused afterwards.
        if (prefs == null) {
            prefs = AppUtils.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, defVal);
    }
    public static int getInt(String key, int defVal) {
        if (prefs == null) {
            prefs = AppUtils.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        return prefs.getInt(key, defVal);
    }

    public static String getString(String key, String defVal) {
        if (prefs == null) {
            prefs = AppUtils.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        return prefs.getString(key, defVal);
    }

    public static void putInt(String key, int val) {
        if (prefs == null) {
            prefs = AppUtils.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        // apply updates memory at once and writes to disk in the background, so failures are not
        // reported.
        prefs.edit().putInt(key, val).apply();
    }

    public static void putBoolean(String key, boolean val) {
        if (prefs == null) {
            prefs = AppUtils.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(key, val).apply();
    }

    public static void putString(String key, String val) {
        if (prefs == null) {
            prefs = AppUtils.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        prefs.edit().putString(key, val).apply();
    }

    /**
     * One cached instance shared by all methods; being declared after them does not matter in
     * Java.
     */
    private static SharedPreferences prefs;

    public static void remove(String key) {
        if (prefs == null) {
            prefs = AppUtils.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        prefs.edit().remove(key).apply();
    }
}
