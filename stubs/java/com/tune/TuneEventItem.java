/*
 * Stand-in for Tune's com.tune.TuneEventItem: one item of a measured event.
 */
package com.tune;

/**
 * Only attribute1 is kept; Tune's TuneEventItem also has attributes two to five, a quantity and a
 * unit price.
 */
public class TuneEventItem {

	private final String itemName;
	private double revenue;
	private String attribute1;

	public TuneEventItem(String itemName) {
		this.itemName = itemName;
	}

	public TuneEventItem withRevenue(double revenue) {
		this.revenue = revenue;
		return this;
	}

	public TuneEventItem withAttribute1(String attribute1) {
		this.attribute1 = attribute1;
		return this;
	}

	public String getItemName() {
		return itemName;
	}

	public double getRevenue() {
		return revenue;
	}

	public String getAttribute1() {
		return attribute1;
	}
}
