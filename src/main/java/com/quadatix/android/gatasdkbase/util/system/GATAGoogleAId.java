package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;

import com.quadatix.android.gatasdkbase.util.GATALogger;

/**
 * google adid：有Google Play services时由其AdvertisingIdClient取得，存入GATADevice.adId（须在子线程调用）
 */
public class GATAGoogleAId {

	public static String getGoogleAdid(Context context) {
		try {
			Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
			Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null,
					context.getApplicationContext());
			GATADevice.adId = (String) info.getClass().getMethod("getId").invoke(info);
		} catch (Exception e) {
			GATALogger.exception(e);
		}
		return GATADevice.adId;
	}
}
