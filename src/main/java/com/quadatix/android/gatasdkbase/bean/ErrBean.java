/*
 * Error log record: the common user fields plus the error text, copied from a GATAEventBean.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseUserBean;

/**
 * 异常日志
 */
public class ErrBean extends BaseUserBean {
	private String error;

	@Override
	public void initBean(GATAEventBean bean) {
		super.init(bean);
		error = bean.getError();
	}
}
