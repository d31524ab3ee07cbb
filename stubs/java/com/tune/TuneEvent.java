/*
 * Stand-in for Tune's com.tune.TuneEvent: a named event with its items, revenue and currency.
 */
package com.tune;

import java.util.ArrayList;
import java.util.List;

public class TuneEvent {

	private final String eventName;
	private List<TuneEventItem> eventItems = new ArrayList<TuneEventItem>();
	private double revenue;
	private String advertiserRefId;
	private String currencyCode;

	public TuneEvent(String eventName) {
		this.eventName = eventName;
	}

	public TuneEvent withEventItems(List<TuneEventItem> items) {
		this.eventItems = new ArrayList<TuneEventItem>(items);
		return this;
	}

	public TuneEvent withRevenue(double revenue) {
		this.revenue = revenue;
		return this;
	}

	public TuneEvent withAdvertiserRefId(String advertiserRefId) {
		this.advertiserRefId = advertiserRefId;
		return this;
	}

	public TuneEvent withCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
		return this;
	}

	public String getEventName() {
		return eventName;
	}

	public List<TuneEventItem> getEventItems() {
		return eventItems;
	}

	public double getRevenue() {
		return revenue;
	}

	public String getAdvertiserRefId() {
		return advertiserRefId;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}
}
