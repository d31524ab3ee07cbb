/*
 * Stand-in for Tune's (MobileAppTracking) com.tune.Tune attribution SDK. No Tune server is reached:
 * init keeps the advertiser's ids, the setters keep the device and user ids, and each measured
 * event or session is kept, in order, in measured() (a session as the event "session").
 * getInstance() is null until init, as in the SDK.
 */
package com.tune;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tune {

	static final String PREFS = "com.tune.stand-in";
	static final String KEY_INSTALL_REFERRER = "install_referrer";

	private static Tune instance;
	private static final List<TuneEvent> measured = Collections.synchronizedList(new ArrayList<TuneEvent>());

	private final String advertiserId;
	private final String conversionKey;
	private String userId;
	private String googleAdvertisingId;
	private boolean limitAdTracking;
	private String androidId;
	private String deviceId;
	private String macAddress;
	private String referralUrl;
	private String referralSource;
	private String installReferrer;

	private Tune(Context context, String advertiserId, String conversionKey) {
		this.advertiserId = advertiserId;
		this.conversionKey = conversionKey;
		this.installReferrer = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_INSTALL_REFERRER, null);
	}

	public static synchronized Tune init(Context context, String advertiserId, String conversionKey) {
		instance = new Tune(context.getApplicationContext(), advertiserId, conversionKey);
		return instance;
	}

	public static synchronized Tune getInstance() {
		return instance;
	}

	/** The events and sessions measured so far, oldest first. */
	public static List<TuneEvent> measured() {
		return measured;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setGoogleAdvertisingId(String googleAdvertisingId, boolean limitAdTracking) {
		this.googleAdvertisingId = googleAdvertisingId;
		this.limitAdTracking = limitAdTracking;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setReferralUrl(String referralUrl) {
		this.referralUrl = referralUrl;
	}

	public void setInstallReferrer(String installReferrer) {
		this.installReferrer = installReferrer;
	}

	public void setReferralSources(Activity activity) {
		// Only the calling package is kept here; Tune's SDK also takes the referral URL from the
		// activity's intent data, which this stub leaves to setReferralUrl.
		this.referralSource = activity.getCallingPackage();
	}

	public void measureSession() {
		measured.add(new TuneEvent("session"));
	}

	public void measureEvent(String eventName) {
		measured.add(new TuneEvent(eventName));
	}

	public void measureEvent(TuneEvent event) {
		measured.add(event);
	}

	public String getAdvertiserId() {
		return advertiserId;
	}

	public String getConversionKey() {
		return conversionKey;
	}

	public String getUserId() {
		return userId;
	}

	public String getGoogleAdvertisingId() {
		return googleAdvertisingId;
	}

	public boolean isLimitAdTrackingEnabled() {
		return limitAdTracking;
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getReferralUrl() {
		return referralUrl;
	}

	public String getReferralSource() {
		return referralSource;
	}

	public String getInstallReferrer() {
		return installReferrer;
	}
}
