package com.dalvavio.ewash.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {

	/**
	 * Passes tag and msg unchanged to android.util.Log at the same level.
	 */
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
