/*
 * Collects the Google advertising ID, the Android ID, a local device ID and the Wi-Fi MAC address,
 * and hands each to the shared DalleRio.mobileAppTracker. It then asks the Facebook SDK for
 * deferred app link data, passing a DalleRioDeferredLinkCallback. Finally it posts message 111 to
 * DalleRio.DalleRioHandlerResume, whose handler measures a session. DalleRio.mobileAppTracker and
 * DalleRio.DalleRioHandlerResume must both be set before run executes.
 */
package com.dallerio.android.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.provider.Settings;

import com.facebook.applinks.AppLinkData;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

class DalleRioAdvertisingIdRunnable implements Runnable {
	final DalleRioSdkHandler handler;
	private final Context context;

	DalleRioAdvertisingIdRunnable(final DalleRioSdkHandler handler, final Context context) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			// getAdvertisingIdInfo blocks, and it throws IllegalStateException if called on the
			// main thread, so run is meant to execute off the main thread.
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
			DalleRio.googleAdid = adInfo.getId();
			// The limit-ad-tracking flag is passed with the ID so the tracker receives the user's
			// opt-out setting.
			DalleRio.mobileAppTracker.setGoogleAdvertisingId(DalleRio.googleAdid, adInfo.isLimitAdTrackingEnabled());
			DalleRioLogUtil.i(DalleRioHandlerManageUtil.TAG, "googleId:" + DalleRio.googleAdid);

			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			DalleRio.mobileAppTracker.setAndroidId(androidId);
			DalleRioLogUtil.i(DalleRioHandlerManageUtil.TAG, "AndroidId:" + androidId);

			String deviceId = DalleRioUtil.getLocalDeviceId(context);
			DalleRio.mobileAppTracker.setDeviceId(deviceId);
			DalleRioLogUtil.i(DalleRioHandlerManageUtil.TAG, "deviceId:" + deviceId);

			// A null Wi-Fi service or null connection info raises NullPointerException here. It is
			// caught locally, so only the MAC address is skipped and the other identifiers stay
			// set.
			try {
				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				String macAddress = wm.getConnectionInfo().getMacAddress();
				DalleRio.mobileAppTracker.setMacAddress(macAddress);
				DalleRioLogUtil.i(DalleRioHandlerManageUtil.TAG, "MacAddress:" + macAddress);
			} catch (NullPointerException e) {
				DalleRioLogUtil.i(DalleRioHandlerManageUtil.TAG, "MacAddress:" + "NULL");
			}
		} catch (GooglePlayServicesRepairableException e) {
			DalleRio.mobileAppTracker.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			DalleRioLogUtil.i(DalleRioHandlerManageUtil.TAG, "AndroidId:" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			e.printStackTrace();
		} catch (IOException e) {
			DalleRio.mobileAppTracker.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			DalleRioLogUtil.i(DalleRioHandlerManageUtil.TAG, "AndroidId:" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			e.printStackTrace();
		} catch (IllegalStateException e) {
			DalleRio.mobileAppTracker.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			DalleRioLogUtil.i(DalleRioHandlerManageUtil.TAG, "AndroidId:" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			DalleRio.mobileAppTracker.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			DalleRioLogUtil.i(DalleRioHandlerManageUtil.TAG, "AndroidId:" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			e.printStackTrace();
		}
		// The separate try means a failure in the deferred link request cannot stop message 111
		// from being sent. Because the callback may run later, the referral values it sets may
		// arrive after the session message.
		try {
			AppLinkData.fetchDeferredAppLinkData(context, new DalleRioDeferredLinkCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The value 111 matches the case in DalleRioHandlerManageUtil's resume handler, which
		// calls setReferralSources and measureSession using the identifiers set above.
		android.os.Message MobileAppmsg = new android.os.Message();
		MobileAppmsg.what = 111;
		DalleRio.DalleRioHandlerResume.sendMessage(MobileAppmsg);
	}
}
