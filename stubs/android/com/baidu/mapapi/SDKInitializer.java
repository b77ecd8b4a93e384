// Stand-in for the Baidu map SDK's initializer: keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

/** Holds the application context for the other stand-ins. */
public class SDKInitializer {
    private static Context context;

    /** Keeps the application context of {@code c}. */
    public static void initialize(Context c) {
        context = c.getApplicationContext();
    }

    /** The kept context, or null before {@link #initialize}. */
    public static Context getContext() {
        return context;
    }
}
