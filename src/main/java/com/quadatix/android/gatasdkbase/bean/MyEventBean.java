/*
 * Holds the data of one custom event: after the inherited init, initBean copies the identifier and
 * event tag from the GATAEventBean.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseUserBean;

/**
 * 自定义事件
 */
public class MyEventBean extends BaseUserBean {
	private String identifier;
	private String eventTag;

	@Override
	public void initBean(GATAEventBean bean) {
		super.init(bean);
		identifier = bean.getIdentifier();
		eventTag = bean.getEventTag();
	}
}
