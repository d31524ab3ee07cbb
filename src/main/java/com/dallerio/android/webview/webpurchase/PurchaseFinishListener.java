/*
 * Receives the Play purchase result, consumes the bought item and hands it on for upload.
 * onIabPurchaseFinished reports failure to the purchase listener, checks the payload and, when the
 * purchased sku equals the requested productId, starts consumeAsync with the inner
 * ConsumeAsyncListener. That listener records the order id in DalleRio.payInfo, fills the
 * GaeaOrderInfo passed in at construction, marks the after-consume stage, writes a purchase log
 * record and, on success, calls DalleRioGooglePlayV3_ConsumeFinish.
 */
package com.dallerio.android.webview.webpurchase;

import static com.dallerio.android.webview.webpurchase.DalleRioWebViewGoogleInAppPurchasev3.DalleRioGooglePlayV3_ConsumeFinish;
import static com.dallerio.android.webview.webpurchase.DalleRioWebViewGoogleInAppPurchasev3.TAG;
import static com.dallerio.android.webview.webpurchase.DalleRioWebViewGoogleInAppPurchasev3.mHelper;
import static com.dallerio.android.webview.webpurchase.DalleRioWebViewGoogleInAppPurchasev3.pay_amount;
import static com.dallerio.android.webview.webpurchase.DalleRioWebViewGoogleInAppPurchasev3.pay_currency;
import static com.dallerio.android.webview.webpurchase.DalleRioWebViewGoogleInAppPurchasev3.verifyDeveloperPayload;

import android.content.Context;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.googleinapp.paymark.DalleRioPurchasePayMark;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.model.GaeaOrderInfo;
import com.dallerio.android.model.GaeaPayInfo;

class PurchaseFinishListener
		implements
			IabHelper.OnIabPurchaseFinishedListener {
	
	private final Context context;
	private final String productId;
	private final GaeaOrderInfo gaeaOrderInfo;
	private final String pay_ext;
	private final String serverId;

	PurchaseFinishListener(ConsumeFlowListener o, Context context,
			String productId, GaeaOrderInfo gaeaOrderInfo, String pay_ext, String serverId) {
		outer = o;
		this.context = context;
		this.productId = productId;
		this.gaeaOrderInfo = gaeaOrderInfo;
		this.pay_ext = pay_ext;
		this.serverId = serverId;
	}
	final ConsumeFlowListener outer;
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
		
		// if we were disposed of in the meantime, quit.
		if (mHelper == null)
			return;

		// On failure the IabResult text goes to the listener with code 1, a toast is shown and the
		// spinner closes; only success moves on.
		if (result.isFailure()) {
			
			DalleRio.PURCHASE_LISTENER.onComplete(1, "" + result);
			DalleRio.ShowToast(context, DalleRio.NOTICE_LANAGE_6);
			DalleRio.mSpinner_googleplay.dismiss();
			return;
		}
		if (!verifyDeveloperPayload(purchase)) {
			Log.d(TAG, "!verifyDeveloperPayload(purchase)");
			
			return;
		}

		Log.d(TAG, "Purchase successful.");
		
		Log.d(TAG, "sku:" + purchase.getSku());
		Log.d(TAG, "token:"+purchase.getToken());
		Log.d(TAG, "json:"+purchase.getOriginalJson());
		Log.d(TAG, "orderid:"+purchase.getOrderId());
		Log.d(TAG, "Purchase successful finish.");
	
		// A sku other than productId ends the flow here, with no consume and no report.
		if (purchase.getSku().equals(productId)) {
			// consume the purchased item
			Log.d(TAG, "Purchase. Starting consumption.");
			mHelper.consumeAsync(purchase, new ConsumeAsyncListener());
		}

	}

	class ConsumeAsyncListener implements IabHelper.OnConsumeFinishedListener {

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
			Log.d(TAG, "sku:" + purchase.getSku());
			Log.d(TAG, "token:"+purchase.getToken());
			Log.d(TAG, "json:"+purchase.getOriginalJson());
			Log.d(TAG, "orderid:"+purchase.getOrderId());
			Log.d(TAG, "consumAsync successful finish.");
			
			// 设置支付记录
			if (DalleRio.payInfo == null) {
				// payInfo is created on first use, so the order id can be stored even when no
				// payment info was set earlier.
				DalleRio.payInfo = new GaeaPayInfo();
			}
			
			DalleRio.payInfo.setOrderId(purchase.getOrderId());
			
			// The order info object passed to the constructor is filled in place, so it must not
			// be null, and anyone else holding it sees these changes.
			GaeaOrderInfo orderInfo = gaeaOrderInfo;
			
			orderInfo.setPay_ext(pay_ext); 
			orderInfo.setPay_amount(pay_amount);
			orderInfo.setPay_currency(pay_currency);
			orderInfo.setServerId(serverId);
			
			orderInfo.setProductCode(purchase.getSku());
			orderInfo.setOrderId(purchase.getOrderId());
			orderInfo.setPackageName(purchase.getPackageName());
			orderInfo.setToken(purchase.getToken());	
			// The same cid value is sent with the upload in DalleRioGooglePlayV3_ConsumeFinish.
			orderInfo.setCid("13");	
					
			// As in PlainConsumeFinishListener, the mark and the log come before the helper and
			// result checks.
			DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, 
					purchase.getOrderId(),
					DalleRioPurchasePayMark.GOOGLE_AFTER_CONSUMEASYNC);
			
			DalleRio.instaceManage.DalleRioPurchaseLogManage
			(context,pay_ext,pay_amount,pay_currency, serverId,
					purchase.getSku(),  //sku
					purchase.getPackageName(),   //packagename
					purchase.getOrderId(),      //orderId
					purchase.getToken());  //token
				

			// The order info and the stage mark stay recorded even when this check ends the flow
			// early.
			if (mHelper == null)
				return;
			// if we were disposed of in the meantime, quit.

			if (result.isSuccess()) {

				DalleRioGooglePlayV3_ConsumeFinish( context, serverId, purchase, pay_ext);

			} else {
				Log.d(TAG, "Consumption error.");
			}
			Log.d(TAG, "End consumption flow.");
			
		}
	}
}
