/*
 * Handles the inventory query that follows billing setup for one product. On failure it reports to
 * the global purchase listener and hides the spinner. On success it copies any owned purchase into
 * an order object, parses the product's currency and price into shared static fields, then either
 * consumes the owned purchase or starts a new purchase flow. Shared state lives in static fields
 * of DalleRioWebViewGoogleInAppPurchasev3, chiefly mHelper, pay_currency and pay_amount.
 * SetupFinishedListener creates it and passes itself as outer.
 */
package com.dallerio.android.webview.webpurchase;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Inventory;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.googleinapp.util.SkuDetails;
import com.dallerio.android.model.GaeaOrderInfo;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import org.json.JSONObject;

class ConsumeFlowListener implements IabHelper.QueryInventoryFinishedListener {
    private final Context context;
    private final String productId;
    private final String pay_ext;
    private final String serverId;
    final SetupFinishedListener outer;

    ConsumeFlowListener(SetupFinishedListener outer, String productId, String pay_ext, String serverId, Context context) {
        this.outer = outer;
        this.productId = productId;
        this.pay_ext = pay_ext;
        this.serverId = serverId;
        this.context = context;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, "Query inventory finished." + this.productId);
        Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, "Query inventory finished." + inventory);
        // Every later step calls mHelper, and when it is null the whole callback is skipped,
        // including reporting and dismissing the spinner.
        if (DalleRioWebViewGoogleInAppPurchasev3.mHelper != null) {
            if (result.isFailure()) {
                Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, "Query inventory finished." + this.productId + ",data" + result);
                // Reports code 1 with the result text to the global purchase listener, then hides
                // the Google Play spinner and stops before any consume or purchase.
                DalleRio.PURCHASE_LISTENER.onComplete(1, "" + result);
                DalleRio.mSpinner_googleplay.dismiss();
                return;
            }
            Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, "Query inventory was successful--." + this.productId);
            Purchase myPurchase = null;
            // Created even when nothing is owned; in that case it stays unfilled and is handed
            // as-is to the new purchase flow below.
            GaeaOrderInfo mGaeaOrderInfo = new GaeaOrderInfo();
            // When the inventory lists a purchase for this product, its SKU, order id, package
            // name and token are copied into the order together with the caller's extra data and
            // server id.
            if (inventory.hasPurchase(this.productId)) {
                myPurchase = inventory.getPurchase(this.productId);
                Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, " myPurchase:" + myPurchase);
                if (myPurchase != null) {
                    Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, "Query inventory was successful myPurchase=====");
                    Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, " myPurchase.itemType():" + myPurchase.getItemType());
                    Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, " myPurchase.getOrderId():" + myPurchase.getOrderId());
                    Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, " myPurchase.getOriginalJson():" + myPurchase.getOriginalJson());
                    Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, " myPurchase.getPurchaseState():" + myPurchase.getPurchaseState());
                    Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, " myPurchase.getPurchaseTime():" + myPurchase.getPurchaseTime());
                    Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, " myPurchase.getSku():" + myPurchase.getSku());
                    Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, " myPurchase.getToken():" + myPurchase.getToken());
                    Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, " myPurchase.getSignature():" + myPurchase.getSignature());
                    Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, " myPurchase.getPackageName():" + myPurchase.getPackageName());
                    Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, " myPurchase.getDeveloperPayload():" + myPurchase.getDeveloperPayload());
                    mGaeaOrderInfo.setPay_ext(this.pay_ext);
                    mGaeaOrderInfo.setServerId(this.serverId);
                    mGaeaOrderInfo.setProductCode(myPurchase.getSku());
                    mGaeaOrderInfo.setOrderId(myPurchase.getOrderId());
                    mGaeaOrderInfo.setPackageName(myPurchase.getPackageName());
                    mGaeaOrderInfo.setToken(myPurchase.getToken());
                    // The channel id is fixed at "13" for orders built here.
                    mGaeaOrderInfo.setCid("13");
                }
            }
            // Only logs the details; the price used later is parsed separately in the block below.
            if (inventory.hasDetails(this.productId)) {
                SkuDetails skuDetails = inventory.getSkuDetails(this.productId);
                Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, "skuDetails my:" + skuDetails);
                if (skuDetails != null) {
                    Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, "Query inventory was successful skuDetails=====");
                    Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, "skuDetails.getDescription():" + skuDetails.getDescription());
                    Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, "skuDetails.getPrice():" + skuDetails.getPrice());
                    Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, "skuDetails.getSku():" + skuDetails.getSku());
                    Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, "skuDetails.getTitle():" + skuDetails.getTitle());
                    Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, "skuDetails.getType():" + skuDetails.getType());
                }
            }
            // Any exception here, such as missing details or JSON that cannot be parsed, goes to
            // the exception handler and the flow continues, leaving pay_currency and pay_amount at
            // their previous values.
            try {
                String test_json = inventory.getSkuDetails(this.productId).toString();
                // drop the toString() prefix, leaving the JSON part
                String ba = test_json.substring(11);
                JSONObject json = new JSONObject(ba);
                DalleRioLogUtil.i(DalleRioWebViewGoogleInAppPurchasev3.TAG, "a[1]:" + ba);
                DalleRioWebViewGoogleInAppPurchasev3.pay_currency = json.getString("price_currency_code");
                // price_amount_micros counts millionths of the currency unit, so for example
                // 4990000 divided by 1000000.0 becomes the string "4.99".
                DalleRioWebViewGoogleInAppPurchasev3.pay_amount = Double.toString(Long.valueOf(Long.parseLong(json.getString("price_amount_micros"))).longValue() / 1000000.0d);
                DalleRioLogUtil.i(DalleRioWebViewGoogleInAppPurchasev3.TAG, "appsflyer货币类型：" + DalleRioWebViewGoogleInAppPurchasev3.pay_currency);
                DalleRioLogUtil.i(DalleRioWebViewGoogleInAppPurchasev3.TAG, "appsflyer货币钱数：" + DalleRioWebViewGoogleInAppPurchasev3.pay_amount);
            } catch (Exception e) {
                DalleRioExceptionUtil.handle(e);
            }
            // The owned purchase is consumed only when the payload check passes, and the result
            // goes to PlainConsumeFinishListener; an owned purchase that fails the check matches
            // neither branch, so nothing further happens.
            if (myPurchase != null && DalleRioWebViewGoogleInAppPurchasev3.verifyDeveloperPayload(myPurchase)) {
                DalleRioWebViewGoogleInAppPurchasev3.mHelper.consumeAsync(inventory.getPurchase(this.productId), new PlainConsumeFinishListener(this, this.context, this.pay_ext, this.serverId));
            }
            // With no owned purchase, starts a new purchase of the product with request code 10001
            // and an empty payload; the context must be an Activity, and PurchaseFinishListener
            // receives the unfilled order.
            if (myPurchase == null) {
                DalleRioWebViewGoogleInAppPurchasev3.mHelper.launchPurchaseFlow((Activity) this.context, this.productId, 10001, new PurchaseFinishListener(this, this.context, this.productId, mGaeaOrderInfo, this.pay_ext, this.serverId), "");
            }
        }
    }
}
