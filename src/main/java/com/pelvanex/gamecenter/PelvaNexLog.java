/*
 * Debug and error logging for the game center, silent until debug logging is turned on.
 */
package com.pelvanex.gamecenter;

import android.util.Log;

public final class PelvaNexLog {
	/**
	 * Static, so one switch affects every caller in the process.
	 */
	private static boolean isDebugLogEnable = false;

	private PelvaNexLog() {
	}

	public static void setDebugLogEnable(boolean enable) {
		isDebugLogEnable = enable;
	}

	public static void d(String tag, String msg) {
		if(isDebugLogEnable) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable t) {
		if(isDebugLogEnable) {
			Log.e(tag, msg, t);
		}
	}
}
