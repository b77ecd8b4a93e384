package com.elleza.vrtime3.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapTools extends Tools {

	/**
	 * Needs InitializationTools first, like the other tools.
	 */
	public static Bitmap getBitmapFromRes(int resId) {
		return BitmapFactory.decodeResource(myMainContext.getResources(), resId);
	}
}
