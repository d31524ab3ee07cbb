/*
 * Keeps one shared repeating timer that has GATAHeartBeatDao add cycle-type data for a context,
 * first at once and then every upload interval read from ConfigBean, until it is stopped.
 */
package com.quadatix.android.gatasdkbase.timer;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.dao.GATAHeartBeatDao;
import com.quadatix.android.gatasdkbase.util.GATALogger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * HeartBeatUtil create HeartBeat
 * 
 */
public class GATAHeartBeatUtil {

	private static GATAHeartBeatUtil instance;
	private Timer timer;

	public synchronized static GATAHeartBeatUtil getInstance() {
		if (instance == null) {
			instance = new GATAHeartBeatUtil();
		}
		return instance;
	}

	/**
	 * start create Loop Type Struct
	 * 
	 * @param context
	 */
	public void startCreateHeartBeat(final Context context) {
		GATALogger.d("Start create heart beat");
		// Repeated starts are ignored while a timer exists, so the context from the first call
		// stays captured in the task.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					GATAHeartBeatDao.getInstance().addCycleTypeData(context);
				}
			}, 0, ConfigBean.getInstance().getUploadInterval());
		}
	}

	/**
	 * stop create Loop Type Struct
	 */
	public void stopCreateHeartBeat() {
		GATALogger.d("Stop create heart beat");
		if (timer != null) {
			timer.cancel();
			// Nulling the field lets the next start build a fresh Timer, since a cancelled Timer
			// cannot be scheduled again.
			timer = null;
		}
	}
}
