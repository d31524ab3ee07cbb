/*
 * Lazily creates the static handlers kept on DalleRio: a DalleRioSdkHandler on the main looper, a
 * resume handler that measures a session on message 111, and a start handler that starts
 * Chartboost on message 103. Each method creates its handler only while the field is null, so
 * later calls keep the first handler and the context it captured.
 */
package com.dallerio.android.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.chartboost.sdk.Chartboost;
import com.dallerio.android.DalleRio;

public class DalleRioHandlerManageUtil {
	/**
	 * This tag is also used for logging by other classes in the package.
	 */
	static String TAG = "DalleRioHandlerManage";

	public static void DalleRio_HandlerManage(final Context context) {
		/*
		 * 当这个handler没有初始化的时候！
		 */
		if (DalleRio.DalleRioHandler == null) {
			// 初始化handler！
			DalleRio.DalleRioHandler = new DalleRioSdkHandler(Looper.getMainLooper(), context);
		}
	}

	public static void DalleRioResume_HandlerManage(final Context context) {
		if (DalleRio.DalleRioHandlerResume == null) {
			// The no-argument Handler constructor binds to the calling thread's Looper, so this
			// method must be called on a thread that has one.
			DalleRio.DalleRioHandlerResume = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 111:
						if (DalleRio.mobileAppTracker != null) {
							DalleRioLogUtil.i(TAG, "进入MobileApp的onResume()方法");
							// The context captured when the handler was created is cast to
							// Activity, so it must be an Activity or this line throws.
							DalleRio.mobileAppTracker.setReferralSources((Activity) context);
							DalleRio.mobileAppTracker.measureSession();
						}
						break;
					}
				};
			};
		}
	}

	public static void DalleRioStart_HandlerManage(final Context context) {
		if (DalleRio.DalleRioHandlerStart == null) {
			DalleRio.DalleRioHandlerStart = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 103:
						try {
							// Chartboost is started only when the map has a "chartboost" entry
							// whose "AppId" is non-null. Any exception, including a failed
							// Activity cast, is caught and printed.
							if (DalleRio.AdHashMapOpen != null) {
								if (DalleRio.AdHashMapOpen.containsKey("chartboost")
										&& DalleRio.AdHashMapOpen.get("chartboost").get("AppId") != null) {
									Chartboost.onStart((Activity) context);
									DalleRioLogUtil.i(TAG, "onstart执行");
									DalleRioLogUtil.i(TAG, "chartboost_thread_start:" + Thread.currentThread().getName());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				};
			};
		}
	}
}
