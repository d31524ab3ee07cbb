/*
 * Base payload carrying two pairs of coordinates, GPS and network, copied from a GATAEventBean
 * after BaseBean's init. getjson serializes every field with nulls kept.
 */
package com.quadatix.android.gatasdkbase.bean.base;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class BaseLocationBean extends BaseBean {
	private double gpsLat;
	private double gpsLon;
	/**
	 * The network coordinates are stored in fields named longitude and latitude. Gson takes keys
	 * from field names, so the JSON says "latitude" and "longitude", not "networkLat" or
	 * "networkLon".
	 */
	private double longitude;
	private double latitude;

	public double getGpsLat() {
		return gpsLat;
	}

	public void setGpsLat(double gpsLat) {
		this.gpsLat = gpsLat;
	}

	public double getGpsLon() {
		return gpsLon;
	}

	public void setGpsLon(double gpsLon) {
		this.gpsLon = gpsLon;
	}

	public double getNetworkLat() {
		return latitude;
	}

	public void setNetworkLat(double networkLat) {
		this.latitude = networkLat;
	}

	public double getNetworkLon() {
		return longitude;
	}

	public void setNetworkLon(double networkLon) {
		this.longitude = networkLon;
	}

	@Override
	public void initBean(GATAEventBean bean) {
		// The fields are primitive doubles, so coordinates that are never set serialize as 0.0,
		// not null.
		super.init(bean);
		this.setGpsLat(bean.getGpsLat());
		this.setGpsLon(bean.getGpsLon());
		this.setNetworkLat(bean.getNetworkLat());
		this.setNetworkLon(bean.getNetworkLon());
	}

	@Override
	public String getjson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.serializeNulls().create();
		return gson.toJson(this);
	}
}
