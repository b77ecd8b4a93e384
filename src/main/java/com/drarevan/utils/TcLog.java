/*
 * Debug logging that forwards the tag and message to Log.d unchanged.
 */
package com.drarevan.utils;

import android.util.Log;

public class TcLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
