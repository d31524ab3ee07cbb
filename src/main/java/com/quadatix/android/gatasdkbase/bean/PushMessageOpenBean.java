/*
 * Payload for a push-message-open event: the base fields set by init plus the gaealog string,
 * serialized as JSON with nulls kept.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class PushMessageOpenBean extends BaseBean {
	private String gaealog;
	
	public String getGaealog() {
		return gaealog;
	}

	public void setGaealog(String gaealog) {
		this.gaealog = gaealog;
	}

	@Override
	public void initBean(GATAEventBean bean) {
		super.init(bean);
		this.setGaealog(bean.getGaealog());
	}
	
	@Override
	public String getjson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.serializeNulls().create();
		// Because nulls are serialized, a missing gaealog is still emitted as "gaealog":null.
		return gson.toJson(this);
	}
}
