/*
 * Game launch record built on the location bean, adding first-open, language and device details
 * copied from a GATAEventBean.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseLocationBean;

/**
 * 游戏启动
 */
public class GameStartBean extends BaseLocationBean {
	private String firstOpen;
	private String language;
	private String imei;
	private String androidId;
	private String isRoot;
	private String isEmulator;
	private String userAgent;

	@Override
	public void initBean(GATAEventBean bean) {
		// Unlike the other beans it calls super.initBean, so the location base fills its own
		// fields first.
		super.initBean(bean);
		firstOpen = bean.getFirstOpen();
		language = bean.getLanguage();
		imei = bean.getImei();
		androidId = bean.getAndroidId();
		isRoot = bean.getIsRoot();
		isEmulator = bean.getIsEmulator();
		userAgent = bean.getUserAgent();
	}
}
