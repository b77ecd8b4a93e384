// Stand-in for xUtils 2's LogUtils: switchable logging through android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

/** Logs only the levels that are switched on. */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static boolean allowD = true;
    public static boolean allowE = true;

    public static void e(String msg) {
        if (allowE) {
            Log.e(TAG, msg);
        }
    }
}
