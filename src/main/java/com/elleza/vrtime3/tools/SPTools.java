package com.elleza.vrtime3.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SPTools extends Tools {

	private static SharedPreferences.Editor editor;
	private static HashMap<String, SharedPreferences> shMap;

	/**
	 * Only stages the value. Nothing is saved until commit(), which needs a putValue call before
	 * it because editor starts as null.
	 */
	public static void putValue(String name, String key, String value) {
		SharedPreferences sh = getPreferences(name);
		editor = sh.edit();
		editor.putString(key, value);
	}

	public static void putValue(String name, String key, boolean value) {
		SharedPreferences sh = getPreferences(name);
		editor = sh.edit();
		editor.putBoolean(key, value);
	}

	public static void commit() {
		editor.commit();
	}

	public static String getValue(String name, String key, String defValue) {
		SharedPreferences sh = getPreferences(name);
		return sh.getString(key, defValue);
	}

	public static boolean getValue(String name, String key, boolean defValue) {
		SharedPreferences sh = getPreferences(name);
		return sh.getBoolean(key, defValue);
	}

	/**
	 * Caches one SharedPreferences per name. The first lookup of each name needs myMainContext.
	 */
	private static SharedPreferences getPreferences(String sname) {
		if (shMap == null) {
			shMap = new HashMap<String, SharedPreferences>();
		}
		SharedPreferences sharedPreferences = shMap.get(sname);
		if (sharedPreferences == null) {
			sharedPreferences = myMainContext.getSharedPreferences(sname, Context.MODE_PRIVATE);
		}
		shMap.put(sname, sharedPreferences);
		return sharedPreferences;
	}
}
