/*
 * Holds an applist string that initBean copies from a GATAEventBean after super.init, and
 * serializes the whole object to JSON with Gson.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AppListBean extends BaseBean {

	private String applist;

	public String getApplist() {
		return applist;
	}



	public void setApplist(String applist) {
		this.applist = applist;
	}



	@Override
	public void initBean(GATAEventBean eventBean) {
		super.init(eventBean);
		setApplist(eventBean.getApplist());
	}
	

	
	@Override
	public String getjson() {
		GsonBuilder builder = new GsonBuilder();
		// serializeNulls keeps an unset applist in the output as a null value instead of dropping
		// the key.
		Gson gson = builder.serializeNulls().create();
		String json=gson.toJson(this);
		return json;
	}
}
