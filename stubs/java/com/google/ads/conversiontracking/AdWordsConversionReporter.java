/*
 * Stand-in for Google's AdWords conversion tracking com.google.ads.conversiontracking.AdWordsConversionReporter.
 * No ping leaves the device: each conversion reported is kept, in order, in reported(). A conversion
 * that is not repeatable is reported once per install, as the SDK does (remembered in the app's preferences).
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdWordsConversionReporter {

	static final String PREFS = "com.google.ads.conversiontracking.stand-in";
	private static final List<String[]> reported = Collections.synchronizedList(new ArrayList<String[]>());

	/** Each conversion reported so far as {conversionId, label, value}, oldest first. */
	public static List<String[]> reported() {
		return reported;
	}

	public static synchronized void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String key = "reported_" + conversionId + "_" + label;
		if (!isRepeatable && prefs.getBoolean(key, false)) {
			return;
		}
		prefs.edit().putBoolean(key, true).apply();
		reported.add(new String[] { conversionId, label, value });
	}
}
