/*
 * Holds one Google Play in-app purchase: the item type supplied by the caller, the signature, the
 * raw purchase JSON, and the fields parsed from that JSON once in the constructor. All fields are
 * final and are only read through getters.
 */
package com.dallerio.android.googleinapp.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一笔谷歌内购订单（INAPP_PURCHASE_DATA 及其签名）
 */
public class Purchase {
	private final String mItemType;
	private final String mOrderId;
	private final String mPackageName;
	private final String mSku;
	private final long mPurchaseTime;
	private final int mPurchaseState;
	private final String mDeveloperPayload;
	private final String mToken;
	private final String mOriginalJson;
	private final String mSignature;

	/**
	 * Malformed JSON throws JSONException, but missing fields do not: strings become "", and
	 * purchaseTime and purchaseState become 0. The token is taken from "token", then
	 * "purchaseToken", then "".
	 */
	Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		mItemType = itemType;
		// The raw text is kept exactly as received, because the purchase signature is computed
		// over that exact string.
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOrderId = o.optString("orderId");
		mPackageName = o.optString("packageName");
		mSku = o.optString("productId");
		mPurchaseTime = o.optLong("purchaseTime");
		mPurchaseState = o.optInt("purchaseState");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("token", o.optString("purchaseToken"));
		mSignature = signature;
	}

	public String getItemType() {
		return mItemType;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getSku() {
		return mSku;
	}

	public long getPurchaseTime() {
		return mPurchaseTime;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getToken() {
		return mToken;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}

	@Override
	public String toString() {
		return "Purchase:" + mOriginalJson;
	}
}
