/*
 * Runs one in-app purchase of a single product once billing setup reports back. On success, it
 * queries the inventory with details for that one product and reads the price and currency into
 * the shared DalleRio.pay_amount and DalleRio.pay_currency fields. If the user already owns the
 * product, that purchase is verified and consumed. Otherwise the Google Play purchase flow is
 * launched, and the new purchase is verified and then consumed. A successful consume hands a
 * filled GaeaOrderInfo to DalleRio.gaeaPayment_ConsumeFinish. All state is static on DalleRio
 * (mHelper, the spinner, gaeaPayListener, the pay fields), and each callback stops early once
 * mHelper is null.
 */
package com.dallerio.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dallerio.android.googleinapp.paymark.DalleRioPurchasePayMark;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Inventory;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.googleinapp.util.SkuDetails;
import com.dallerio.android.model.GaeaOrderInfo;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * gaea_lite SDK google play内购--
 */
class DalleRioClosure14 implements IabHelper.OnIabSetupFinishedListener {

    /**
     * When no owned purchase is found, this must be an Activity, because it is cast to one for
     * launchPurchaseFlow. It is also handed to the toast, the purchase log and the consume-finish
     * call.
     */
    private final Context context;
    private final String productId;
    private final String payExt;
    private final String serverId;

    /**
     * The four values are captured here and used unchanged by every nested callback below.
     */
    DalleRioClosure14(String productId, String payExt, String serverId, Context context) {
        this.productId = productId;
        this.payExt = payExt;
        this.serverId = serverId;
        this.context = context;
    }

    /**
     * Called by IabHelper when setup ends; everything after this is chained through asynchronous
     * helper callbacks.
     */
    @Override
    public void onIabSetupFinished(IabResult result) {

        Log.d("DalleRio", "Setup finished." + productId);

        // On setup failure the spinner is dismissed and nothing further runs.
        if (!result.isSuccess()) {

            Log.d("DalleRio", "Problem setting up in-app billing:" + result);

            DalleRio.mSpinner_googleplay.dismiss();

            return;
        }

        // The helper is a shared static that can become null between callbacks, so each stage
        // re-checks it and quietly stops.
        if (DalleRio.mHelper == null) return;

        Log.d("DalleRio", "Setup successful. Begin Querying inventory." + productId);
        // The query lists only productId, so the inventory carries details for that SKU; the true
        // argument asks for those details.
        ArrayList<String> additionalSkuList = new ArrayList<String>();

        additionalSkuList.add(productId);

        DalleRio.mHelper.queryInventoryAsync(true, additionalSkuList, new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                Log.d("DalleRio", "Query inventory finished." + productId);
                Log.d("DalleRio", "Query inventory finished." + inventory);
                if (DalleRio.mHelper == null) return;
                // A failed query reports code 1 with the result text to gaeaPayListener, then
                // closes the spinner.
                if (result.isFailure()) {
                    Log.d("DalleRio", "Query inventory finished." + productId + ",data" + result);
                    DalleRio.gaeaPayListener.onComplete(1, "" + result);
                    DalleRio.mSpinner_googleplay.dismiss();
                    return;
                }
                Log.d("DalleRio", "Query inventory was successful--." + productId);
                Purchase myPurchase = null;
                // A single order object is captured by both consume callbacks. The owned-purchase
                // path fills it here, before consuming.
                GaeaOrderInfo gaeaOrderInfo_pay = new GaeaOrderInfo();
                if (inventory.hasPurchase(productId)) {
                    myPurchase = inventory.getPurchase(productId);
                    Log.d("DalleRio", " myPurchase:" + myPurchase);
                    if (myPurchase != null) {
                        //填写无缝登录假订单后台通知参数
                        gaeaOrderInfo_pay.setPay_ext(payExt);//pay_ext；
                        // The amount and currency copied here are whatever the DalleRio fields
                        // hold right now; the price parsing further down in this method has not
                        // run yet.
                        gaeaOrderInfo_pay.setPay_amount(DalleRio.pay_amount);//pay_amount
                        gaeaOrderInfo_pay.setPay_currency(DalleRio.pay_currency);//pay_currency;
                        gaeaOrderInfo_pay.setServerId(serverId);//serverid;

                        gaeaOrderInfo_pay.setProductCode(myPurchase.getSku());//sku
                        gaeaOrderInfo_pay.setOrderId(myPurchase.getOrderId());//orderid
                        gaeaOrderInfo_pay.setPackageName(myPurchase.getPackageName());//GP packagename
                        gaeaOrderInfo_pay.setToken(myPurchase.getToken());//GP token
                        gaeaOrderInfo_pay.setCid("13");//cpid是来源
                        Log.d("DalleRio", "Query inventory was successful myPurchase=====");
                        Log.d("DalleRio", " myPurchase.itemType():" + myPurchase.getItemType());
                        Log.d("DalleRio", " myPurchase.getOrderId():" + myPurchase.getOrderId());
                        Log.d("DalleRio", " myPurchase.getOriginalJson():" + myPurchase.getOriginalJson());
                        Log.d("DalleRio", " myPurchase.getPurchaseState():" + myPurchase.getPurchaseState());
                        Log.d("DalleRio", " myPurchase.getPurchaseTime():" + myPurchase.getPurchaseTime());
                        Log.d("DalleRio", " myPurchase.getSku():" + myPurchase.getSku());
                        Log.d("DalleRio", " myPurchase.getToken():" + myPurchase.getToken());
                        Log.d("DalleRio", " myPurchase.getSignature():" + myPurchase.getSignature());
                        Log.d("DalleRio", " myPurchase.getPackageName():" + myPurchase.getPackageName());
                        Log.d("DalleRio", " myPurchase.getDeveloperPayload():" + myPurchase.getDeveloperPayload());
                    }
                }

                SkuDetails skuDetails;
                // SKU details are only logged here; the price is read in the try block below.
                if (inventory.hasDetails(productId)) {
                    skuDetails = inventory.getSkuDetails(productId);
                    Log.d("DalleRio", "skuDetails my:" + skuDetails);
                    if (skuDetails != null) {
                        Log.d("DalleRio", "Query inventory was successful skuDetails=====");
                        Log.d("DalleRio", "skuDetails.getDescription():" + skuDetails.getDescription());
                        Log.d("DalleRio", "skuDetails.getPrice():" + skuDetails.getPrice());
                        Log.d("DalleRio", "skuDetails.getSku():" + skuDetails.getSku());
                        Log.d("DalleRio", "skuDetails.getTitle():" + skuDetails.getTitle());
                        Log.d("DalleRio", "skuDetails.getType():" + skuDetails.getType());
                    }
                }
                //获取货币值，货币单位
                try {
                    // 去掉 "SkuDetails:" 前缀，剩下的是 JSON
                    String skuJson = inventory.getSkuDetails(productId).toString().substring(11);
                    // If the details are missing or a key is absent, the exception goes to
                    // DalleRioExceptionUtil. The pay fields then keep their earlier values and the
                    // purchase flow still goes on.
                    JSONObject C1 = new JSONObject(skuJson);
                    DalleRioLogUtil.i("DalleRio", "a[1]:" + skuJson);
                    DalleRio.pay_currency = C1.getString("price_currency_code");//货币单位值
                    // Prices come in micros. For example, "4990000" / 1000000.0 gives 4.99, which
                    // is stored as the string "4.99".
                    long pay_amount_googl = Long.valueOf(C1.getString("price_amount_micros")).longValue();//货币值，需要转换
                    DalleRio.pay_amount = Double.toString(pay_amount_googl / 1000000.0);//转换
                    DalleRioLogUtil.i("DalleRio", "appsflyer货币类型：" + DalleRio.pay_currency);
                    DalleRioLogUtil.i("DalleRio", "appsflyer货币钱数：" + DalleRio.pay_amount);
                } catch (Exception e) {
                    DalleRioExceptionUtil.handle(e);
                }
                // An already-owned purchase is consumed only if verifyDeveloperPayload accepts it,
                // so the user can buy the product again.
                if (myPurchase != null && DalleRio.verifyDeveloperPayload(myPurchase)) {
                    DalleRio.mHelper.consumeAsync(inventory.getPurchase(productId), new IabHelper.OnConsumeFinishedListener() {

                        @Override
                        public void onConsumeFinished(Purchase purchase, IabResult result) {

                            Log.d("DalleRio", "Consumption finished. Purchase: " + purchase + ", result: " + result);
                            //支付前置回调
                            DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, purchase.getOrderId(), DalleRioPurchasePayMark.GOOGLE_BEFORE_CONSUMEASYNC);
                            // The pay mark and the purchase log are written before the helper
                            // check and whether or not the consume succeeded.
                            DalleRio.instaceManage.DalleRioPurchaseLogManage(context, payExt, DalleRio.pay_amount, DalleRio.pay_currency, serverId, purchase.getSku(), purchase.getPackageName(), purchase.getOrderId(), purchase.getToken());
                            if (DalleRio.mHelper == null) return;
                            // Only a successful consume delivers the order info filled earlier
                            // from the owned purchase.
                            if (result.isSuccess()) {
                                // 消耗成功，提供该笔购买
                                DalleRio.gaeaPayment_ConsumeFinish(context, gaeaOrderInfo_pay);
                            } else {
                                Log.d("DalleRio", "Consumption error.");
                            }
                            Log.d("DalleRio", "End consumption flow.");
                        }
                    });
                }
                // A new purchase is started only when no owned purchase exists for productId. It
                // passes request code 10001 and an empty developer payload.
                if (myPurchase == null) {
                    DalleRio.mHelper.launchPurchaseFlow((Activity) context, productId, 10001, new IabHelper.OnIabPurchaseFinishedListener() {

                        @Override
                        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                            Log.d("DalleRio", "Purchase finished: " + result + ", purchase: " + purchase);
                            if (DalleRio.mHelper == null) return;
                            // A failed or cancelled purchase reports code 1 to gaeaPayListener,
                            // shows the NOTICE_LANAGE_6 toast and closes the spinner.
                            if (result.isFailure()) {
                                //google play发生错误，支付未完成。
                                DalleRio.gaeaPayListener.onComplete(1, "" + result);
                                DalleRio.ShowToast(context, DalleRio.NOTICE_LANAGE_6);
                                DalleRio.mSpinner_googleplay.dismiss();
                                return;
                            }
                            // A purchase that fails payload verification returns without consuming
                            // it or notifying anyone.
                            if (!DalleRio.verifyDeveloperPayload(purchase)) {
                                //支付过程中，订单无效
                                Log.d("DalleRio", "!verifyDeveloperPayload(purchase)");
                                return;
                            }
                            Log.d("DalleRio", "Purchase successful.");
                            Log.d("DalleRio", "sku:" + purchase.getSku());
                            Log.d("DalleRio", "token:" + purchase.getToken());
                            Log.d("DalleRio", "json:" + purchase.getOriginalJson());
                            Log.d("DalleRio", "orderid:" + purchase.getOrderId());
                            Log.d("DalleRio", "Purchase successful finish.");
                            // 产品消耗programmatically
                            if (purchase.getSku().equals(productId)) {
                                Log.d("DalleRio", "Purchase. Starting consumption.");
                                DalleRio.mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {

                                    @Override
                                    public void onConsumeFinished(Purchase purchaseBak, IabResult result) {
                                        Log.d("DalleRio", "Consumption finished. Purchase: " + purchaseBak + ", result: " + result);
                                        Log.d("DalleRio", "sku:" + purchaseBak.getSku());
                                        Log.d("DalleRio", "token:" + purchaseBak.getToken());
                                        Log.d("DalleRio", "json:" + purchaseBak.getOriginalJson());
                                        Log.d("DalleRio", "orderid:" + purchaseBak.getOrderId());
                                        Log.d("DalleRio", "consumAsync successful finish.");
                                        //支付后置回调
                                        DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, purchaseBak.getOrderId(), DalleRioPurchasePayMark.GOOGLE_AFTER_CONSUMEASYNC);
                                        // As in the owned-purchase path, the mark and log run
                                        // before the result is checked.
                                        DalleRio.instaceManage.DalleRioPurchaseLogManage(context, payExt, DalleRio.pay_amount, DalleRio.pay_currency, serverId, purchaseBak.getSku(), purchaseBak.getPackageName(), purchaseBak.getOrderId(), purchaseBak.getToken());
                                        if (DalleRio.mHelper == null) return;
                                        if (result.isSuccess()) {
                                            // 消耗成功，提供该笔购买 pay_ext
                                            gaeaOrderInfo_pay.setPay_ext(payExt);
                                            gaeaOrderInfo_pay.setPay_amount(DalleRio.pay_amount);
                                            gaeaOrderInfo_pay.setPay_currency(DalleRio.pay_currency);
                                            gaeaOrderInfo_pay.setServerId(serverId);
                                            gaeaOrderInfo_pay.setProductCode(purchaseBak.getSku());
                                            gaeaOrderInfo_pay.setOrderId(purchaseBak.getOrderId());
                                            gaeaOrderInfo_pay.setPackageName(purchaseBak.getPackageName());
                                            gaeaOrderInfo_pay.setToken(purchaseBak.getToken());
                                            gaeaOrderInfo_pay.setCid("13");
                                            DalleRio.gaeaPayment_ConsumeFinish(context, gaeaOrderInfo_pay);
                                        } else {
                                            // A failed consume is only logged; gaeaPayListener is
                                            // not called and the spinner is left as it is.
                                            Log.d("DalleRio", "Consumption error.");
                                        }
                                        Log.d("DalleRio", "End consumption flow.");
                                    }
                                });
                            }
                        }

                    }, "");
                }
            }
        });
    }
}
