/*
 * Consume callback for a purchase that was already owned but not yet consumed. It records a pay
 * mark and a purchase log, then on success deletes the locally saved order row and asks DalleRio
 * to notify the server with the purchase signature. On failure it reports code 1 to the game's pay
 * listener and closes the activity. The outer query listener, context, pay_ext, server id and
 * order info are captured when it is constructed.
 */
package com.dallerio.android.activitygooglepurchase;

import android.app.Activity;
import android.content.Context;

import com.dallerio.android.DalleRio;
import com.dallerio.android.googleinapp.paymark.DalleRioPurchasePayMark;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.model.GaeaOrderInfo;
import com.dallerio.android.utils.DalleRioLogUtil;

/**
 * 消费上次已购买未消费的商品，成功后通知服务器发货
 */
class GaeaGameGoogleInAppPurchaseV3Closure1x1x1 implements IabHelper.OnConsumeFinishedListener {
	private static final String TAG = "GaeaGameGoogleInAppPurchaseV3";
	final IabHelper.QueryInventoryFinishedListener outer;
	private final Context context;
	private final String payExt;
	private final String serverId;
	private final GaeaOrderInfo gaeaOrderInfo;

	GaeaGameGoogleInAppPurchaseV3Closure1x1x1(IabHelper.QueryInventoryFinishedListener outer, Context context,
			String payExt, String serverId, GaeaOrderInfo gaeaOrderInfo) {
		this.outer = outer;
		this.context = context;
		this.payExt = payExt;
		this.serverId = serverId;
		this.gaeaOrderInfo = gaeaOrderInfo;
	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		DalleRioLogUtil.i(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
		// The mark and log are written before the mHelper check, so they are recorded even if the
		// helper was already cleared.
		DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, purchase.getOrderId(),
				DalleRioPurchasePayMark.GOOGLE_BEFORE_CONSUMEASYNC);
		DalleRio.instaceManage.DalleRioPurchaseLogManage(context, payExt, DalleRioGoogleInAppPurchaseV3.pay_amount,
				DalleRioGoogleInAppPurchaseV3.pay_currency, serverId, purchase.getSku(), purchase.getPackageName(),
				purchase.getOrderId(), purchase.getToken());
		if (DalleRioGoogleInAppPurchaseV3.mHelper == null) {
			return;
		}
		if (result.isSuccess()) {
			// The saved row is removed only after a successful consume, so a failed consume leaves
			// it in the database.
			DalleRio.db.delete_googlepurchase_data(purchase.getOrderId());
			gaeaOrderInfo.setSignature(purchase.getSignature());
			DalleRio.gaeaPayment_ConsumeFinish(context, gaeaOrderInfo);
		} else {
			DalleRioLogUtil.i(TAG, "Consumption error.");
			// context must be an Activity, since it is cast in order to finish the purchase
			// screen.
			DalleRio.gaeaPayListener.onComplete(1, "" + result);
			((Activity) context).finish();
		}
	}
}
