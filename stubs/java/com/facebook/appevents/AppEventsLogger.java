/*
 * Stand-in for the Facebook Android SDK's com.facebook.appevents.AppEventsLogger. Nothing is sent to
 * Facebook: each logged event is kept, in order, in logged().
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {

	public static final class Event {
		public final String name;
		public final Double valueToSum;
		public final Bundle parameters;

		Event(String name, Double valueToSum, Bundle parameters) {
			this.name = name;
			this.valueToSum = valueToSum;
			this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
		}
	}

	private static final List<Event> logged = Collections.synchronizedList(new ArrayList<Event>());

	private AppEventsLogger() {
	}

	/**
	 * The context is ignored here, while the SDK's newLogger reads the app's Facebook application
	 * id through it.
	 */
	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public static List<Event> logged() {
		return logged;
	}

	public void logEvent(String eventName, Bundle parameters) {
		logged.add(new Event(eventName, null, parameters));
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		logged.add(new Event(eventName, valueToSum, parameters));
	}
}
