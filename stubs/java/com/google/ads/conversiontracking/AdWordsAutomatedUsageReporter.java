/*
 * Stand-in for Google's AdWords conversion tracking com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter:
 * keeps the conversion ids for which automated usage reporting is on.
 */
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdWordsAutomatedUsageReporter {

	private static final Set<String> enabled = Collections.synchronizedSet(new HashSet<String>());

	public static void enableAutomatedUsageReporting(Context context, String conversionId) {
		enabled.add(conversionId);
	}

	public static boolean isEnabled(String conversionId) {
		return enabled.contains(conversionId);
	}
}
