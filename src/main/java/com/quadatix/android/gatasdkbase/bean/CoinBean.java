/*
 * Currency spend or gain record: copies the common user fields and then the coin fields out of a
 * GATAEventBean.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseUserBean;

/**
 * 虚拟币消耗、获得
 */
public class CoinBean extends BaseUserBean {
	private String reason;
	private String coinType;
	private String lost;
	private String gain;
	private String coinNum;

	@Override
	public void initBean(GATAEventBean bean) {
		// Calls the base init, not initBean, so the common user fields are filled first.
		super.init(bean);
		reason = bean.getReason();
		coinType = bean.getCoinType();
		lost = bean.getLost();
		gain = bean.getGain();
		coinNum = bean.getCoinNum();
	}
}
