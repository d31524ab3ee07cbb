/*
 * Holds the data of one item purchase, use or gain event. initBean first runs the inherited init
 * for the shared fields, then copies item id, type and count, currency amount and type, failure
 * point and reason from the same GATAEventBean.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseUserBean;

/**
 * 道具购买、消耗、获得
 */
public class ItemBean extends BaseUserBean {
	private String itemId;
	private String itemType;
	private String itemCount;
	private String currencyAmount;
	private String currencyType;
	private String failPoint;
	private String reason;

	@Override
	public void initBean(GATAEventBean bean) {
		super.init(bean);
		itemId = bean.getItemId();
		itemType = bean.getItemType();
		itemCount = bean.getItemCount();
		currencyAmount = bean.getCurrencyAmount();
		currencyType = bean.getCurrencyType();
		failPoint = bean.getFailPoint();
		reason = bean.getReason();
	}
}
