/*
 * Stand-in for the Naver App Store in-app purchase library (com.naver.android.appstore.iap): a purchase
 * as the store hands it over, its JSON text and the store's signature of that text.
 */
package com.naver.android.appstore.iap;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String json;
	private final String signature;
	private final JSONObject fields;

	public Purchase(String originalPurchaseAsJsonText, String signature) throws JSONException {
		this.json = originalPurchaseAsJsonText;
		this.signature = signature;
		this.fields = new JSONObject(originalPurchaseAsJsonText);
	}

	public String getPaymentSeq() {
		return fields.optString("paymentSeq");
	}

	public String getPurchaseToken() {
		return fields.optString("purchaseToken");
	}

	public String getPackageName() {
		return fields.optString("packageName");
	}

	public String getProductCode() {
		return fields.optString("productCode");
	}

	public String getDeveloperPayload() {
		return fields.optString("developerPayload");
	}

	public long getNonce() {
		return fields.optLong("nonce");
	}

	public String getSignature() {
		return signature;
	}

	public String getOriginalPurchaseAsJsonText() {
		return json;
	}

	@Override
	public String toString() {
		return "Purchase:" + json;
	}
}
