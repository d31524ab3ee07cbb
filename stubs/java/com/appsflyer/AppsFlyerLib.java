/*
 * Stand-in for AppsFlyer's com.appsflyer.AppsFlyerLib (4.x attribution SDK). No AppsFlyer server is
 * reached. startTracking keeps the dev key and device ids; events are kept, in order, in tracked(),
 * and, as in the SDK, only once tracking has started (before that they are dropped with a log line).
 * validateAndTrackInAppPurchase checks the purchase's signature with the app's Play public key, as
 * AppsFlyer's validation does, answers the registered listener and tracks the purchase when valid.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

	private static final String TAG = "AppsFlyer";

	public static final class Event {
		public final String name;
		public final Map<String, Object> values;

		Event(String name, Map<String, Object> values) {
			this.name = name;
			this.values = values == null ? new HashMap<String, Object>() : new HashMap<String, Object>(values);
		}
	}

	private static final AppsFlyerLib instance = new AppsFlyerLib();
	private static final List<Event> tracked = Collections.synchronizedList(new ArrayList<Event>());

	private String devKey;
	private String imei;
	private String androidId;
	private AppsFlyerInAppPurchaseValidatorListener validatorListener;

	private AppsFlyerLib() {
	}

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	/** The events tracked so far, oldest first. */
	public static List<Event> tracked() {
		return tracked;
	}

	public synchronized void setImeiData(String imei) {
		this.imei = imei;
	}

	public synchronized void setAndroidIdData(String androidId) {
		this.androidId = androidId;
	}

	public synchronized String getDevKey() {
		return devKey;
	}

	public synchronized void startTracking(Application application, String key) {
		if (key == null || key.isEmpty()) {
			Log.w(TAG, "startTracking: the dev key is missing");
			return;
		}
		devKey = key;
		Log.i(TAG, "tracking started, imei=" + imei + ", androidId=" + androidId);
	}

	public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		if (devKey == null) {
			Log.w(TAG, "event " + eventName + " dropped: tracking has not started");
			return;
		}
		tracked.add(new Event(eventName, eventValues));
	}

	public synchronized void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
		validatorListener = listener;
	}

	public void validateAndTrackInAppPurchase(Context context, String publicKey, String signature, String purchaseData,
			String price, String currency, HashMap<String, String> additionalParameters) {
		AppsFlyerInAppPurchaseValidatorListener listener;
		synchronized (this) {
			listener = validatorListener;
		}
		String error = null;
		if (publicKey == null || publicKey.isEmpty() || signature == null || purchaseData == null) {
			error = "Please provide purchase parameters";
		} else {
			try {
				PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
				Signature verifier = Signature.getInstance("SHA1withRSA");
				verifier.initVerify(key);
				verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
				if (!verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
					error = "Signature verification failed";
				}
			} catch (Exception e) {
				error = "Signature verification failed: " + e;
			}
		}
		if (error != null) {
			if (listener != null) {
				listener.onValidateInAppFailure(error);
			}
			return;
		}
		Map<String, Object> values = new HashMap<String, Object>();
		if (additionalParameters != null) {
			values.putAll(additionalParameters);
		}
		values.put(AFInAppEventParameterName.REVENUE, price);
		values.put(AFInAppEventParameterName.CURRENCY, currency);
		trackEvent(context, AFInAppEventType.PURCHASE, values);
		if (listener != null) {
			listener.onValidateInApp();
		}
	}
}
