/*
 * Handles the billing helper's setup callback for one product purchase. On success it queries the
 * inventory, including this product's SKU details, and then either consumes a purchase the user
 * already owns or launches a new purchase flow. The constructor captures the product id, pay
 * listener, hosting context, pay_ext value and server id; the last two and the owned purchase's
 * data are copied into a GaeaOrderInfo that is handed to the follow-up closure. Signature,
 * purchase JSON, amount and currency are also written to static fields of
 * DalleRioGoogleInAppPurchaseV3 for later use by the purchase activity. Several steps return early
 * if the shared static mHelper has become null.
 */
package com.dallerio.android.activitygooglepurchase;

import android.app.Activity;
import android.content.Context;

import com.dallerio.android.DalleRio;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Inventory;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.googleinapp.util.SkuDetails;
import com.dallerio.android.model.GaeaOrderInfo;
import com.dallerio.android.model.GaeaPayInfo;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import org.json.JSONObject;

import java.util.ArrayList;

class DalleRioGoogleInAppPurchaseV3Closure implements IabHelper.OnIabSetupFinishedListener {
    private final String productId;
    /**
     * Gets result code 1 with a message when setup or the inventory query fails.
     */
    private final DalleRio.IGaeaPayListener listener;
    /**
     * Cast to Activity wherever a failure finishes the screen and when launching the purchase
     * flow, so it must be an Activity instance.
     */
    private final Context context;
    /**
     * Copied into the order info and also passed to both follow-up closures.
     */
    private final String payExt;
    private final String serverId;

    DalleRioGoogleInAppPurchaseV3Closure(String productId, DalleRio.IGaeaPayListener listener, Context context, String payExt, String serverId) {
        this.productId = productId;
        this.listener = listener;
        this.context = context;
        this.payExt = payExt;
        this.serverId = serverId;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
       DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "Setup finished."+ productId);

        // On setup failure the listener is told first, then the hosting Activity is finished; no
        // query is started.
        if (!result.isSuccess()) {
            listener.onComplete(1,"\u652f\u4ed8\u521d\u59cb\u5316\u5931\u8d25");
             ((Activity) context).finish();
            // Oh noes, there was a problem.
            DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "Problem setting up in-app billing:" + result);
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (DalleRioGoogleInAppPurchaseV3.mHelper == null) return;

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "Setup successful. Querying inventory."+ productId);
        // Passing the product id as an additional SKU is what lets hasDetails/getSkuDetails below
        // find its price data.
        ArrayList<String> additionalSkuList = new ArrayList<String>();
        additionalSkuList.add(productId);
        DalleRioGoogleInAppPurchaseV3.mHelper.queryInventoryAsync(true, additionalSkuList,new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
               DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "Query inventory finished."+ productId);
               DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "Query inventory finished."+ inventory);

			    	// Is it a failure?
					if (DalleRioGoogleInAppPurchaseV3.mHelper == null){
						return;
					}


					// A failed query reports code 1 and closes the Activity, skipping both the
					// consume and purchase branches.
					if (result.isFailure()) {
                            DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "Query inventory finished."+ productId+",data"+ result);
                            listener.onComplete(1,"\u67e5\u8be2\u5931\u8d25");
                            ((Activity)context).finish();
						}else{
						DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "Query inventory was successful--."+ productId);
                            Purchase myPurchase = null;
							new GaeaPayInfo();
                            GaeaOrderInfo gaeaOrderInfo = new GaeaOrderInfo();
							DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "inventory--"+inventory);
							DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "inventory.hasPurchase(productId)--"+inventory.hasPurchase(productId));
							// myPurchase stays null unless the product is already owned, and that
							// null later decides between consuming and buying.
							if(inventory != null && inventory.hasPurchase(productId)) {
								 myPurchase = inventory.getPurchase(productId);
                                DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", " myPurchase:"+ myPurchase);
								if (myPurchase != null) {

									// The order info is filled only from an owned purchase; in the
									// new-purchase case it carries just the amount and currency
									// set below.
									gaeaOrderInfo.setPay_ext(payExt);
									gaeaOrderInfo.setServerId(serverId);
									gaeaOrderInfo.setProductCode(myPurchase.getSku());
                                    gaeaOrderInfo.setOrderId(myPurchase.getOrderId());
                                    gaeaOrderInfo.setPackageName(myPurchase.getPackageName());
                                    gaeaOrderInfo.setToken(myPurchase.getToken());
									gaeaOrderInfo.setCid("13");
									// Stored statically so the activity's AppsFlyer listener can
									// send them with validateAndTrackInAppPurchase.
									DalleRioGoogleInAppPurchaseV3.signature = myPurchase.getSignature();
									DalleRioGoogleInAppPurchaseV3.purchaseData = myPurchase.getOriginalJson();

									DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "Query inventory was successful myPurchase=====");
									DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", " myPurchase.itemType():"+ myPurchase.getItemType());
									DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", " myPurchase.getOrderId():"+ myPurchase.getOrderId());
									DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", " myPurchase.getOriginalJson():"+ myPurchase.getOriginalJson());
									DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", " myPurchase.getPurchaseState():"+ myPurchase.getPurchaseState());
									DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", " myPurchase.getPurchaseTime():"+ myPurchase.getPurchaseTime());
									DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", " myPurchase.getSku():"+ myPurchase.getSku());
									DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", " myPurchase.getToken():"+ myPurchase.getToken());
									DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", " myPurchase.getSignature():"+ myPurchase.getSignature());
									DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", " myPurchase.getPackageName():"+ myPurchase.getPackageName());
									DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", " myPurchase.getDeveloperPayload():"+ myPurchase.getDeveloperPayload());

								}
							}


						     // SKU details are only logged here; the price is read again from the
						     // JSON below.
						     if (inventory != null && inventory.hasDetails(productId)) {
								 SkuDetails skuDetails = null;
								 skuDetails = inventory.getSkuDetails(productId);
									 DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "skuDetails my:" + skuDetails);
									 if (skuDetails != null) {
										 DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "Query inventory was successful skuDetails=====");
										 DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "skuDetails.getDescription():" + skuDetails.getDescription());
										 DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "skuDetails.getPrice():" + skuDetails.getPrice());
										 DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "skuDetails.getSku():" + skuDetails.getSku());
										 DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "skuDetails.getTitle():" + skuDetails.getTitle());
										 DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "skuDetails.getType():" + skuDetails.getType());

									 }
								 }

							     // Any exception here (details absent, malformed JSON, non-numeric
							     // micros) finishes the Activity, but execution still continues to
							     // the consume and purchase branches.
							     try {
									 String valuea = inventory.getSkuDetails(productId).toString();
									 String a =  valuea;
									 // skip the toString() prefix to get the raw JSON
									 a = (String) a.substring(11);
									 JSONObject jsonObject = new JSONObject(a);
								     DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3","a[1]:"+ a);
									 DalleRioGoogleInAppPurchaseV3.pay_currency = jsonObject.getString("price_currency_code");
									 // price_amount_micros is millionths of the currency unit:
									 // "4990000" parses to 4990000 and divides to 4.99, stored as
									 // the string "4.99".
									 Long alongTemp =  Long.parseLong(jsonObject.getString("price_amount_micros"));
                                     DalleRioGoogleInAppPurchaseV3.pay_amount = Double.toString(Long.valueOf(alongTemp).longValue()/1000000.0);
									 gaeaOrderInfo.setPay_amount(DalleRioGoogleInAppPurchaseV3.pay_amount);
                                     gaeaOrderInfo.setPay_currency(DalleRioGoogleInAppPurchaseV3.pay_currency);

                                     DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "\u8d27\u5e01\u7c7b\u578b\uff1a"+ DalleRioGoogleInAppPurchaseV3.pay_currency);
                                     DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "\u8d27\u5e01\u94b1\u6570\uff1a"+ DalleRioGoogleInAppPurchaseV3.pay_amount);
							     } catch (Exception e) {
                                     ((Activity) context).finish();
								     DalleRioExceptionUtil.handle(e);
								 }

								// An owned purchase that passes verifyDeveloperPayload is
								// consumed; if it fails verification, neither branch below runs
								// and nothing further is called here.
								if(myPurchase != null && DalleRio.verifyDeveloperPayload(myPurchase)) {
								if (DalleRioGoogleInAppPurchaseV3.mHelper != null) {
									// flagEndAsync runs before each follow-up asynchronous call,
									// here the consume and below the purchase flow.
									DalleRioGoogleInAppPurchaseV3.mHelper.flagEndAsync();
								}
									DalleRioGoogleInAppPurchaseV3.mHelper.consumeAsync(inventory.getPurchase(productId),
											new GaeaGameGoogleInAppPurchaseV3Closure1x1x1(this, context, payExt, serverId, gaeaOrderInfo));
							}
							// With nothing owned, a new purchase flow starts on the Activity using
							// request code 10001; the activity's onActivityResult forwards that
							// result to mHelper.handleActivityResult.
							if(myPurchase == null) {
									if (DalleRioGoogleInAppPurchaseV3.mHelper != null) {
										DalleRioGoogleInAppPurchaseV3.mHelper.flagEndAsync();
									}
                                DalleRioLogUtil.i("GaeaGameGoogleInAppPurchaseV3", "myPurchase==null");
								DalleRioGoogleInAppPurchaseV3.mHelper.launchPurchaseFlow((Activity) context, productId, 10001,
                                        new GaeaGameGoogleInAppPurchaseV3Closure1x1x2(this, serverId, payExt, context, productId, gaeaOrderInfo), "");



							}
					}
				}
				});
			}

    }
