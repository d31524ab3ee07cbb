/*
 * Parses one product-details JSON string from the billing service into read-only fields, keeping
 * the raw JSON for toString.
 */
package com.dallerio.android.googleinapp.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 谷歌商品详情（getSkuDetails 返回的一条JSON）
 */
public class SkuDetails {
	private final String mSku;
	private final String mType;
	private final String mPrice;
	private final String mTitle;
	private final String mDescription;
	private final String mJson;

	SkuDetails(String jsonSkuDetails) throws JSONException {
		mJson = jsonSkuDetails;
		JSONObject o = new JSONObject(mJson);
		// optString yields an empty string for an absent field, so only invalid JSON throws, which
		// querySkuDetails reports as BAD_RESPONSE.
		mSku = o.optString("productId");
		mType = o.optString("type");
		mPrice = o.optString("price");
		mTitle = o.optString("title");
		mDescription = o.optString("description");
	}

	public String getSku() {
		return mSku;
	}

	public String getType() {
		return mType;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	/** 调用方去掉前11个字符 "SkuDetails:" 得到原始JSON */
	@Override
	public String toString() {
		return "SkuDetails:" + mJson;
	}
}
