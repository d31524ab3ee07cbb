/*
 * Logs a throwable at error level with its stack trace, printing "null" when it has no message.
 */
package com.dallerio.android.utils;

import android.util.Log;

public class DalleRioExceptionUtil {
	private static final String TAG = "DalleRioException";

	public static void handle(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
