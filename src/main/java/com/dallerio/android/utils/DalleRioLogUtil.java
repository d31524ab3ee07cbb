/*
 * Info-level logging helper; String.valueOf lets any object, including null, be logged as text.
 */
package com.dallerio.android.utils;

import android.util.Log;

public class DalleRioLogUtil {

	public static void i(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
