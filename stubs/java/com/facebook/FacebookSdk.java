/*
 * Stand-in for the Facebook Android SDK's com.facebook.FacebookSdk: keeps the application context
 * that the other Facebook stand-ins work with. No Facebook server is reached.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static Context applicationContext;

	private FacebookSdk() {
	}

	public static synchronized void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}

	public static synchronized boolean isInitialized() {
		return applicationContext != null;
	}

	public static synchronized Context getApplicationContext() {
		return applicationContext;
	}
}
