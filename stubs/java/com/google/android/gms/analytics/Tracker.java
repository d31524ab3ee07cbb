/*
 * Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker. No hit leaves the device:
 * each hit sent is kept, with the tracking id, in sent().
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	private static final List<Map<String, String>> sent = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private final String trackingId;
	private boolean advertisingIdCollection;
	private boolean autoActivityTracking;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/** The hits sent so far, oldest first; each carries its tracking id under "&tid". */
	public static List<Map<String, String>> sent() {
		return sent;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("&tid", trackingId);
		sent.add(hit);
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		advertisingIdCollection = enabled;
	}

	public void enableAutoActivityTracking(boolean enabled) {
		autoActivityTracking = enabled;
	}

	public boolean isAutoActivityTracking() {
		return autoActivityTracking;
	}

	public boolean isAdvertisingIdCollection() {
		return advertisingIdCollection;
	}
}
