/*
 * Mutable holder for one Google product's details plus a payment currency and amount; toString
 * serialises all seven fields into a JSON object string.
 */
package com.dallerio.android.initgooglepurchase;

import com.dallerio.android.utils.DalleRioExceptionUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * google商品详情，toString() 为JSON（存入 DalleRio.GAEAGoogleSkuDetailsJSON）
 */
public class DalleRioGoogleSkuDetails {
	private String sku;
	private String type;
	private String price;
	private String title;
	private String description;
	private String payCurrency;
	private String payAmount;

	public void setSku(String sku) {
		this.sku = sku;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPayCurrency(String payCurrency) {
		this.payCurrency = payCurrency;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	@Override
	public String toString() {
		// JSONObject.put with a null value removes the key, so unset fields are absent from the
		// output rather than null. If put throws, the error is logged and whatever was added so
		// far is returned.
		JSONObject json = new JSONObject();
		try {
			json.put("sku", sku).put("type", type).put("price", price).put("title", title)
					.put("description", description).put("payCurrency", payCurrency).put("payAmount", payAmount);
		} catch (JSONException e) {
			DalleRioExceptionUtil.handle(e);
		}
		return json.toString();
	}
}
