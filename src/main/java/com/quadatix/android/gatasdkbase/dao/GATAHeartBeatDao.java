/*
 * Lazily created single instance that writes a heartbeat event of type 19 with the device IP. It
 * only stores the event, and only while a user with a non-empty account id is present.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.quadatix.android.gatasdkbase.util.game.GATAUserInfo;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;

public class GATAHeartBeatDao extends GATABaseDao {
	private static GATAHeartBeatDao gataHeartBeat;

	public static GATAHeartBeatDao getInstance() {
		// The first call creates the instance, and every later call returns that same object.
		if (gataHeartBeat == null) {
			gataHeartBeat = new GATAHeartBeatDao();
		}
		return gataHeartBeat;
	}

	// 创建基本心跳数据
	public void addCycleTypeData(Context context) {
		GATALogger.d("create base data");
		int dataType = 19;
		GATAUserBean user = GATAUserInfo.getUserInstall().getUserBean();
		// With no user or an empty account id, nothing is stored. For example, once clearUserInfo
		// has nulled the account id on the returned bean, heartbeats stop.
		if (user != null && !GATAStrUtil.isEmpty(user.getAccountId())) {
			GATAEventBean baseEvent = createBaseEvent(context, dataType);
			baseEvent.setIp(GATADevice.getIp(context));
			saveEvent(context, baseEvent);
		}
	}
}
