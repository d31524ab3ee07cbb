/*
 * Forwards every broadcast it receives, unchanged, to three tracking receivers in turn: Google
 * Analytics campaign tracking, Tune, then AdWords install tracking. Each gets a fresh instance, so
 * nothing is kept between broadcasts.
 */
package com.dallerio.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.ads.conversiontracking.InstallReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.tune.TuneTracker;

public class GaeaADReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Google Analytics
		CampaignTrackingReceiver gaeaCampaignTrackingReceiver = new CampaignTrackingReceiver();
		// The calls run in sequence on one thread, so an exception thrown by an earlier receiver
		// stops the later ones from seeing the intent.
		gaeaCampaignTrackingReceiver.onReceive(context, intent);
		// Tune
		TuneTracker gaeaTuneTracker = new TuneTracker();
		gaeaTuneTracker.onReceive(context, intent);
		// AdWords
		InstallReceiver gaeaInstallReceiver = new InstallReceiver();
		gaeaInstallReceiver.onReceive(context, intent);
	}

}
