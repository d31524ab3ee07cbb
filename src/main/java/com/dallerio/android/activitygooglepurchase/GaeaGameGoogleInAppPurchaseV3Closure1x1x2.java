/*
 * Purchase-finished callback for a new Google Play purchase. A failed result or a SKU other than
 * the one requested is marked, reported as a failure and returned to the game as code 1. Otherwise
 * it fills gaeaOrderInfo from the purchase, saves the order to the local database and then starts
 * consumeAsync; the nested consume listener deletes the saved row and calls
 * DalleRio.gaeaPayment_ConsumeFinish on success. pay_amount and pay_currency on
 * DalleRioGoogleInAppPurchaseV3 must already be set, because they are stored and logged here.
 */
package com.dallerio.android.activitygooglepurchase;

import android.app.Activity;
import android.content.Context;

import com.dallerio.android.DalleRio;
import com.dallerio.android.googleinapp.paymark.DalleRioPurchasePayMark;
import com.dallerio.android.googleinapp.purchasefailed.DalleRioPurchaseFailed;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.model.GaeaOrderInfo;
import com.dallerio.android.utils.DalleRioLogUtil;

/**
 * 购买结束：失败通知游戏；成功则记录订单（防掉单）、消费，再通知服务器发货
 */
class GaeaGameGoogleInAppPurchaseV3Closure1x1x2 implements IabHelper.OnIabPurchaseFinishedListener {
	private static final String TAG = "GaeaGameGoogleInAppPurchaseV3";
	final IabHelper.QueryInventoryFinishedListener outer;
	private final String serverId;
	private final String payExt;
	private final Context context;
	private final String productId;
	private final GaeaOrderInfo gaeaOrderInfo;

	GaeaGameGoogleInAppPurchaseV3Closure1x1x2(IabHelper.QueryInventoryFinishedListener outer, String serverId,
			String payExt, Context context, String productId, GaeaOrderInfo gaeaOrderInfo) {
		this.outer = outer;
		this.serverId = serverId;
		this.payExt = payExt;
		this.context = context;
		this.productId = productId;
		this.gaeaOrderInfo = gaeaOrderInfo;
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		DalleRioLogUtil.i(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
		// A null helper means the flow was torn down; the result is then ignored and the listener
		// is not told.
		if (DalleRioGoogleInAppPurchaseV3.mHelper == null) {
			return;
		}
		// When the result has failed, || short-circuits and the SKU is not read; otherwise a
		// purchase for a different product is treated as a failure.
		if (result.isFailure() || !productId.equals(purchase.getSku())) {
			// No order id is available at this point, so the mark uses the placeholder no_orderId.
			DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, "no_orderId",
					DalleRioPurchasePayMark.FAILED);
			DalleRioPurchaseFailed.GaeaGamepurchasefailed(payExt, serverId, purchase, result);
			DalleRio.gaeaPayListener.onComplete(1, "" + result);
			((Activity) context).finish();
			return;
		}
		gaeaOrderInfo.setPay_ext(payExt);
		gaeaOrderInfo.setServerId(serverId);
		gaeaOrderInfo.setProductCode(purchase.getSku());
		gaeaOrderInfo.setOrderId(purchase.getOrderId());
		gaeaOrderInfo.setPackageName(purchase.getPackageName());
		gaeaOrderInfo.setToken(purchase.getToken());
		gaeaOrderInfo.setSignature(purchase.getSignature());
		gaeaOrderInfo.setCid("13");
		// Signature and raw JSON are also kept in static fields so code that runs after this
		// callback can read them.
		DalleRioGoogleInAppPurchaseV3.signature = purchase.getSignature();
		DalleRioGoogleInAppPurchaseV3.purchaseData = purchase.getOriginalJson();
		// Saved before consuming, so if the process stops before the consume callback the row
		// survives; it is removed only after a successful consume below.
		DalleRio.db.insert_googlepurchase_data(purchase.getOrderId(), purchase.getSku(), serverId, payExt,
				DalleRio.LOGIN_AUTH_USERID, DalleRio.LOGIN_AUTH_TOKEN, DalleRio.GAME_ID,
				DalleRioGoogleInAppPurchaseV3.pay_currency, DalleRioGoogleInAppPurchaseV3.pay_amount, DalleRio.UNION_ID,
				DalleRio.UNION_SUB_ID);
		DalleRioLogUtil.i(TAG, "Purchase successful. Starting consumption.");
		DalleRioGoogleInAppPurchaseV3.mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
			@Override
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				DalleRioLogUtil.i(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
				// The AFTER mark separates this path from the earlier one for an already-owned
				// purchase, which marks GOOGLE_BEFORE_CONSUMEASYNC.
				DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, purchase.getOrderId(),
						DalleRioPurchasePayMark.GOOGLE_AFTER_CONSUMEASYNC);
				DalleRio.instaceManage.DalleRioPurchaseLogManage(context, payExt,
						DalleRioGoogleInAppPurchaseV3.pay_amount, DalleRioGoogleInAppPurchaseV3.pay_currency, serverId,
						purchase.getSku(), purchase.getPackageName(), purchase.getOrderId(), purchase.getToken());
				if (DalleRioGoogleInAppPurchaseV3.mHelper == null) {
					return;
				}
				if (result.isSuccess()) {
					DalleRio.db.delete_googlepurchase_data(purchase.getOrderId());
					// The optional conversion listener fires before the server is notified.
					if (DalleRioGooglePlayV3Activity.appflyerPurchaseListener != null) {
						DalleRioGooglePlayV3Activity.appflyerPurchaseListener.gotoAfPurchase();
					}
					DalleRio.gaeaPayment_ConsumeFinish(context, gaeaOrderInfo);
				} else {
					DalleRioLogUtil.i(TAG, "Consumption error.");
					// context is cast to Activity to close the purchase screen, so it must be one.
					DalleRio.gaeaPayListener.onComplete(1, "" + result);
					((Activity) context).finish();
				}
			}
		});
	}
}
