/*
 * Reports a game start (type 0) from a background task. The user agent is cached on the calling
 * thread. The task builds the base event, sets a first-open flag kept in shared preferences, and
 * adds language, device ids, location, and root and emulator flags. It then stores and uploads the
 * event at once; exceptions are logged, not thrown.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.GATASpHelper;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.quadatix.android.gatasdkbase.util.GATATaskServerUtil;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;
import com.quadatix.android.gatasdkbase.util.system.GATAEmulator;
import com.quadatix.android.gatasdkbase.util.system.GATAGoogleAId;
import com.quadatix.android.gatasdkbase.util.system.GATARoot;
import com.quadatix.android.gatasdkbase.util.system.location.GATALocation;

public class GATALifecycleDao extends GATABaseDao {
    /**
     * Static, so it is shared by all instances and fetched at most once per process while it stays
     * non-null.
     */
    private static String userAgent = null;

	/**
	 * 上报游戏启动数据
	 */
	public void gameStart(final Context context) {
		// This is read on the caller's thread before the task is queued, and reused by every later
		// call.
		if (userAgent == null) {
			userAgent = GATADevice.getUserAgent(context);
		}
		try {
			GATATaskServerUtil.getTaskServerInstall().task(new Runnable() {
				@Override
				public void run() {
					try {
						int dataType = 0;
						// The return value is discarded, and the call is made before the event is
						// built.
						GATAGoogleAId.getGoogleAdid(context);// 初始化google adid
						GATAEventBean baseEvent = createBaseEvent(context,
								dataType);
						String firstOpen = GATASpHelper.getFirstOpen(context);
						// On first launch the stored flag is empty: the event gets YES and YES is
						// saved. On any later launch the stored value is non-empty, so the event
						// gets NO.
						if (GATAStrUtil.isEmpty(firstOpen)) {
							baseEvent
									.setFirstOpen(GATAConstant.GATAFirstOpen.YES
											.getFlag());
							GATASpHelper.setFirstOpen(
									context,
									GATAConstant.GATAFirstOpen.YES
											.getFlag());
						} else {
							baseEvent
									.setFirstOpen(GATAConstant.GATAFirstOpen.NO
											.getFlag());
						}
						baseEvent.setLanguage(GATADevice
								.getSystemLanguage(context));
						baseEvent.setImei(GATADevice.getImei(context));
						baseEvent
								.setAndroidId(GATADevice.getAndroidID(context));
						GATALocation.getInstance(context)
								.fullLocation(baseEvent);
						// The root and emulator checks are recorded as the strings "1" or "0", not
						// as booleans.
						baseEvent
								.setIsRoot(GATARoot.hasRootPermission() ? "1"
										: "0");
						baseEvent.setIsEmulator(GATAEmulator
								.isEmulator(context) ? "1" : "0");
						baseEvent.setUserAgent(userAgent);
						saveAndUpload(context, baseEvent, dataType);
					} catch (Exception e) {
						GATALogger.exception(e);
					}
				}
			});
		} catch (Exception e) {
			GATALogger.exception(e);
		}
	}
}
