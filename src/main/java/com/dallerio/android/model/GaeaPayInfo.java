/*
 * Payment request holder filled through setters before a purchase starts; it keeps the given
 * Context together with product, price, server, order, package and account values.
 */
package com.dallerio.android.model;

import android.content.Context;

/**
 * 支付信息
 */
public class GaeaPayInfo {
	/**
	 * The Context is stored as given, so an Activity passed in stays referenced for as long as
	 * this object lives.
	 */
	private Context context;
	/**
	 * Every value is kept as the string it was set to; nothing here parses or validates, so a
	 * price such as "0.99" is never checked as a number.
	 */
	private String appId;
	private String productCode;
	private String productName;
	private String productPrice;
	private String pay_ext;
	private String serverId;
	private String cid;
	private String orderId;
	private String packagename;
	private String tid;
	private String bPinfo;
	private String uid;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getPay_ext() {
		return pay_ext;
	}

	public void setPay_ext(String pay_ext) {
		this.pay_ext = pay_ext;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setBPinfo(String bPinfo) {
		this.bPinfo = bPinfo;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
