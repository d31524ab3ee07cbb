/*
 * Stand-in for Google's AdWords conversion tracking com.google.ads.conversiontracking.InstallReceiver,
 * the INSTALL_REFERRER receiver: it keeps the install referrer in the app's preferences.
 */
package com.google.ads.conversiontracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
			return;
		}
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) {
			context.getApplicationContext().getSharedPreferences(AdWordsConversionReporter.PREFS, Context.MODE_PRIVATE).edit()
					.putString("install_referrer", referrer).apply();
		}
	}
}
