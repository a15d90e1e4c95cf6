/*
 * Writes debug and error lines to the Android log under a shared tag, or under a caller-given tag.
 * Every call is skipped unless the enabled flag is true.
 */
package com.fm.nfctools.util;

import android.util.Log;

public class NfcLog {

    private static boolean enabled;
    /**
     * Public, so other code can change the tag used by debug and error.
     */
    public static String tag = "NFCTool";

    public static void debug(Object msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * This tag parameter hides the shared field for this call only.
     */
    public static void debugWithTag(String tag, Object msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(Object msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
