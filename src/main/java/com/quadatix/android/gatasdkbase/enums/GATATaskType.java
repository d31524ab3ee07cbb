package com.quadatix.android.gatasdkbase.enums;

/**埋点的任务类型*/
public enum GATATaskType {

	/** 引导线任务 */
	GuideLine,

	/** 主线任务 */
	MainLine,

	/** 支线任务 */
	BranchLine,

	/** 日常任务 */
	Daily,

	/** 活动任务 */
	Activity,

	/** 其他任务 */
	Other
}
