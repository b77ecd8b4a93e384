// Stand-in for the Umeng analytics SDK's MobclickAgent: the app only reports page resume/pause
// to an analytics service, so these calls do nothing here.
package com.umeng.analytics;

import android.content.Context;

/** Analytics hooks, deliberately empty. */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
