/*
 * Callback for a lookup of purchased items: onRetrivePurchasedItem receives the list, and onError
 * receives an error code and message.
 */
package com.dallerio.nstore;

import com.dallerio.nstore.model.PurchasedInfo;

import java.util.List;

public interface IGetLocalPurchasesListener {
	/***
	 * 根据仓库的商品信息，进行未消费信息的取得并作后续处理
	 * @param purchasedProductList
	 */
	public void onRetrivePurchasedItem(List<PurchasedInfo> purchasedProductList);
	
	public void onError(String errorCode, String errorMsg);
}
