/*
 * Vibrates the device for 40 ms through the context Tools keeps, and does nothing while that
 * context is still null.
 */
package com.elleza.vrtime3.tools;

import android.app.Service;
import android.os.Vibrator;

public class VibratorTools extends Tools {

	public static void shock() {
		if (myMainContext != null) {
			Vibrator vibrator = (Vibrator) myMainContext
					.getSystemService(Service.VIBRATOR_SERVICE);
			vibrator.vibrate(40);
		}
	}
}
