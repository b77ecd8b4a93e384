/*
 * Caches SharedPreferences by file name and stages writes in one Editor per name. putValue only
 * records changes, and commit() writes every staged editor and then clears the map, so the next
 * put gets a fresh editor. getValue reads the stored preferences, so values that are staged but
 * not committed are not returned. All access goes through myMainContext inherited from Tools.
 */
package com.elleza.vrtime3.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SPTools extends Tools {

	private static HashMap<String, SharedPreferences.Editor> editors = new HashMap<String, SharedPreferences.Editor>();
	private static HashMap<String, SharedPreferences> shMap;

	/**
	 * Only stages the value, in one editor per name. Nothing is saved until commit(), which saves
	 * every value staged since the last commit.
	 */
	public static void putValue(String name, String key, String value) {
		getEditor(name).putString(key, value);
	}

	public static void putValue(String name, String key, boolean value) {
		getEditor(name).putBoolean(key, value);
	}

	public static void commit() {
		for (SharedPreferences.Editor editor : editors.values()) {
			editor.commit();
		}
		// The editors are cleared after committing, so values that were already saved are not
		// committed again.
		editors.clear();
	}

	private static SharedPreferences.Editor getEditor(String name) {
		SharedPreferences.Editor editor = editors.get(name);
		if (editor == null) {
			editor = getPreferences(name).edit();
			editors.put(name, editor);
		}
		return editor;
	}

	public static String getValue(String name, String key, String defValue) {
		SharedPreferences sh = getPreferences(name);
		return sh.getString(key, defValue);
	}

	public static boolean getValue(String name, String key, boolean defValue) {
		SharedPreferences sh = getPreferences(name);
		return sh.getBoolean(key, defValue);
	}

	private static SharedPreferences getPreferences(String sname) {
		if (shMap == null) {
			shMap = new HashMap<String, SharedPreferences>();
		}
		SharedPreferences sharedPreferences = shMap.get(sname);
		// On a cache miss, the system's instance for this name is fetched in private mode and
		// stored below for later calls.
		if (sharedPreferences == null) {
			sharedPreferences = myMainContext.getSharedPreferences(sname, Context.MODE_PRIVATE);
		}
		shMap.put(sname, sharedPreferences);
		return sharedPreferences;
	}
}
