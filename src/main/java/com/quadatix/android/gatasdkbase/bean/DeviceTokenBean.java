/*
 * Push token record, holding the token and language copied from a GATAEventBean.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 推送token
 */
public class DeviceTokenBean extends BaseBean {
	private String deviceToken;
	private String language;

	@Override
	public void initBean(GATAEventBean bean) {
		// Base fields are filled before the token and language.
		super.init(bean);
		deviceToken = bean.getDeviceToken();
		language = bean.getLanguage();
	}
}
