/*
 * Stand-in for Tune's com.tune.TuneTracker, the INSTALL_REFERRER receiver: it keeps the install
 * referrer for Tune (the running instance, and the next init).
 */
package com.tune;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TuneTracker extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
			return;
		}
		String referrer = intent.getStringExtra("referrer");
		if (referrer == null) {
			return;
		}
		context.getApplicationContext().getSharedPreferences(Tune.PREFS, Context.MODE_PRIVATE).edit()
				.putString(Tune.KEY_INSTALL_REFERRER, referrer).apply();
		Tune tune = Tune.getInstance();
		if (tune != null) {
			tune.setInstallReferrer(referrer);
		}
	}
}
