/*
 * Login session payload built on BaseUserBean. initBean copies the user fields through init, then
 * duration, end time, action and soleId from a GATAEventBean. getjson uses the action value to
 * choose which fields appear in the JSON.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseUserBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

public class LoginBean extends BaseUserBean {
	@Expose
	private long endTime;
	@Expose
	private long duration;
	@Expose
	private int action;
	@Expose
	private String soleId ;
	
	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getSoleId() {
		return soleId;
	}

	public void setSoleId(String soleId) {
		this.soleId = soleId;
	}

	@Override
	public void initBean(GATAEventBean bean) {
		// This calls init, not initBean, so the user fields come from BaseUserBean.init, which
		// runs BaseBean's init first.
		super.init(bean);
		this.setDuration(bean.getDuration());
		this.setEndTime(bean.getEndTime());
		this.setAction(bean.getAction());
		this.setSoleId(bean.getSoleId());
	}

	/*
	 * action为2时序列化全部字段，其余只序列化@Expose字段
	 */
	@Override
	public String getjson() {
		String json;
		// For any action other than 2, fields declared without @Expose are dropped, including
		// inherited ones. Only the fields annotated here and in BaseUserBean are certain to
		// remain.
		if(this.action != 2) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson gson = gsonBuilder.serializeNulls().create();
			json = gson.toJson(this);
		} else {
			// With action 2 every field is written, with or without @Expose, and nulls are kept.
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.serializeNulls().create();
			json = gson.toJson(this);
		}
		return json;
	}
}
