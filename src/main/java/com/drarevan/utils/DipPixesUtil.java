/*
 * Converts dp to pixels using the display density, adding 0.5 before truncating so the result is
 * rounded; 7 dp at density 1.5 gives (int) 11.0 = 11.
 */
package com.drarevan.utils;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DipPixesUtil {

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
