/*
 * Runs after a Google Play purchase is consumed: it sends the purchase and account details as an
 * asynchronous POST to DalleRio.GAEAPAYMENT_CALLBACK_URL and acts on the JSON reply. The request
 * combines static login and game values held in DalleRio with the Purchase fields and the caller's
 * server, extension, amount and currency. On a reply it dismisses DalleRio.mSpinner_googleplay and
 * reads "code". Code 0 logs a purchase event with the Facebook App Events logger, reports 0 to
 * PURCHASE_LISTENER and finishes the activity. Codes 104 or 105 report failure and start
 * DalleRioGooglePurchaseVerify, and any other code only reports failure.
 */
package com.dallerio.android.webview.webpurchase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.dallerio.android.DalleRio;
import com.dallerio.android.googleinapp.googleverify.DalleRioGooglePurchaseVerify;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.utils.DalleRioExceptionUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class GaeaGamGooglePlayV3ConsumeFinish {
	private static String TAG = "GaeaGamGooglePlayV3ConsumeFinish";
	/**
	 * A non-null context must be an Activity, because the success path casts it to one, and
	 * pay_amount must parse as a double for the event logging.
	 */
	public static void dalleRioGooglePlayV3ConsumeFinish(final Context context, String server_id, final Purchase purchase,String pay_ext,final String pay_amount,final String pay_currency ) {
		Log.d(TAG, "Consumption successful. Provisioning.");
		Bundle parameters = new Bundle();
		//游戏服务器参数
		parameters.putString("uid", DalleRio.LOGIN_AUTH_USERID);
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", "Android5.2.8");
		// The "sign" field carries the stored login token.
		parameters.putString("sign", DalleRio.LOGIN_AUTH_TOKEN); 
		//扩展字段
		parameters.putString("pay_ext",pay_ext);          
		// The channel id is always sent as "13".
		parameters.putString("cid", "13"); 
		parameters.putString("pay_amount", pay_amount);
		parameters.putString("pay_currency", pay_currency);
		//Google Play验证参数
		parameters.putString("server_id", server_id);
		// These fields identify the Google Play purchase to the server.
		parameters.putString("item",purchase.getSku());
		parameters.putString("package_name", purchase.getPackageName());
		parameters.putString("orderId", purchase.getOrderId());
		parameters.putString("token", purchase.getToken());
		
		
		Log.i(TAG, "2222222222");
		Log.i(TAG, "uid:"+DalleRio.LOGIN_AUTH_USERID);
		Log.i(TAG, "product_id:"+DalleRio.GAME_ID);
		Log.i(TAG, "union_id:"+DalleRio.UNION_ID);
		Log.i(TAG, "child_union_id:"+DalleRio.UNION_SUB_ID);
		Log.i(TAG, "game_code:"+DalleRio.GAMECODE);
		Log.i(TAG, "sdk:Android5.2.8");
		Log.i(TAG, "server_id:"+server_id);
		Log.i(TAG, "item:"+purchase.getSku());
		Log.i(TAG, "package_name:"+purchase.getPackageName());
		Log.i(TAG, "orderId:"+purchase.getOrderId());
		Log.i(TAG, "pay_amount:"+pay_amount);
		Log.i(TAG, "pay_currency:"+pay_currency);
		
		try {
			// The method returns before the reply arrives; the listener's callbacks carry all
			// further handling.
			DalleRio.asyncRequest(DalleRio.GAEAPAYMENT_CALLBACK_URL, parameters, "POST",
					new DalleRio.IRequestListener() {
						@Override
						public void onComplete(String response) {
							Log.d(TAG, "Response msg ==========================>>" + response);
							// The spinner is dismissed before parsing, so it closes whatever the
							// reply contains.
							DalleRio.mSpinner_googleplay.dismiss();
							try {
								JSONObject json_obj = new JSONObject(response);
								// JSONObject.getString also accepts numbers, so
								// {"code":104,"message":"x"} gives "104", which takes the 104/105
								// branch. A missing key or a non-numeric code throws, and the
								// catch below then handles it without any listener call.
								String code_str =json_obj.getString("code");
								String msg=json_obj.getString("message");
								Log.d(TAG,"code:"+code_str);
								Log.d(TAG,"msg:"+msg);
								int code=Integer.parseInt(code_str);
								if(code==0){
									AppEventsLogger logger = null;
									// A failure to create the logger is caught, so reporting
									// success to the listener does not depend on it.
									try{
										 logger = AppEventsLogger.newLogger(context);
									}catch(Exception e){
										e.printStackTrace();
									}
									if(logger != null){
									    final Bundle parameters = new Bundle();
								        parameters.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, "1");
								        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, pay_currency);
								        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, purchase.getSku());
								        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "HDFU-8452");
								        // For example, "4.99" is logged as 4.99. A non-numeric
								        // amount throws here before the listener is called and
								        // goes to the catch below.
								        logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, Double.parseDouble(pay_amount), parameters);
									}
									DalleRio.PURCHASE_LISTENER.onComplete(0, "支付成功");
									// Finishing the activity closes the screen that hosted the
									// purchase.
									if(null!=context){
										((Activity) context).finish();
									}
								}else if(code==104||code==105){
									DalleRio.PURCHASE_LISTENER.onComplete(1, "支付失败");
									// Runs after failure has already been reported; it passes the
									// sku, package name and token to the verification class.
									DalleRioGooglePurchaseVerify.DalleRioGooglePurchaseVerify(purchase.getSku(), purchase.getPackageName(), purchase.getToken());
								}else{
									DalleRio.PURCHASE_LISTENER.onComplete(1, "支付失败");
								}

							} catch (Exception e) {
								DalleRioExceptionUtil.handle(e);
							}
						}

						@Override
						public void onIOException(IOException ex) {
							// These network failures are only printed, and PURCHASE_LISTENER gets
							// no call on these paths.
							ex.printStackTrace();
						}

						@Override
						public void onFileNotFoundException(FileNotFoundException ex) {
							ex.printStackTrace();
						}

						@Override
						public void onMalformedURLException(MalformedURLException ex) {
							ex.printStackTrace();
						}
					});
		} catch (Exception e) {
			// Catches failures thrown while the request is being started.
			DalleRioExceptionUtil.handle(e);
		}
	}
}
