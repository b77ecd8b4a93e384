/*
 * Shows the given text in a short Toast for the given context.
 */
package com.drarevan.utils;

import android.content.Context;
import android.widget.Toast;

public class T {

	public static void showShort(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
