/*
 * Stand-in for the Chartboost ad SDK's com.chartboost.sdk.Chartboost. No ad server is reached and no ad
 * is drawn: it keeps the app id it was started with, follows the host activity's lifecycle, and keeps
 * each interstitial location shown while started and in the foreground (see shownInterstitials()).
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Chartboost {

	private static final String TAG = "Chartboost";
	private static String appId;
	private static String appSignature;
	private static CBLogging.Level loggingLevel = CBLogging.Level.INTEGRATION;
	private static Activity hostActivity;
	private static boolean foreground;
	private static final List<String> shown = Collections.synchronizedList(new ArrayList<String>());

	private Chartboost() {
	}

	public static synchronized void startWithAppId(Activity activity, String id, String signature) {
		appId = id;
		appSignature = signature;
		hostActivity = activity;
		log("started with app id " + id);
	}

	public static synchronized boolean isStarted() {
		return appId != null && appSignature != null;
	}

	public static synchronized String getAppId() {
		return appId;
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		loggingLevel = level;
	}

	public static synchronized void onCreate(Activity activity) {
		hostActivity = activity;
	}

	public static synchronized void onStart(Activity activity) {
		hostActivity = activity;
		foreground = true;
	}

	public static synchronized void onResume(Activity activity) {
		foreground = true;
	}

	public static synchronized void onPause(Activity activity) {
		foreground = false;
	}

	public static synchronized void onStop(Activity activity) {
		foreground = false;
	}

	public static synchronized void onDestroy(Activity activity) {
		if (activity == hostActivity) {
			hostActivity = null;
			foreground = false;
		}
	}

	public static synchronized void showInterstitial(String location) {
		if (!isStarted() || hostActivity == null || !foreground) {
			log("interstitial " + location + " not shown: the SDK is not started in a foreground activity");
			return;
		}
		shown.add(location);
		log("interstitial shown at " + location);
	}

	/** The interstitial locations shown so far, oldest first. */
	public static List<String> shownInterstitials() {
		return shown;
	}

	private static void log(String message) {
		if (loggingLevel != CBLogging.Level.NONE) {
			Log.i(TAG, message);
		}
	}
}
