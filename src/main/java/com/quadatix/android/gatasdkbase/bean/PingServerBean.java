/*
 * Carries a network status string, filled from a GATAEventBean by initBean (base fields first,
 * then the status), and serialized whole to JSON by getjson.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseUserBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class PingServerBean extends BaseUserBean {
	private String netStatus;

	public String getNetStatus() {
		return netStatus;
	}

	public void setNetStatus(String netStatus) {
		this.netStatus = netStatus;
	}
	
	@Override
	public void initBean(GATAEventBean bean) {
		super.init(bean);
		this.setNetStatus(bean.getNetStatus());
	}

	@Override
	public String getjson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// serializeNulls writes unset fields such as netStatus as explicit null rather than
		// dropping them.
		Gson gson = gsonBuilder.serializeNulls().create();
		return gson.toJson(this);
	}

}
