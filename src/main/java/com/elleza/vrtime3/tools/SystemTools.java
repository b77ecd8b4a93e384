/*
 * Device and system queries that mostly depend on the myMainContext inherited from Tools: version
 * code, APK install, storage root and state, locale, SDK level, model, telephony values, screen
 * density and GPS settings. Methods that need the context log an error and return a default when
 * it is null, either -1, an empty string or 1. updateAPK does not do this and uses the context
 * directly.
 */
package com.elleza.vrtime3.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Locale;

/**
 * file descripe 系统工具类
 * 
 */
public class SystemTools extends Tools {

	/**
	 * Returns -1 when there is no context or the app's own package is not found.
	 */
	public static int getAppVersionCode() {
		int versionCode = -1;
		if (myMainContext != null) {
			try {
				PackageInfo info = myMainContext.getPackageManager()
						.getPackageInfo(myMainContext.getPackageName(), 0);
				versionCode = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				myLog.e(e);
			}
		} else {
			myLog.e("myMainContext is null!");
		}
		return versionCode;
	}

	/**
	 * Asks the system to open the file at path as an APK package, which normally starts the
	 * installer screen.
	 */
	public static void updateAPK(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(path);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		myMainContext.startActivity(intent);
	}

	public static String getRootDir() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 检测SD卡是否存在
	 * 
	 * @return 存在则返回true,不存在返回false
	 */
	public static boolean checkSDCard() {
		// Storage that is mounted read-only gives a different state, so this returns false in that
		// case.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static String getSystemLanguage() {
		return Locale.getDefault().getDisplayLanguage();
	}

	public static int getPhoneVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * Returns an empty string when no TelephonyManager can be obtained; otherwise it returns
	 * getDeviceId's value as is.
	 */
	public static String getIMEI() {
		String imei = "";
		TelephonyManager tm = getTelephonyManager();
		if (tm != null) {
			imei = tm.getDeviceId();
		}
		return imei;
	}

	public static String getPhoneNumber() {
		String phoneNumber = "";
		TelephonyManager tm = getTelephonyManager();
		if (tm != null) {
			phoneNumber = tm.getLine1Number();
		}
		return phoneNumber;
	}

	private static TelephonyManager getTelephonyManager() {
		TelephonyManager tm = null;
		if (myMainContext != null) {
			tm = (TelephonyManager) myMainContext.getSystemService(Context.TELEPHONY_SERVICE);
		} else {
			myLog.e("myMainContext is null!");
		}
		return tm;
	}

	public static float getDensity() {
		float density = 1;
		if (myMainContext != null) {
			// Scales the display density by 1.5, so a density of 3.0 gives 2.0 and a density of
			// 1.5 gives 1.0; with no context the result is 1.
			density = myMainContext.getResources().getDisplayMetrics().density / 1.5f;
		}
		return density;
	}
	/**
	 * @param context
	 * @return true 表示开启
	 */
	public static boolean getGpsState(Context context){
		// Checks and sets the provider named gps through Settings.Secure on the caller's content
		// resolver.
		return Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), "gps");
	}
	
	public static void setGpsState(Context context,boolean is_open){
		Settings.Secure.setLocationProviderEnabled(context.getContentResolver(), 
        "gps", 
        is_open);
	}
	/**
	 * 打开GPS设置页面，失败时打开系统设置页面
	 * @param context
	 */
	public static void openGpsUserSetting(Context context) {
	      Intent intent = new Intent();
	      intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	      // NEW_TASK lets a context that is not an Activity start the settings screen.
	      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      try {
	          context.startActivity(intent);
	      } catch(ActivityNotFoundException ex) {
	          // The same intent is reused with the general settings action; if that also fails,
	          // the error is dropped.
	          intent.setAction(Settings.ACTION_SETTINGS);
	          try {
	              context.startActivity(intent);
	           } catch (Exception e) {
	           }
	      }
	}
	
}
