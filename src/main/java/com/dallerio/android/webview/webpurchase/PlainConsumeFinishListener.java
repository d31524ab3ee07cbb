/*
 * Handles the result of consuming a purchase. It marks the order at the before-consume stage,
 * writes a purchase log record and, on success, uploads the purchase through
 * DalleRioGooglePlayV3_ConsumeFinish. It keeps the context, pay_ext and serverId given to it when
 * built, and reads the shared static pay_amount, pay_currency and mHelper.
 */
package com.dallerio.android.webview.webpurchase;

import static com.dallerio.android.webview.webpurchase.DalleRioWebViewGoogleInAppPurchasev3.DalleRioGooglePlayV3_ConsumeFinish;
import static com.dallerio.android.webview.webpurchase.DalleRioWebViewGoogleInAppPurchasev3.TAG;
import static com.dallerio.android.webview.webpurchase.DalleRioWebViewGoogleInAppPurchasev3.mHelper;
import static com.dallerio.android.webview.webpurchase.DalleRioWebViewGoogleInAppPurchasev3.pay_amount;
import static com.dallerio.android.webview.webpurchase.DalleRioWebViewGoogleInAppPurchasev3.pay_currency;

import android.content.Context;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.googleinapp.paymark.DalleRioPurchasePayMark;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Purchase;

class PlainConsumeFinishListener implements IabHelper.OnConsumeFinishedListener {
	
	private final Context context;
	private final String pay_ext;
	private final String serverId;
	
	PlainConsumeFinishListener(ConsumeFlowListener o,Context context,String pay_ext,String serverId) {
		outer = o;
		this.context = context;
		this.pay_ext = pay_ext;
		this.serverId = serverId;
	}
	final ConsumeFlowListener outer;

	public void onConsumeFinished(Purchase purchase, IabResult result) {

		Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: "
				+ result);
		
		// The mark and the log run before the helper and result checks, so both are written even
		// when consumption failed or the helper has been cleared.
		DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, purchase.getOrderId(),
				DalleRioPurchasePayMark.GOOGLE_BEFORE_CONSUMEASYNC);
		
		DalleRio.instaceManage.DalleRioPurchaseLogManage
		(context,pay_ext,pay_amount,pay_currency, serverId,
				purchase.getSku(),  //sku
				purchase.getPackageName(),   //packagename
				purchase.getOrderId(),      //orderId
				purchase.getToken());  //token

		// A null helper ends the flow after logging, so no upload is made.
		if (mHelper == null)
			return;
		// if we were disposed of in the meantime, quit.

		if (result.isSuccess()) {

			DalleRioGooglePlayV3_ConsumeFinish( context, serverId, purchase, pay_ext);

		} else {
			// A failed consume is only logged, and no result reaches the purchase listener from
			// here.
			Log.d(TAG, "Consumption error.");
		}
		Log.d(TAG, "End consumption flow.");
	}
}
