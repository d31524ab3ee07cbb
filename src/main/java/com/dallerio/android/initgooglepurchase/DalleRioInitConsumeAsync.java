/*
 * Retries Google Play purchases that a local database still lists as unfinished. Each stored row
 * is copied into static fields and its SKU is added to a shared list, and the billing helper then
 * queries inventory for that list. When the inventory holds a purchase for the current item, it is
 * consumed. A successful consume deletes the row by order id and posts the purchase to the payment
 * callback URL. A zero response code sends revenue events to AppsFlyer and Facebook, and other
 * codes report failure to the purchase listener.
 */
package com.dallerio.android.initgooglepurchase;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.dallerio.android.DalleRio;
import com.dallerio.android.googleinapp.googleverify.DalleRioGooglePurchaseVerify;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Inventory;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.googleinapp.util.SkuDetails;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.galdeno.DalleRioDBHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DalleRioInitConsumeAsync {
	static String TAG = "DalleRioInitConsumeAsync";

	/**
	 * Gains one SKU per row read and is not cleared in this class, so each query carries every SKU
	 * added so far in the process, duplicates included.
	 */
	static ArrayList<String> additionalSkuList = new ArrayList<String>();

	/**
	 * Columns of the row being processed, overwritten for every row; the asynchronous listeners
	 * read them when they run, not when the query was issued.
	 */
	static String itemId;
	static String serverId;
	static String payext;
	static String userId;
	static String userToken;
	static String unionId;
	static String childUnionId;
	/**
	 * Filled by the inventory listener from SKU details and sent to the server and analytics; they
	 * stay null until a parse succeeds and keep their old values when a later parse fails.
	 */
	static String pay_currency;
	static String pay_amount;

	/**
	 * Does nothing unless a billing helper exists and the startup flag is set; otherwise every
	 * stored row starts its own inventory query.
	 */
	public static void GaeaGameinitConsumeAsync(final Context context)
	{
		if (DalleRio.mHelper != null && DalleRio.GAEAGoogleV3StartUp)
		{
			DalleRioDBHelper dbHelper = DalleRioDBHelper.getInsatnce(context);

			Cursor c = dbHelper.select_googlepurchase_data();

			DalleRioLogUtil.i(TAG,"上次掉单的数量：" + c.getCount());

			for (int t = 0; t < c.getCount(); t++) {

				if(c != null){
					// moveToNext starts before the first row and returns false after the last, so
					// this loop visits every row in one pass and leaves the cursor at its end.
					while (c.moveToNext()) {

						int itemId_index = c.getColumnIndex("itemId");
						int serverId_index = c.getColumnIndex("serverId");
						int payext_index = c.getColumnIndex("payext");
						int userId_index = c.getColumnIndex("userId");
						int userToken_index = c.getColumnIndex("userToken");
						int unionId_index = c.getColumnIndex("unionId");
						int childUnionId_index = c.getColumnIndex("childUnionId");

						//从数据库获取相对应字段内容
						itemId = c.getString(itemId_index);
						serverId = c.getString(serverId_index);
						payext = c.getString(payext_index);
						userId = c.getString(userId_index);
						userToken = c.getString(userToken_index);
						unionId = c.getString(unionId_index);
						childUnionId = c.getString(childUnionId_index);

						additionalSkuList.add(itemId);

						// The list was just added to, so this check always passes here.
						if(!additionalSkuList.isEmpty()){
							if (DalleRio.mHelper != null)
								DalleRio.mHelper.flagEndAsync();
							// Passing true asks for SKU details as well as owned purchases, which
							// the listener needs for price and currency.
							DalleRio.mHelper.queryInventoryAsync(true, additionalSkuList, queryFinishedListener(context));
						}
					}
				}
			}
		}
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	static IabHelper.QueryInventoryFinishedListener queryFinishedListener(final Context context) {
		// Every lookup below uses the static itemId as it stands when the callback fires.
		return new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result, Inventory inventory)
			{
				Log.d(TAG, "Query inventory finished." + additionalSkuList.size());
				Log.d(TAG, "Query inventory finished." + inventory);
				// Have we been disposed of in the meantime? If so, quit.
				if (DalleRio.mHelper == null)
					return;

				// Is it a failure?
				if (result.isFailure()) {
					Log.d(TAG, "Query inventory finished." + itemId +",data" +result);
					return;
				}

				Log.d(TAG, "Query inventory was successful--." + itemId);

				Purchase myPurchase = null;
				// myPurchase stays null when the item is not owned, and that alone skips the
				// consume step below.
				if(inventory.hasPurchase(itemId)){
					myPurchase = inventory.getPurchase(itemId);
					Log.d(TAG, " myPurchase:" + myPurchase);
					if(myPurchase != null){

						Log.d(TAG, "Query inventory was successful myPurchase=====");
						Log.d(TAG, " myPurchase.itemType():" + myPurchase.getItemType());
						Log.d(TAG, " myPurchase.getOrderId():" + myPurchase.getOrderId());
						Log.d(TAG, " myPurchase.getOriginalJson():" + myPurchase.getOriginalJson());
						Log.d(TAG, " myPurchase.getPurchaseState():" + myPurchase.getPurchaseState());
						Log.d(TAG, " myPurchase.getPurchaseTime():" + myPurchase.getPurchaseTime());
						Log.d(TAG, " myPurchase.getSku():" + myPurchase.getSku());
						Log.d(TAG, " myPurchase.getToken():" + myPurchase.getToken());
						Log.d(TAG, " myPurchase.getSignature():" + myPurchase.getSignature());
						Log.d(TAG, " myPurchase.getPackageName():" + myPurchase.getPackageName());
						Log.d(TAG, " myPurchase.getDeveloperPayload():" + myPurchase.getDeveloperPayload());
					}
				}

				//获取商品信息
				SkuDetails skuDetails = null;
				if(inventory.hasDetails(itemId)){
					skuDetails = inventory.getSkuDetails(itemId);
					Log.d(TAG, "skuDetails my:" + skuDetails);
					if(skuDetails != null){

						Log.d(TAG, "Query inventory was successful skuDetails=====");
						Log.d(TAG, "skuDetails.getDescription():" + skuDetails.getDescription());
						Log.d(TAG, "skuDetails.getPrice():" + skuDetails.getPrice());
						Log.d(TAG, "skuDetails.getSku():" + skuDetails.getSku());
						Log.d(TAG, "skuDetails.getTitle():" + skuDetails.getTitle());
						Log.d(TAG, "skuDetails.getType():" + skuDetails.getType());
					}
				}

				//appsflyer上报需要参数
				try {

					// When the inventory has no details for the item, getSkuDetails gives null and
					// toString throws; the catch below then leaves the pay fields unchanged.
					String json_a = inventory.getSkuDetails(itemId).toString();
					// strip the leading prefix so only the JSON part remains
					String json_a2 = json_a.substring(11);

					JSONObject jObject  = new JSONObject(json_a2);
					DalleRioLogUtil.i(TAG,"a[1]:"+ json_a2);

					pay_currency = jObject.getString("price_currency_code");
					// Prices come in micros, so a value of "990000" becomes 990000 / 1000000 =
					// 0.99 and pay_amount becomes "0.99".
					String	pay_amount_str= jObject.getString("price_amount_micros");
					Long  pay_amount_2 = Long.parseLong(pay_amount_str);
					double pay_amount_1 = (double)pay_amount_2/(double)1000000;
					pay_amount = Double.toString(pay_amount_1);

					DalleRioLogUtil.i(TAG,"appsflyer货币类型：" + pay_currency);
					DalleRioLogUtil.i(TAG,"appsflyer货币钱数：" + pay_amount);
				} catch (Exception e) {
					DalleRioExceptionUtil.handle(e);
				}

				// verifyDeveloperPayload returns true, so the consume depends only on whether the
				// item was found as owned.
				if (myPurchase != null && verifyDeveloperPayload(myPurchase)) {
					DalleRio.mHelper.consumeAsync(inventory.getPurchase(itemId),
							consumeFinishedListener(context));
				}
			}
		};
	}

	/** The developer payload is not checked; every purchase is accepted. */
	static boolean verifyDeveloperPayload(Purchase p) {
		return true;
	}

	static IabHelper.OnConsumeFinishedListener consumeFinishedListener(final Context context) {
		return new IabHelper.OnConsumeFinishedListener()
		{
			@Override
			public void onConsumeFinished(Purchase purchase, IabResult result)
			{
				Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

				// if we were disposed of in the meantime, quit.
				if (DalleRio.mHelper == null) return;

				// The row is removed only after a successful consume, so a failed consume leaves
				// it in place for the next run.
				if (result.isSuccess()) {

					DalleRio.db.delete_googlepurchase_data(purchase.getOrderId());

					DalleRioLogUtil.i(TAG, "消费完成之后数据库中还剩余的没有消费的数据表长度：" + DalleRio.db.select_googlepurchase_data().getCount());

					// Sends the static serverId and payext as they are currently set, together
					// with the purchase returned by the consume.
					DalleRioGooglePlayV3_ConsumeFinish(context, serverId,purchase,payext);
				}
				else {
					// handle error
					Log.d(TAG, "Consumption error.");
				}
				Log.d(TAG, "End consumption flow.");
			}
		};
	}

	/**
	 * Builds the callback request from session values held on DalleRio plus the purchase's SKU,
	 * package, order id and token, then posts it asynchronously; all handling of the result
	 * happens in onComplete.
	 */
	static void DalleRioGooglePlayV3_ConsumeFinish(final Context context, final String serverId, final Purchase purchase, final String payext)
	{
		Log.d(TAG, "Consumption successful. Provisioning.");
		//key-value 对格式参数集合
		Bundle parameters = new Bundle();
		parameters.putString("uid", DalleRio.LOGIN_AUTH_USERID);
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", "Android5.2.8");
		parameters.putString("sign", DalleRio.LOGIN_AUTH_TOKEN);
		parameters.putString("pay_ext", payext);
		parameters.putString("cid", "13");
		// Sent as null when no SKU details were ever parsed.
		parameters.putString("pay_amount", pay_amount);
		parameters.putString("pay_currency", pay_currency);
		parameters.putString("server_id", serverId);
		parameters.putString("item", purchase.getSku());
		parameters.putString("package_name", purchase.getPackageName());
		parameters.putString("orderId", purchase.getOrderId());
		parameters.putString("token", purchase.getToken());

		Log.i(TAG, "2222222222");
		Log.i(TAG, "uid:" + DalleRio.LOGIN_AUTH_USERID);
		Log.i(TAG, "product_id:" + DalleRio.GAME_ID);
		Log.i(TAG, "union_id:" + DalleRio.UNION_ID);
		Log.i(TAG, "child_union_id:" + DalleRio.UNION_SUB_ID);
		Log.i(TAG, "game_code:" + DalleRio.GAMECODE);
		Log.i(TAG, "sdk:" + "Android5.2.8");
		Log.i(TAG, "server_id:" + serverId);
		Log.i(TAG, "item:" + purchase.getSku());
		Log.i(TAG, "package_name:" + purchase.getPackageName());
		Log.i(TAG, "orderId:" + purchase.getOrderId());
		Log.i(TAG, "token:" + purchase.getToken());

		try
		{
			// The three network error callbacks only print the stack trace, so a request that
			// fails this way leaves no further trace and does not call the purchase listener.
			DalleRio.IRequestListener listener = new DalleRio.IRequestListener() {
				public void onMalformedURLException(MalformedURLException e) {
					e.printStackTrace();
				}

				public void onIOException(IOException e) {
					e.printStackTrace();
				}

				public void onFileNotFoundException(FileNotFoundException e) {
					e.printStackTrace();
				}

				public void onComplete(String response) {
					Log.d(TAG, "Response msg ==========================>>" + response);
					try
					{
						// The response must be JSON with string fields "code" and "message"; a
						// missing field or a non-numeric code throws and goes to the exception
						// handler.
						JSONObject json_obj = new JSONObject(response);
						String code_str = json_obj.getString("code");
						String msg = json_obj.getString("message");

						Log.d(TAG, "code:" + code_str);
						Log.d(TAG, "msg:" + msg);

						int code = Integer.parseInt(code_str);
						// Only code 0 sends analytics.
						if (code == 0){

							DalleRioLogUtil.i(TAG,"appsflyer货币类型：" + pay_currency);
							DalleRioLogUtil.i(TAG,"appsflyer货币钱数：" + pay_amount);

							Map<String, Object> eventValue = new HashMap<String, Object>();
							// Revenue is the decimal string built earlier, for example "0.99", not
							// the micros value.
							eventValue.put("af_revenue", pay_amount);
							eventValue.put("af_content_type", purchase.getItemType());
							eventValue.put("af_content_id", "");
							eventValue.put("af_currency", pay_currency);
							AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue);

							DalleRioLogUtil.i(TAG,"AppsFlyerLib 统计支付信息");

							AppEventsLogger logger = null;
							try {
								logger = AppEventsLogger.newLogger(context);

							}catch (Exception e)
							{
								e.printStackTrace();
							}

							if(null != logger){
								Bundle parameters = new Bundle();
								parameters.putString("fb_num_items", "1");
								parameters.putString("fb_currency", pay_currency);
								parameters.putString("fb_content_type", purchase.getSku());
								parameters.putString("fb_content_id", "HDFU-8452");
								// parseDouble throws when pay_amount is null; by then the
								// AppsFlyer event has already been sent, and the outer catch
								// handles the error.
								logger.logEvent("fb_mobile_purchase", Double.parseDouble(pay_amount), parameters);
							}
						}
						else if (code == 104 || code == 105)
						{
							if (DalleRio.PURCHASE_LISTENER != null)
								DalleRio.PURCHASE_LISTENER.onComplete(1, "支付失败");
							//上传谷歌支付凭证
							DalleRioGooglePurchaseVerify.DalleRioGooglePurchaseVerify(purchase.getSku(),purchase.getPackageName(),purchase.getToken());
						}
						else
						{
							// Any other non-zero code only reports failure.
							if (DalleRio.PURCHASE_LISTENER != null)
								DalleRio.PURCHASE_LISTENER.onComplete(1, "支付失败");
						}
					}catch (Exception e){
						DalleRioExceptionUtil.handle(e);
					}
				}
			};
			// The request goes out with POST, and the listener above receives either the response
			// body or the network exception.
			DalleRio.asyncRequest(DalleRio.GAEAPAYMENT_CALLBACK_URL, parameters, "POST", listener);
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}
	}

};
