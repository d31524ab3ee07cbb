/*
 * Routes log messages through android.util.Log under one shared tag, each level gated by its own
 * static switch for debug, info or error. The setters cascade: debug(true) also turns info and
 * error on and sets the ORMLite logger level property, and info(true) also turns error on, while
 * setVerbose, openAll and closeAll set all three switches directly with no cascade. getDebugFlag
 * reads a gata_debugger boolean from the app's manifest meta-data.
 */
package com.quadatix.android.gatasdkbase.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class GATALogger {

	public static String TAG = "GATASDK";
	// 控制调试日志开关
	public static boolean D = false;
	// 控制情报日志开关
	public static boolean I = false;
	// 控制错误日志开关
	public static boolean E = false;

	// Debug信息日志
	public static void d(String message) {
		if (D)
			Log.d(TAG, message);
	}

	// Info信息日志
	public static void i(String message) {
		if (I)
			Log.i(TAG, message);
	}

	// Error信息日志
	public static void e(String message) {
		if (E)
			Log.e(TAG, message);
	}

	// 打印Exception信息
	public static void exception(Exception message) {
		// Stack traces are written at warn level, yet they are gated by the debug switch rather
		// than the error switch.
		if (D)
			Log.w(TAG, Log.getStackTraceString(message));
	}

	// 设置调试开关，true为开打，false为关闭
	public static void debug(boolean d) {
		D = d;
		if (d) {
			I = true;
			E = true;
			System.setProperty("com.j256.ormlite.logger.level", "DEBUG");
		} else {
			System.setProperty("com.j256.ormlite.logger.level", "ERROR");
		}
	}

	// 设置日志开关，true为开打，false为关闭
	public static void info(boolean i) {
		I = i;
		if (i)
			E = true;
	}

	// 设置错误日志开关，true为开打，false为关闭
	public static void error(boolean e) {
		E = e;
	}

	// 设置日志信息开关
	public static void setVerbose(boolean d, boolean i, boolean e) {
		// 控制调试日志开关
		D = d;
		// 控制情报日志开关
		I = i;
		// 控制错误日志开关
		E = e;
	}

	// 打开所有日志
	public static void openAll() {
		// 控制调试日志开关
		D = true;
		// 控制情报日志开关
		I = true;
		// 控制错误日志开关
		E = true;
	}

	// 关闭所有日志
	public static void closeAll() {
		// 控制调试日志开关
		D = false;
		// 控制情报日志开关
		I = false;
		// 控制错误日志开关
		E = false;
	}

	public static boolean getDebugFlag(Context context) {
		boolean isDebug = false;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// The key is checked first so a missing entry keeps the default false; a failed
			// package lookup is caught below and also yields false.
			if (null != ai.metaData && null != ai.metaData.get("gata_debugger")) {
				isDebug = ai.metaData.getBoolean("gata_debugger");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDebug;
	}
}
