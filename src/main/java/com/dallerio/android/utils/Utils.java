/*
 * Holds one application-wide Context for static helpers; init must run before any getContext call.
 */
package com.dallerio.android.utils;

import android.content.Context;

public class Utils {
	private static Context context;

	public static void init(Context context) {
		// Keeping the application context means a passed Activity is not held here.
		Utils.context = context.getApplicationContext();
	}

	public static Context getContext() {
		if (context == null) {
			throw new IllegalStateException("Utils.init(context) has not been called");
		}
		return context;
	}
}
