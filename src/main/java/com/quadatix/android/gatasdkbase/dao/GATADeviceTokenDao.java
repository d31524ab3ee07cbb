/*
 * Records three push events: token registration (type 100), message open (type 101) and message
 * received (type 102). Each one is stored and uploaded immediately through saveAndUpload, unlike
 * the store-only recorders.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;

public class GATADeviceTokenDao extends GATABaseDao {
	/**
	 *收集注册pushtoken，token：注册成功token
	 */
	public void registDeviceToken(Context context, String token){
		int dataType = 100;
		GATAEventBean baseEvent = createBaseEvent(context, dataType);
		baseEvent.setDeviceToken(token);
		// Only the registration event carries the system language.
		baseEvent.setLanguage(GATADevice.getSystemLanguage(context));
		saveAndUpload(context, baseEvent, dataType);
	}
	
	/**
	 *收集推送消息的打开事件，gaealog：推送携带的标识信息
	 */
	public void openPushMessage(Context context, String gaealog){
		int dataType = 101;
		GATAEventBean baseEvent = createBaseEvent(context, dataType);
		// Open and receive events carry the same single extra field; only their type differs.
		baseEvent.setGaealog(gaealog);
		saveAndUpload(context, baseEvent, dataType);
	}
	
	/**
	 *收集接收到的推送消息，gaealog：推送携带的标识信息
	 */
	public void receivePushMessage(Context context, String gaealog){
		int dataType = 102;
		GATAEventBean baseEvent = createBaseEvent(context, dataType);
		baseEvent.setGaealog(gaealog);
		saveAndUpload(context, baseEvent, dataType);
	}
}
