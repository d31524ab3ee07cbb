/*
 * Stand-in for Google Analytics' com.google.android.gms.analytics.CampaignTrackingReceiver, the
 * INSTALL_REFERRER receiver: it keeps the campaign (the referrer) in the app's preferences, where
 * Google Analytics reads it.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

	static final String PREFS = "com.google.android.gms.analytics.stand-in";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
			return;
		}
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) {
			context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putString("campaign", referrer).apply();
		}
	}
}
