/*
 * Holds the data of one task start or finish event: after the inherited init, initBean copies task
 * id, status and failure point, plus the task type as an int and the end time as a long.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseUserBean;

/**
 * 任务开始、完成
 */
public class TaskBean extends BaseUserBean {
	private String taskId;
	private int taskType;
	private String status;
	private String failPoint;
	private long endTime;

	@Override
	public void initBean(GATAEventBean bean) {
		super.init(bean);
		taskId = bean.getTaskId();
		taskType = bean.getTaskType();
		status = bean.getStatus();
		failPoint = bean.getFailPoint();
		endTime = bean.getEndTime();
	}
}
