/*
 * Stand-in for Google Analytics' com.google.android.gms.analytics.HitBuilders: builds a hit as the
 * map of Measurement Protocol parameters that Tracker.send takes.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	/**
	 * Unlike the SDK's ItemBuilder, this one has no setName, setCategory or generic set.
	 */
	public static class ItemBuilder {
		private final Map<String, String> params = new HashMap<String, String>();

		public ItemBuilder() {
			params.put("&t", "item");
		}

		public ItemBuilder setTransactionId(String transactionId) {
			params.put("&ti", transactionId);
			return this;
		}

		public ItemBuilder setSku(String sku) {
			params.put("&ic", sku);
			return this;
		}

		public ItemBuilder setPrice(double price) {
			params.put("&ip", Double.toString(price));
			return this;
		}

		public ItemBuilder setQuantity(long quantity) {
			params.put("&iq", Long.toString(quantity));
			return this;
		}

		public ItemBuilder setCurrencyCode(String currencyCode) {
			params.put("&cu", currencyCode);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(params);
		}
	}
}
