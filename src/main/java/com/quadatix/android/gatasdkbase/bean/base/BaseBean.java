/*
 * Holds the app and device fields that every reported event shares, and turns an event object into
 * JSON. Each subclass implements initBean by calling init first for these fields and then copying
 * its own from the same GATAEventBean. getjson serializes the finished object, including the
 * subclass fields.
 */
package com.quadatix.android.gatasdkbase.bean.base;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

/**
 * 上报数据的应用和设备基础数据
 */
public abstract class BaseBean {
	@Expose
	private String appId;
	@Expose
	private String appVersion;
	@Expose
	private String channel;
	private String tag1;
	@Expose
	private String deviceId;
	private String deviceType;
	private String deviceBrand;
	private String deviceOs;
	private String deviceResolution;
	private String mac;
	private String operator;
	private String networkType;
	@Expose
	private String platform;
	private String adId;
	private int battery;
	private String routerMac;
	@Expose
	private long beginTime;

	/**
	 * Copies every shared field. Call it before getjson, or those fields serialize as null or 0.
	 */
	public void init(GATAEventBean bean) {
		appId = bean.getAppId();
		appVersion = bean.getAppVersion();
		channel = bean.getChannel();
		tag1 = bean.getTag1();
		deviceId = bean.getDeviceId();
		deviceType = bean.getDeviceType();
		deviceBrand = bean.getDeviceBrand();
		deviceOs = bean.getDeviceOs();
		deviceResolution = bean.getDeviceResolution();
		mac = bean.getMac();
		operator = bean.getOperator();
		networkType = bean.getNetworkType();
		platform = bean.getPlatform();
		adId = bean.getAdId();
		battery = bean.getBattery();
		routerMac = bean.getRouterMac();
		beginTime = bean.getBeginTime();
	}

	/**
	 * Each subclass fills its own event fields here after calling init for the shared ones.
	 */
	public abstract void initBean(GATAEventBean bean);

	public String getjson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.serializeNulls().create();
		return gson.toJson(this);
	}
}
