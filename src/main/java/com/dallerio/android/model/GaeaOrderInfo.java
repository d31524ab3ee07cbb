/*
 * Order record sent to the server for verification or to reissue an order. It holds game, server,
 * product, payment amount and currency, token, nonce and signature values, plus a payload and
 * purchase object for the other store, typed by the imported store library.
 */
package com.dallerio.android.model;

import com.dallerio.android.DalleRio;
import com.naver.android.appstore.iap.Purchase;

/**
 * 订单信息（发往服务器校验/补单）
 */
public class GaeaOrderInfo {
	/**
	 * appId is copied from DalleRio.GAME_ID when the object is created and has no setter, so a
	 * later change to GAME_ID does not reach an existing order.
	 */
	private String appId = DalleRio.GAME_ID;
	private String cid;
	private String orderId;
	private String packageName;
	private String productCode;
	private String serverId;
	private String pay_ext;
	private String pay_amount;
	private String pay_currency;
	private String token;
	private String nonce;
	private String signature;
	/**
	 * The nstore_ fields are only stored and returned here.
	 */
	private String nstore_payload;
	private Purchase nstore_purchase;

	public String getAppId() {
		return appId;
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

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getPay_ext() {
		return pay_ext;
	}

	public void setPay_ext(String pay_ext) {
		this.pay_ext = pay_ext;
	}

	public String getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public String getPay_currency() {
		return pay_currency;
	}

	public void setPay_currency(String pay_currency) {
		this.pay_currency = pay_currency;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * 商店返回的签名（signdata）
	 */
	public String getE_receipt() {
		return signature;
	}

	public String getNstore_payload() {
		return nstore_payload;
	}

	public void setNstore_payload(String nstore_payload) {
		this.nstore_payload = nstore_payload;
	}

	public Purchase getNstore_purchase() {
		return nstore_purchase;
	}

	public void setNstore_purchase(Purchase nstore_purchase) {
		this.nstore_purchase = nstore_purchase;
	}
}
