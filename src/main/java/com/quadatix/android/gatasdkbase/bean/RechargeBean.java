/*
 * Holds the data of one recharge event. initBean fills the shared fields through the inherited
 * init, then copies the transaction id, goods id, currency amount and type, pay channel and
 * status, all as strings.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseUserBean;

/**
 * 充值
 */
public class RechargeBean extends BaseUserBean {
	private String transactionId;
	private String goodsId;
	private String currencyAmount;
	private String currencyType;
	private String payChannel;
	private String status;

	@Override
	public void initBean(GATAEventBean bean) {
		super.init(bean);
		transactionId = bean.getTransactionId();
		goodsId = bean.getGoodsId();
		currencyAmount = bean.getCurrencyAmount();
		currencyType = bean.getCurrencyType();
		payChannel = bean.getPayChannel();
		status = bean.getStatus();
	}
}
