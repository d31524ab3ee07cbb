/*
 * Keeps a static reference to the running Application, which getContext returns; the reference is
 * null until onCreate runs.
 */
package com.dallerio.android.utils;

import android.app.Application;

public class DalleRioMyApp extends Application{

	private static  DalleRioMyApp instance;
	public static DalleRioMyApp getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
