/*
 * Reads the current network state through ConnectivityManager, taken from the myMainContext
 * inherited from Tools. Both methods log an error and fall back to a default when that context is
 * null: false for availability and null for type.
 */
package com.elleza.vrtime3.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * file descripe 网络工具类
 * 
 */
public class NetTools extends Tools {
	public static final String NET_TYPE_GPRS = "GPRS";
	public static final String NET_TYPE_WIFI = "WIFI";

	public static boolean checkNetworkdIsWork() {
		boolean result = false;
		if (myMainContext != null) {
			ConnectivityManager con = (ConnectivityManager) myMainContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = con.getActiveNetworkInfo();
			if (networkInfo != null) {
				result = networkInfo.isAvailable();
			}
		} else {
			myLog.e("myMainContext is null!");
		}
		return result;
	}

	/**
	 * Returns GPRS for any mobile connection and WIFI for Wi-Fi. It returns null for other types,
	 * for no active network, or when there is no context.
	 */
	public static String checkNetworkType() {
		String result = null;
		if (myMainContext != null) {
			ConnectivityManager con = (ConnectivityManager) myMainContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = con.getActiveNetworkInfo();
			if (networkInfo != null) {
				int type = networkInfo.getType();
				switch (type) {
				case ConnectivityManager.TYPE_MOBILE:
					result = NET_TYPE_GPRS;
					break;
				case ConnectivityManager.TYPE_WIFI:
					result = NET_TYPE_WIFI;
					break;
				}
			}
		} else {
			myLog.e("myMainContext is null!");
		}
		return result;
	}
}
