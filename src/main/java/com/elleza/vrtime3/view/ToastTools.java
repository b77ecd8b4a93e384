/*
 * Shows a message as a long Android toast in the given context.
 */
package com.elleza.vrtime3.view;

import android.content.Context;
import android.widget.Toast;

public class ToastTools {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

}
