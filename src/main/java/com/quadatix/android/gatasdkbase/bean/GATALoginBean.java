/*
 * Login event payload that adds two identifiers to the location fields inherited from
 * BaseLocationBean. initBean copies them from a GATAEventBean, and getjson writes the whole object
 * as JSON.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseLocationBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GATALoginBean extends BaseLocationBean {
	private String gaeaId;
	private String soleId ;
	
	public String getGaeaId() {
		return gaeaId;
	}

	public void setGaeaId(String gaeaId) {
		this.gaeaId = gaeaId;
	}

	public String getSoleId() {
		return soleId;
	}

	public void setSoleId(String soleId) {
		this.soleId = soleId;
	}

	@Override
	public void initBean(GATAEventBean bean) {
		// super.initBean fills the location fields and the base fields before the two identifiers
		// are copied on top.
		super.initBean(bean);
		this.setGaeaId(bean.getGaeaId());
		this.setSoleId(bean.getSoleId());
	}

	@Override
	public String getjson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// serializeNulls makes an unset gaeaId or soleId appear as null instead of being left out.
		Gson gson = gsonBuilder.serializeNulls().create();
		return gson.toJson(this);
	}

}
