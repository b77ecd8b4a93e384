/*
 * Keeps an app-wide Context for subclasses and two public message strings whose language is set at
 * startup. InitializationTools stores the context. It then replaces both messages with the Chinese
 * or English constants, picked from SystemTools.getSystemLanguage. Until it runs, the messages
 * hold the values of the ZH constants.
 */
package com.elleza.vrtime3.tools;

import android.content.Context;

public class Tools {
	protected static Context myMainContext = null;
	public static String MSG_SDCARD_NOT_FIND = "SD卡不存在";
	public static String MSG_NO_NETWORK = "没有网络";
	private static final String MSG_SDCARD_NOT_FIND_ZH = "SD卡不存在";
	private static final String MSG_NO_NETWORK_ZH = "没有网络";
	private static final String MSG_SDCARD_NOT_FIND_EN = "Can not find SDCard";
	private static final String MSG_NO_NETWORK_EN = "No network";

	private static final String LANGUAGE_ZH = "中文";
	private static final String LANGUAGE_EN = "English";

	protected static ToolMessage toolMsg = ToolMessage.getToolMsg();
	protected static MyLog myLog = MyLog.leeLog();

	public static void InitializationTools(Context mainContext) {
		myMainContext = mainContext;
		// initialize Messages
		setToolsMsgLanguage();
	}

	private static void setToolsMsgLanguage() {
		// Only an exact match of LANGUAGE_ZH selects Chinese; every other language name falls back
		// to English.
		String lang = SystemTools.getSystemLanguage();
		if (lang.equals(LANGUAGE_ZH)) {
			setToolsMsgLanguageToZH();
		} else if (lang.equals(LANGUAGE_EN)) {
			setToolsMsgLanguageToEN();
		} else {
			setToolsMsgLanguageToEN();
		}

	}

	private static void setToolsMsgLanguageToZH() {
		MSG_SDCARD_NOT_FIND = MSG_SDCARD_NOT_FIND_ZH;
		MSG_NO_NETWORK = MSG_NO_NETWORK_ZH;
	}

	private static void setToolsMsgLanguageToEN() {
		MSG_SDCARD_NOT_FIND = MSG_SDCARD_NOT_FIND_EN;
		MSG_NO_NETWORK = MSG_NO_NETWORK_EN;
	}

}
