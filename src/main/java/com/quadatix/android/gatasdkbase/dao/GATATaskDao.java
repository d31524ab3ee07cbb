/*
 * Records task start (type 4) with id and task type, and task completion (type 5) with end time,
 * reason and status. Both are stored locally without an immediate upload.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;

public class GATATaskDao extends GATABaseDao {
	/**
	 * 任务开始
	 */
	public void onTaskBegin(Context context, String id, int taskType) {
		int dataType = 4;
		GATAEventBean baseEvent = createBaseEvent(context, dataType);
		baseEvent.setTaskId(id);
		baseEvent.setTaskType(taskType);
		saveEvent(context, baseEvent);
	}

	/**
	 * 任务完成
	 */
	public void onTaskComplete(Context context, String id,String reason, GATAConstant.GATAResult status) {
		int dataType = 5;
		GATAEventBean baseEvent = createBaseEvent(context, dataType);
		// Completion gets an end time, while the start event only has the begin time set by
		// createBaseEvent.
		baseEvent.setEndTime(System.currentTimeMillis());
		baseEvent.setTaskId(id);
		baseEvent.setFailPoint(reason);
		// Status is stored as the enum's position, so the first GATAResult constant gives "0".
		// Reordering the constants changes the recorded values, and a null status throws a
		// NullPointerException here.
		baseEvent.setStatus(String.valueOf(status.ordinal()));
		saveEvent(context, baseEvent);
	}
}
