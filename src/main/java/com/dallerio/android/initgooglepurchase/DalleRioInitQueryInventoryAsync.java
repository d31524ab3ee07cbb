/*
 * Loads Google Play product details for the app's own SKUs and caches them as JSON.
 * initQueryInventoryAsync keeps the shared SKU ids that start with the package name and asks the
 * shared billing helper for them asynchronously. The callback builds one DalleRioGoogleSkuDetails
 * per returned SKU, puts it in DalleRio.GAEAGoogleSkuDetailsJSON keyed by SKU, and saves that
 * object to shared preferences. DalleRioInitStartup must first set DalleRio.mHelper and finish
 * setup; on IllegalStateException startup is rerun once.
 */
package com.dallerio.android.initgooglepurchase;

import android.content.Context;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Inventory;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.googleinapp.util.SkuDetails;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.galdeno.DalleRioSharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioInitQueryInventoryAsync {
	private static String TAG = "DalleRioInitQueryInventoryAsync";
	
	/**
	 * Counts startup retries made after an IllegalStateException; it is static and only
	 * incremented, so at most one retry happens per process.
	 */
	private static int initflag = 0;
	
	public static void initQueryInventoryAsync(final Context context){
		DalleRioLogUtil.i(TAG, "initQueryInventoryAsync start");
		try {
			if (!DalleRioAdstrack.GAEASkuItems.isEmpty()&&DalleRio.mHelper!=null) {
				ArrayList<String> googleSkuItems = new ArrayList<String> ();
				for (int i = 0; i < DalleRioAdstrack.GAEASkuItems.size(); i++) {
					// Only ids starting with the package name are queried, e.g. for package
					// com.x.game the id com.x.game.gold100 is kept and other ids are dropped.
					if (DalleRioAdstrack.GAEASkuItems.get(i)
							.startsWith(context.getPackageName())) {
						googleSkuItems.add(DalleRioAdstrack.GAEASkuItems.get(i));
					}
				}
				DalleRioLogUtil.i(TAG, "googleSkuItems====================>" + googleSkuItems.toString());
				// The first argument true requests SKU details as well as owned purchases; the
				// listener runs later, so the captured context must stay usable until then.
				DalleRio.mHelper.queryInventoryAsync(true, googleSkuItems, new IabHelper.QueryInventoryFinishedListener() {
					@Override
					public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
						Log.d(TAG, "Query inventory finished."+DalleRioAdstrack.GAEASkuItems.size());
						Log.d(TAG, "Query inventory finished."+inventory);
						// Have we been disposed of in the meantime? If so, quit.
						if (DalleRio.mHelper==null)return ;
						if (result.isFailure()) {
							Log.d(TAG, "Query inventory finished."+DalleRioAdstrack.GAEASkuItems.size()+",data"+result);
							return;
						}
						Log.d(TAG, "Query inventory was successful--."+DalleRioAdstrack.GAEASkuItems.size());
						// Iterates the full unfiltered list; ids that were not queried have no
						// details in the inventory and are skipped by the check below.
						for (String productId : DalleRioAdstrack.GAEASkuItems) {
							DalleRioLogUtil.i(TAG, "需要开始查询的商品Item："+productId);
							SkuDetails skuDetails ;
							if (inventory==null||!inventory.hasDetails(productId))continue;
							skuDetails = inventory.getSkuDetails(productId);
							Log.d(TAG, "skuDetails my:"+skuDetails);
							if (skuDetails !=null){
								Log.d(TAG, "Query inventory was successful skuDetails=====");
								Log.d(TAG, "skuDetails.getDescription():"+skuDetails.getDescription());
								Log.d(TAG, "skuDetails.getPrice():"+skuDetails.getPrice());
								Log.d(TAG, "skuDetails.getSku():"+skuDetails.getSku());
								Log.d(TAG, "skuDetails.getTitle():"+skuDetails.getTitle());
								Log.d(TAG, "skuDetails.getType():"+skuDetails.getType());
								
								
					            String appsflyer_pay_amount = "";// appsflyer 付款金额
					            String appsflyer_pay_currency = "";// appsflyer 货币类型 
					            try {
									String a =  inventory.getSkuDetails(productId).toString();
									// The first 11 characters of the details' string form are
									// dropped and the rest parsed as JSON; any failure here is
									// handled and leaves currency and amount empty.
									String c = a.substring(11);
									JSONObject json = new JSONObject(c);

									DalleRioLogUtil.i(TAG, "a[1]:"+c);
									appsflyer_pay_currency = json.getString("price_currency_code");
									String pri = json.getString("price_amount_micros");
									Long lon =  Long.parseLong(pri);
									// Micros are millionths of the currency unit, e.g.
									// price_amount_micros 1990000 gives 1.99, stored as the string
									// "1.99".
									double d = (double)lon/1000000;
									appsflyer_pay_amount = Double.toString(d);
									DalleRioLogUtil.i(TAG, "appsflyer货币类型："+appsflyer_pay_currency);
									DalleRioLogUtil.i(TAG, "appsflyer货币钱数："+appsflyer_pay_amount);
								} catch (Exception e) {
									DalleRioExceptionUtil.handle(e);
								}
					            
					            DalleRioGoogleSkuDetails GAEAGoogleSkuDetails = new DalleRioGoogleSkuDetails();
					            GAEAGoogleSkuDetails.setDescription(skuDetails.getDescription());
								GAEAGoogleSkuDetails.setPrice(skuDetails.getPrice());
					            GAEAGoogleSkuDetails.setSku(skuDetails.getSku());
					            GAEAGoogleSkuDetails.setTitle(skuDetails.getTitle());
					            GAEAGoogleSkuDetails.setType(skuDetails.getType());
					            GAEAGoogleSkuDetails.setPayCurrency(appsflyer_pay_currency);
					            GAEAGoogleSkuDetails.setPayAmount(appsflyer_pay_amount);
					            try {
									// An entry for the same SKU overwrites the earlier one, so
									// repeated queries replace rather than duplicate; a toString
									// that is not valid JSON only prints the exception.
									DalleRio.GAEAGoogleSkuDetailsJSON.put(skuDetails.getSku(), new JSONObject(GAEAGoogleSkuDetails.toString()));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}	
						}				
						// Saved after the loop on every successful query, even when nothing was
						// added, so preferences match the shared JSON object.
						DalleRioSharedPreferencesUtil.setGoogleSkuDetailListJSONstr(context,
								DalleRio.GAEAGoogleSkuDetailsJSON.toString());
						DalleRioLogUtil.i(TAG, "google \u5546\u54c1\u4fe1\u606f\u8be6\u7ec6\u5217\u8868 \u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b"+DalleRio.GAEAGoogleSkuDetailsJSON);
					}
				});
			}else {
				DalleRioLogUtil.i(TAG, "DalleRioAdstrack.GAEASkuItems.isEmpty() or DalleRio.mHelper==null "
						+ "===> return");
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			DalleRioLogUtil.i(TAG, "initflag = "+initflag);
			// Retry the billing setup once
			if (initflag<1) {
				initflag++;
				DalleRioLogUtil.i(TAG, "initQueryInventoryAsync failed, gaeaGameinitStartUp again ");
				// Rebuilds the helper and reruns setup, whose success callback calls back into
				// this method; handler message 18 is posted 5 seconds later.
				DalleRioInitStartup.gaeaGameinitStartUp(context);
				DalleRio.DalleRioHandler.sendEmptyMessageDelayed(18, 5000);
			}
		}
	}
	
	/**
	* Accepts the developer payload of every purchase.
	*/
	static boolean verifyDeveloperPayload(Purchase p) {
		return true;
	}
	
}
