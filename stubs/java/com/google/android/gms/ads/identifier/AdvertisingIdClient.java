/*
 * Stand-in for Google Play services' com.google.android.gms.ads.identifier.AdvertisingIdClient. The
 * device's advertising id is made once, at random, and kept in the app's preferences as Play services
 * keeps it for the device; as in Play services, asking from the main thread is refused.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

	private static final String PREFS = "com.google.android.gms.ads.identifier.stand-in";

	public static final class Info {
		private final String id;
		private final boolean limitAdTracking;

		public Info(String id, boolean limitAdTracking) {
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTracking;
		}
	}

	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, IllegalStateException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
		}
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		synchronized (AdvertisingIdClient.class) {
			String id = prefs.getString("adid", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				prefs.edit().putString("adid", id).commit();
			}
			return new Info(id, prefs.getBoolean("limit_ad_tracking", false));
		}
	}
}
