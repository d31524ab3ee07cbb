/*
 * Starts a Google Play in-app purchase for a web view and, once the item is consumed, reports it
 * to the game server. googleInAppPurchasev3 shows a shared progress spinner, gets the Play public
 * key from memory or the local database, builds an IabHelper and passes the product, server and
 * pay_ext values on to a setup listener. The listeners in this package later call
 * DalleRioGooglePlayV3_ConsumeFinish, which posts the purchase to the callback URL and turns the
 * server's reply into a result for the purchase listener. mHelper, pay_amount, pay_currency and
 * the spinner are static state shared with those listeners.
 */
package com.dallerio.android.webview.webpurchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.asyncRequest.DalleRioAsyncRequest;
import com.dallerio.android.googleinapp.googleverify.DalleRioGooglePurchaseVerify;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

public class DalleRioWebViewGoogleInAppPurchasev3  {
	
	static String TAG = "GaeaGameWebViewGoogleInAppPurchasev3";

	/**
	 * Shared with the listeners, which call consumeAsync on it and stop their flow when it is
	 * null.
	 */
	public static IabHelper mHelper;
	/**
	 * Read by the upload below and by both listeners when they fill order info and write the
	 * purchase log.
	 */
	static String pay_amount;
	static String pay_currency;

	/**
	 * Work on the calling thread ends at startSetup, and the flow continues in the setup listener;
	 * any exception here, including one from the key lookup, goes to DalleRioExceptionUtil.handle.
	 */
	public static void googleInAppPurchasev3(final Context context,final String productId,final String serverId,
			final String pay_ext) {
		
		try {
			
			// The spinner is built once, with the context of the first call, and later purchases
			// reuse it; the listeners and the server reply dismiss it.
			if (DalleRio.mSpinner_googleplay == null) {
				
				DalleRio.mSpinner_googleplay = new ProgressDialog(context);
				DalleRio.mSpinner_googleplay
						.requestWindowFeature(Window.FEATURE_NO_TITLE);
				DalleRio.mSpinner_googleplay.setMessage("Loading...");
			}
			DalleRio.mSpinner_googleplay.show();
			Log.d(TAG, "Creating IAB helper." + productId);
			// A key already held in DalleRioAdstrack is used as is; the database is read only when
			// that field is null and isHaveColumn does not return true.
			if (DalleRioAdstrack.google_play_key == null) {
				// 检查数据库中的google_key
				if (DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment,
						DalleRioUnionConfig.googleplay_channel) != true) {

					DalleRioLogUtil.i(TAG, "sqlite中有googleplay对应的数据");
					HashMap result = DalleRio.db
							.select_defaultunionConfig_allvalue(
									DalleRioUnionConfig.segment,
									DalleRioUnionConfig.googleplay_channel);
					// The key is the number1 value of the union config row for the Google Play
					// channel, and it is cached in the static field so later calls skip the
					// database.
					DalleRioAdstrack.google_play_key = result.get("number1")
							.toString();
					DalleRioLogUtil.i(TAG, "从数据库取googleplay数据："
							+ result.get("number1").toString());

				}
			} else {
				DalleRioLogUtil.i(TAG, "从网络取googleplay对应的数据");
				DalleRioLogUtil.i(TAG, "从网络取googleplay对应的数据："
						+ DalleRioAdstrack.google_play_key);
			}

			mHelper = new IabHelper(context, DalleRioAdstrack.google_play_key);
			mHelper.enableDebugLogging(true);
			
			Log.d(TAG, "Starting setup.");
			// Setup runs asynchronously, and the listener carries productId, pay_ext, serverId and
			// context forward to the next stage.
			mHelper.startSetup(new SetupFinishedListener(productId,pay_ext,serverId,context));


		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}
	}
	/** Accepts every purchase; the developer payload is read but not checked. */
	public static boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		return true;
	}
	
	// 上传消费记录
	public static void DalleRioGooglePlayV3_ConsumeFinish(final Context context, final String serverId,
			final Purchase purchase, final String pay_ext) {
		
		Log.d(TAG, "Consumption successful. Provisioning.");
		
		// The request combines the login and game identity held in DalleRio statics, the static
		// amount and currency, and the Play purchase fields; sign carries the login token.
		Bundle params = new Bundle();
		params.putString("uid", DalleRio.LOGIN_AUTH_USERID);
		params.putString("product_id", DalleRio.GAME_ID);
		params.putString("union_id", DalleRio.UNION_ID);
		params.putString("child_union_id", DalleRio.UNION_SUB_ID);
		params.putString("game_code", DalleRio.GAMECODE);
		// The version string here matches the one logged as sdk below.
		params.putString("v","Android5.2.8");
		params.putString("sign", DalleRio.LOGIN_AUTH_TOKEN);
		params.putString("pay_ext", pay_ext);
		params.putString("cid", "13");
		params.putString("pay_amount", pay_amount);
		params.putString("pay_currency", pay_currency);
		params.putString("server_id", serverId);
		
		params.putString("item", purchase.getSku());
		params.putString("package_name", purchase.getPackageName());
		params.putString("orderId", purchase.getOrderId());
		params.putString("token", purchase.getToken());
		
		Log.i(TAG, "2222222222");
		Log.i(TAG, "uid:" + DalleRio.LOGIN_AUTH_USERID);
		Log.i(TAG, "product_id:" + DalleRio.GAME_ID);
		Log.i(TAG, "union_id:" + DalleRio.UNION_ID);
		Log.i(TAG, "child_union_id:" + DalleRio.UNION_SUB_ID);
		Log.i(TAG, "game_code:" + DalleRio.GAMECODE);
		Log.i(TAG, "sdk:Android5.2.8");
		// The token is masked, so the log shows only whether it is null.
		Log.i(TAG, "sign:" + (DalleRio.LOGIN_AUTH_TOKEN == null ? "null" : "***"));
		Log.i(TAG, "server_id:" + serverId);
		Log.i(TAG, "item:" + purchase.getSku());
		Log.i(TAG, "package_name:" + purchase.getPackageName());
		Log.i(TAG, "orderId:" + purchase.getOrderId());
		Log.i(TAG, "token:" + purchase.getToken());


		// The request runs asynchronously: this try covers only starting it, and the reply arrives
		// in onComplete.
		try {
			// 消费成功后通知服务器
			DalleRioAsyncRequest.asyncRequest(DalleRio.GOOGLEPLAYV3_CALLBACK_URL,
					                         params, "POST", new DalleRio.IcnRequestListener() {

				@Override
				public void onIOException(IOException arg0) {
					arg0.printStackTrace();
				}

				@Override
				public void onFileNotFoundException(FileNotFoundException arg0) {

					arg0.printStackTrace();
				}

				@Override
				public void onMalformedURLException(MalformedURLException arg0) {
					arg0.printStackTrace();
				}

				@Override
				public void onComplete(int state, String returnmsg,
						String httpresult) {

					Log.d(TAG, "Response msg ==========================>>"+ state);
					Log.d(TAG, "Response msg ==========================>>"+ returnmsg);
					Log.d(TAG, "Response msg ==========================>>"+ httpresult);

					// The spinner is dismissed before the state is checked, so every completed
					// reply removes it, whether it reports success or failure.
					DalleRio.mSpinner_googleplay.dismiss();
					
					try {

						// State 0 counts as success: the listener gets code 0 and the hosting
						// screen is closed.
						if (state == 0) {
							DalleRio.PURCHASE_LISTENER.onComplete(0, "支付成功");
							// A non-null context is cast to Activity; any other type throws
							// ClassCastException, which the inner catch passes to the exception
							// handler.
							if (context != null) {
								((Activity) context).finish();
							}
						}					
						else if(state == 104 || state == 105){				
							DalleRio.PURCHASE_LISTENER.onComplete(1, "支付失败");
							// 校验google商品
							DalleRioGooglePurchaseVerify.DalleRioGooglePurchaseVerify(
									purchase.getSku(),  //sku
									purchase.getPackageName(),   //packagename
									purchase.getToken());  //token
						}else								
							DalleRio.PURCHASE_LISTENER.onComplete(1, "支付失败");						
					}catch (Exception e) {
						DalleRioExceptionUtil.handle(e);
					}
				}
			});
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}
	}
	
}
