/*
 * Stand-in for Google's AdWords conversion tracking com.google.ads.conversiontracking.AdWordsRemarketingReporter.
 * No ping leaves the device: each remarketing report is kept, in order, in reported().
 */
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdWordsRemarketingReporter {

	private static final List<Map<String, Object>> reported = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

	/** Each report so far: its custom parameters plus "conversion_id". */
	public static List<Map<String, Object>> reported() {
		return reported;
	}

	public static void reportWithConversionId(Context context, String conversionId, Map<String, Object> customParameters) {
		Map<String, Object> report = new HashMap<String, Object>();
		if (customParameters != null) {
			report.putAll(customParameters);
		}
		report.put("conversion_id", conversionId);
		reported.add(report);
	}
}
