/*
 * Fetches the Google advertising id into the shared GATADevice.adId field. On any failure the
 * error is logged and the value already stored there is returned unchanged.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.quadatix.android.gatasdkbase.util.GATALogger;

/**
 * google adid：有Google Play services时由其AdvertisingIdClient取得，存入GATADevice.adId（须在子线程调用）
 */
public class GATAGoogleAId {

	public static String getGoogleAdid(Context context) {
		try {
			GATADevice.adId = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext()).getId();
		} catch (Exception e) {
			GATALogger.exception(e);
		}
		return GATADevice.adId;
	}
}
