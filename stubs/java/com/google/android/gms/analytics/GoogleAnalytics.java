/*
 * Stand-in for Google Analytics' com.google.android.gms.analytics.GoogleAnalytics. No hit leaves the
 * device. It makes the trackers and follows the activities reported started and stopped; a start is
 * sent as a screen view by each tracker that tracks activities automatically (see Tracker.sent()).
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Logger logger = new Logger();
	private final List<Tracker> trackers = new ArrayList<Tracker>();
	private final List<Activity> started = new ArrayList<Activity>();
	private int localDispatchPeriod = 1800;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public synchronized Tracker newTracker(String trackingId) {
		Tracker tracker = new Tracker(trackingId);
		trackers.add(tracker);
		return tracker;
	}

	public Logger getLogger() {
		return logger;
	}

	public void setLocalDispatchPeriod(int seconds) {
		localDispatchPeriod = seconds;
	}

	public int getLocalDispatchPeriod() {
		return localDispatchPeriod;
	}

	public synchronized void reportActivityStart(Activity activity) {
		started.add(activity);
		for (Tracker tracker : trackers) {
			if (tracker.isAutoActivityTracking()) {
				Map<String, String> hit = new HashMap<String, String>();
				hit.put("&t", "screenview");
				hit.put("&cd", activity.getClass().getCanonicalName());
				tracker.send(hit);
			}
		}
	}

	public synchronized void reportActivityStop(Activity activity) {
		started.remove(activity);
	}
}
