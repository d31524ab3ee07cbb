/*
 * Runs an in-app purchase through the NIAPHelper store library and hands a successful order to the
 * DalleRio payment flow. nstoreInAppPurchasev3 saves the request in static fields and records a
 * pending order under a fresh userId_UUID payload. It then creates and initializes the helper if
 * needed and queries the purchases the user already owns. An owned purchase for the same product
 * and user is replayed as a replacement order or consumed; otherwise requestPayment starts a new
 * payment, checked by payload, RSA signature and product code before
 * DalleRio.gaeaPayment_ConsumeFinish. Consumption runs later through the serverCheckFinished
 * message or consumeAsync, and all listeners share the static fields, so a second call before the
 * first finishes overwrites its state.
 */
package com.dallerio.nstore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.googleinapp.paymark.DalleRioPurchasePayMark;
import com.dallerio.android.model.GaeaOrderInfo;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.GaeaPreventLostOrders;
import com.naver.android.appstore.iap.NIAPHelper;
import com.naver.android.appstore.iap.NIAPHelperErrorType;
import com.naver.android.appstore.iap.Purchase;
import com.galdeno.DalleRioDBHelper;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.UUID;

public class DalleRioNstoreIapPurchaseV2 extends Activity {
	private static final String TAG = "GaeaGameNstoreIapPurchaseV2";
	/**
	 * Sent as the cid of every order built here; the replacement path writes the same value as the
	 * literal "20".
	 */
	public static int CHANNEL_NSTORE_ID = 20;
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
	private static final String KEY_ALGORITHM = "RSA";
	/**
	 * Message codes handled by nstoreIaphandler; serverCheckFinished is public so other classes
	 * can post it once the server has confirmed an order.
	 */
	private static final int initFinished = 3000;
	private static final int CheckPurchasesFinished = 1000;
	public static final int serverCheckFinished = 2000;
	/**
	 * Request code passed to every requestPayment call made here.
	 */
	private static final int NIAP_REQUEST_CODE = 100;
	private static String productId;
	/**
	 * Developer payload of the current purchase, built by getPayLoad as userId + "_" + UUID; it
	 * keys the local pending-order row and must match the payload the store returns.
	 */
	static String pay_load;
	/**
	 * Overwritten by each nstoreInAppPurchasev3 call before any listener reads it.
	 */
	private static String pay_ext = "user001";
	static String pay_currency;
	static String pay_amount;
	static Context context;
	static DalleRio.IGaeaPayListener gaeaPayListener;
	static String serverId;
	static GaeaOrderInfo gaeaOrderInfo;
	/**
	 * Purchase returned by a successful payment, kept so that a later serverCheckFinished message
	 * or consumeAsync call can consume it; the consume listener resets it to null.
	 */
	private static Purchase purchase = null;

	// Drives the purchase steps by message code
	public static Handler nstoreIaphandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DalleRioLogUtil.i(TAG, "msg.what = " + msg.what);
			// Every branch first checks niapHelper, because the consume listener destroys the
			// helper and a late message could arrive after that; with no helper the payment
			// activity is closed instead of calling the store.
			switch (msg.what) {
	
			case CheckPurchasesFinished:
				DalleRioLogUtil.i(TAG, "CheckPurchasesFinished start " + msg.what);
				if (niapHelper == null) {
					DalleRioLogUtil.i(TAG,
							"CheckPurchasesFinished niapHelper == null");
		
					DalleRioLogUtil.i(TAG,
							"CheckPurchasesFinished niapHelper == null");
					GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner
							.dismiss();
					if (GaeaNstoreIapV2PaymentActivity.ctx != null
							&& !GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
						GaeaNstoreIapV2PaymentActivity.ctx.finish();
					}
				
				} else {
					DalleRioLogUtil.i(TAG,
							"CheckPurchasesFinished niapHelper ！= null");
					// Starts the store payment directly, without first looking for unconsumed
					// purchases as the initFinished path does.
					niapHelper.requestPayment(
							(Activity) context, productId, pay_load,
							NIAP_REQUEST_CODE, requestPaymentListener);
				}
				break;
			case initFinished:
				if (niapHelper == null) {
					DalleRioLogUtil.i(TAG,
							"initFinished niapHelper == null");
					Message pd_msg = new Message();
					// With no helper, a message with what = 4 goes to DalleRio's handler instead
					// of dismissing the spinner as the other branches do.
					pd_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(pd_msg);

					if (GaeaNstoreIapV2PaymentActivity.ctx != null
							&& !GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
						GaeaNstoreIapV2PaymentActivity.ctx.finish();
					}
				
				} else {
					DalleRioLogUtil.i(TAG,
							"initFinished niapHelper ！= null");
					niapHelper.getPurchasesAsync(getPurchasesListener);
				}

				break;
			case serverCheckFinished:
				if (niapHelper == null) {
					DalleRioLogUtil.i(TAG,
							"serverCheckFinished niapHelper == null");
					GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner
							.dismiss();
					if (GaeaNstoreIapV2PaymentActivity.ctx != null
							&& !GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
						GaeaNstoreIapV2PaymentActivity.ctx.finish();
					}

				} else {
					// Nothing is consumed when no successful payment has been stored yet.
					if (purchase != null) {
						niapHelper.consumeAsync(purchase, consumeListener);
	

					}
				}

			}
		}
	};
	public static NIAPHelper niapHelper = null;
	// 游戏应用相关参数
	public static String BASE64_PUBLIC_KEY = "";
	public static String NSTORE_APP_LINK = "http://nstore.naver.com/appstore/web/detail.nhn?productNo=1672353";

	// NIAPHelper 初始化监听
	static NIAPHelper.OnInitializeFinishedListener onInitializeFinishedListener = new NIAPHelper.OnInitializeFinishedListener() {

		@Override
		public void onSuccess() {
			// After initialization the next step is always the owned-purchase query, so leftover
			// purchases are handled before a new payment can start.
			if (niapHelper == null) {
			
				if (GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner != null){
					GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner
					.dismiss();
				}
					
				if (GaeaNstoreIapV2PaymentActivity.ctx != null
						&& !GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
					GaeaNstoreIapV2PaymentActivity.ctx.finish();
				}
			
			} else {
				Log.d(TAG, "initialize finished.");
				niapHelper.getPurchasesAsync(getPurchasesListener);
			}
		}

		@Override
		public void onFail(NIAPHelperErrorType errorType) {
			if (GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner != null){
				GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner
				.dismiss();
			}
			
			// The game is told of the failure with code 1 before the error type is examined, so it
			// is notified in both branches.
			gaeaPayListener.onComplete(1, "支付初始化失败");
		
			if (errorType == NIAPHelperErrorType.NEED_INSTALL_OR_UPDATE_APPSTORE) {
				// For a missing or outdated store app, the helper opens the install or update
				// screen on DalleRio.context and the payment activity is closed without an alert.
				niapHelper
						.updateOrInstallAppstore((Activity) DalleRio.context);

				if (GaeaNstoreIapV2PaymentActivity.ctx != null
						&& !GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
					GaeaNstoreIapV2PaymentActivity.ctx.finish();
				}
			
			} else {
				complain("NIAPHelper initialize failed", errorType);
			}
		}
	};

	/* 消费订单 */
	static NIAPHelper.ConsumeListener consumeListener = new NIAPHelper.ConsumeListener() {
		// Runs after a stored purchase is consumed; it only logs the purchase details and then
		// clears the per-purchase state, so the next nstoreInAppPurchasev3 call starts fresh.
		@Override
		public void onSuccess(Purchase purchaseList) {
			DalleRioLogUtil.i(TAG, "消费新支付订单成功，开始调服务器验证！");
			// 消费成功，返回的购买信息
			DalleRioLogUtil
					.i(TAG,
							"Consumption finished. Purchase: "
									+ purchaseList
									+ ", result: "
									+ purchaseList
											.getOriginalPurchaseAsJsonText());

			DalleRioLogUtil.i(TAG,
					"ProductCode:" + purchaseList.getProductCode());
			DalleRioLogUtil.i(TAG, "token:" + purchaseList.getPurchaseToken());
			DalleRioLogUtil.i(TAG, "json:"
					+ purchaseList.getOriginalPurchaseAsJsonText());
			DalleRioLogUtil.i(TAG, "orderid:" + purchaseList.getPaymentSeq());

			DalleRioLogUtil.i(TAG, "nonce:" + purchaseList.getNonce());
			DalleRioLogUtil.i(TAG, "consumAsync successful finish.");
			purchase = null;
			productId=null;
			gaeaPayListener = null;
			context = null;
			serverId = null;
			gaeaOrderInfo = null;
			
			if (GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner != null){
				GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner
				.dismiss();
			}
			
			// The helper is destroyed after each completed consume, so the next purchase rebuilds
			// and re-initializes it in nstoreInAppPurchasev3.
			GaeaNstoreIapV2PaymentActivity.distroyNiapHelper();
			if (GaeaNstoreIapV2PaymentActivity.ctx != null
					&& !GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
				GaeaNstoreIapV2PaymentActivity.ctx.finish();
			}

		}

		@Override
		public void onFail(NIAPHelperErrorType errorType) {
			
			// A failed consume clears the same state and closes the activity as a successful one,
			// so the purchase is left for the next owned-purchase query to find.
			purchase = null;
			productId=null;
			gaeaPayListener = null;
			context = null;
			serverId = null;
			gaeaOrderInfo = null;
			
			if (GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner != null){
				GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner
				.dismiss();
			}
			
			if (errorType == NIAPHelperErrorType.PRODUCT_NOT_OWNED) {
				DalleRioLogUtil.i("You don't have product.",
						errorType.toString());
			} else {
				DalleRioLogUtil.i("consumeAsync failed", errorType.toString());
			}
			
			GaeaNstoreIapV2PaymentActivity.distroyNiapHelper();
			if (GaeaNstoreIapV2PaymentActivity.ctx != null
					&& !GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
				GaeaNstoreIapV2PaymentActivity.ctx.finish();
			}
		}
	};

	/* 支付回调 */
	static NIAPHelper.RequestPaymentListener requestPaymentListener = new NIAPHelper.RequestPaymentListener() {
		// Receives the store result of a new payment; the purchase is stored first so that it can
		// be consumed later even if the checks below stop the flow.
		@Override
		public void onSuccess(Purchase purchaseList) {
			DalleRioLogUtil.i(TAG, "requestPaymentListener onSuccess");
			// 支付成功，返回的购买信息
			purchase =purchaseList;

			// The order and DalleRio.payInfo are filled and the purchase is logged before any
			// verification, so the analytics mark and purchase log record every store success.
			gaeaOrderInfo = new GaeaOrderInfo();
			gaeaOrderInfo.setOrderId(purchaseList.getPaymentSeq());
			gaeaOrderInfo.setServerId(serverId);
			gaeaOrderInfo.setProductCode(purchaseList.getProductCode());
			gaeaOrderInfo.setPay_currency("KRW");
			gaeaOrderInfo.setPay_ext(pay_ext);
			gaeaOrderInfo
					.setNstore_payload(purchaseList.getDeveloperPayload());
			gaeaOrderInfo.setSignature(purchaseList.getSignature());
			gaeaOrderInfo.setToken(purchaseList.getPurchaseToken());
			gaeaOrderInfo.setNonce(String.valueOf(purchaseList.getNonce()));
			gaeaOrderInfo.setCid(String.valueOf(CHANNEL_NSTORE_ID));
			gaeaOrderInfo.setPay_amount(pay_amount);

			DalleRio.payInfo.setOrderId(purchaseList.getPaymentSeq());
			DalleRio.payInfo.setPay_ext(pay_ext);
			DalleRio.payInfo.setProductCode(purchaseList.getProductCode());

		

			// 打点
			DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo,
					purchaseList.getPaymentSeq(),
					DalleRioPurchasePayMark.STORE_SUCCESS);

			DalleRio.instaceManage.DalleRioPurchaseLogManage(context, pay_ext,
					pay_amount, pay_currency, serverId,
					purchaseList.getProductCode(),
					purchaseList.getPackageName(), purchaseList.getPaymentSeq(),
					purchaseList.getPurchaseToken());

			DalleRioLogUtil.i(TAG, "支付成功逻辑开始");
			if (niapHelper == null) {
			
				if (GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner != null){
					GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner
					.dismiss();
				}
				
				if (GaeaNstoreIapV2PaymentActivity.ctx != null
						&& !GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
					GaeaNstoreIapV2PaymentActivity.ctx.finish();
				}
			
			} else {

				// Both payload checks must pass: the payload must start with the current user's id
				// plus "_", and it must equal the pay_load generated for this very call, so a
				// payload left over from an earlier session is rejected.
				if (!verifyDeveloperPayload(DalleRio.LOGIN_AUTH_USERID, purchaseList)
						|| !TextUtils.equals(pay_load, purchaseList.getDeveloperPayload())) {
					DalleRioLogUtil
							.i(TAG,
									"Error has occurred while purchasing. Payload verification failed.");
					complain("Error has occurred while purchasing. Payload verification failed.");
				} else {
					boolean isSignatureVerified;

					// Checked locally against BASE64_PUBLIC_KEY; any exception inside
					// isValidSignature counts as a failed check.
					isSignatureVerified = isValidSignature(
							purchaseList.getSignature(),
							purchaseList.getOriginalPurchaseAsJsonText());

					if (!isSignatureVerified) {
						DalleRioLogUtil
								.i(TAG,
										"Error has occurred while purchasing. Signature verification failed.");
						complain("Error has occurred while purchasing. Signature verification failed.");
					} else {
						// Only a purchase for the requested productId is forwarded; for any other
						// product code no branch runs and the spinner and activity are left as
						// they are.
						if (purchaseList.getProductCode().equals(productId)) {

							gaeaOrderInfo.setOrderId(purchaseList
									.getPaymentSeq());
							gaeaOrderInfo.setServerId(serverId);
							gaeaOrderInfo
									.setProductCode(purchaseList.getProductCode());
							gaeaOrderInfo.setPay_currency("KRW");
							gaeaOrderInfo.setPay_ext(pay_ext);
							gaeaOrderInfo
									.setSignature(purchaseList.getSignature());
							gaeaOrderInfo
									.setToken(purchaseList.getPurchaseToken());
							gaeaOrderInfo.setNonce(String.valueOf(purchaseList
									.getNonce()));
							gaeaOrderInfo.setCid(String
									.valueOf(CHANNEL_NSTORE_ID));
							gaeaOrderInfo.setPay_amount(pay_amount);
							DalleRioLogUtil.i(TAG, "支付成功，开始消费订单");
							// Hands the order to DalleRio for confirmation; the store purchase
							// itself is consumed afterwards through serverCheckFinished or
							// consumeAsync, using the purchase stored above.
							DalleRio.gaeaPayment_ConsumeFinish(context, gaeaOrderInfo);

						}
					}

				}
			}

		}

		@Override
		public void onFail(NIAPHelperErrorType errorType) {
			DalleRioLogUtil.i(TAG, "支付失败逻辑开始");
			// 支付失败，返回的Error信息

			DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo,
					errorType.toString(),
					DalleRioPurchasePayMark.STORE_ERROR);
			DalleRio.instaceManage.DalleRioPurchaseLogManage(context, pay_ext,
					pay_amount, pay_currency, serverId, productId,
					context.getPackageName(), "no order id! nstore payment failed!", "error: "
							+ errorType.toString());
			// Code -20 marks a store failure to the game, distinct from 1 for init or query
			// failure and -1 for cancel.
			gaeaPayListener.onComplete(-20, errorType.getErrorDetails());
			complain(errorType.getErrorDetails());
			// Removes the pending-order row that nstoreInAppPurchasev3 inserted under this
			// payload, so the failed payment is not later replayed as a lost order.
			DalleRio.db.delete_lostOrderbypayload_data(pay_load);
			pay_load = null;
			if (GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner != null){
				GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner
				.dismiss();
			}
			
			if (GaeaNstoreIapV2PaymentActivity.ctx != null
					&& !GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
				GaeaNstoreIapV2PaymentActivity.ctx.finish();
			}
		
		}

		@Override
		public void onCancel() {
			// The log text says onSuccess, but this branch is the user cancelling; the game gets
			// code -1.
			DalleRioLogUtil.i(TAG, "requestPaymentListener onSuccess");
			DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo,
					"nstore_payment", DalleRioPurchasePayMark.PAYMENT_CANNCEL);

			DalleRio.instaceManage.DalleRioPurchaseLogManage(context, pay_ext,
					pay_amount, pay_currency, serverId, productId,
					context.getPackageName(), "no order id! nstore payment cancel!", "payment cancel");
			gaeaPayListener.onComplete(-1, "onCancel");
			// As in onFail, the pending-order row for this payload is deleted and pay_load
			// cleared.
			DalleRio.db.delete_lostOrderbypayload_data(pay_load);
			pay_load = null;
			if (GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner != null){
				GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner
				.dismiss();
			}
			
			if (GaeaNstoreIapV2PaymentActivity.ctx != null
					&& !GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
				GaeaNstoreIapV2PaymentActivity.ctx.finish();
			}
		}
	};

	/**
	 * Looks through the purchases the user owns but has not consumed, so an earlier paid but
	 * unfinished order is settled before a new payment starts.
	 */
	static NIAPHelper.GetPurchasesListener getPurchasesListener = new NIAPHelper.GetPurchasesListener() {
		@Override
		public void onSuccess(List<Purchase> purchases) {
			// 查询的订单信息
			if (DalleRioNstoreIapPurchaseV2.niapHelper != null) {
				DalleRioLogUtil.i(TAG,
						"getPurchasesListener niapHelper ！= null");
				// The loop variable shadows the static purchase field, so this path never sets
				// that field; consumption here goes through the replacement flow or
				// LeavePurchaseConsumeListener instead.
				for (Purchase purchase : purchases) {
					if (purchase.getProductCode().equals(productId)) {
						DalleRioLogUtil.i(
								TAG,
								"有未消费的订单:produce_id === "
										+ purchase.getProductCode());

						// A purchase whose payload was made for another user is skipped; for user
						// "u1", payload "u10_..." fails because it does not start with "u1_".
						if (verifyDeveloperPayload(DalleRio.LOGIN_AUTH_USERID,
								purchase)) {
							DalleRioDBHelper db = DalleRioDBHelper
									.getInsatnce(DalleRioNstoreIapPurchaseV2.context);

							boolean tableIsExist = db
									.tableIsExist("TABLE_NAME_LOSTORDERS");
							DalleRioLogUtil.i(TAG,
									"TABLE_NAME_LOSTORDERS == "
											+ tableIsExist);
							// Looks up the row saved by GaeaPreventLostOrders.insertOrder for that
							// payload, which holds the server_id and pay_ext of the original
							// request.
							Cursor cursor = db
									.select_lostOrdersbyPayload_data(purchase
											.getDeveloperPayload());

							DalleRioLogUtil.i("cursor", cursor.toString());

							// With a saved row, the order is rebuilt from the stored server_id and
							// pay_ext, not from the current call's values, because the purchase
							// belongs to an earlier request.
							if (cursor != null && cursor.moveToFirst()) {

								int server_idnum = cursor
										.getColumnIndex("server_id");
								int pay_extnum = cursor
										.getColumnIndex("pay_ext");

								cursor.moveToFirst();

								String server_id = cursor
										.getString(server_idnum);
								String pay_ext = cursor
										.getString(pay_extnum);

								GaeaOrderInfo gaeaOrderInfo = new GaeaOrderInfo();
								gaeaOrderInfo.setOrderId(purchase
										.getPaymentSeq());
								gaeaOrderInfo.setServerId(server_id);
								gaeaOrderInfo.setProductCode(purchase
										.getProductCode());
								gaeaOrderInfo.setPay_currency("KRW");
								gaeaOrderInfo.setPay_ext(pay_ext);
								gaeaOrderInfo.setNstore_payload(purchase
										.getDeveloperPayload());
								gaeaOrderInfo.setSignature(purchase
										.getSignature());
								gaeaOrderInfo.setToken(purchase
										.getPurchaseToken());
								gaeaOrderInfo.setNonce(String
										.valueOf(purchase.getNonce()));
								// Equals CHANNEL_NSTORE_ID written as a literal.
								gaeaOrderInfo.setCid("20");
								gaeaOrderInfo.setNstore_purchase(purchase);

								DalleRioLogUtil.i(TAG, "补单开始...");
								DalleRioLogUtil.i("server_id", server_id);
								DalleRioLogUtil.i("pay_ext", pay_ext);

								DalleRioLogUtil.i(TAG, "have leaveorder");
								// DalleRio.gaeaReplacementOrder takes over the order; the purchase
								// travels inside gaeaOrderInfo through setNstore_purchase.
								DalleRio.gaeaReplacementOrder(
										DalleRioNstoreIapPurchaseV2.context,
										gaeaOrderInfo);
							} else {
								DalleRioLogUtil
										.i(TAG,
												"本地没有存档掉单信息");
								// With no local record the purchase is consumed right away through
								// GaeaNstorerReplacementOrder's listener, so it no longer blocks
								// buying the same product.
								niapHelper
										.consumeAsync(
												purchase,
												GaeaNstorerReplacementOrder.LeavePurchaseConsumeListener);
							}
							cursor.close();
							// Only the first matching purchase is handled per query, and the
							// return skips requestPayment, so the user's new payment does not
							// start in this call.
							return;
						}
					}
				}
				DalleRioLogUtil.i(TAG, "getPurchasesListener end");

				// Reached only when no owned purchase matched the product and the user, so a new
				// payment starts with this call's pay_load.
				niapHelper.requestPayment((Activity) DalleRioNstoreIapPurchaseV2.context,
						productId, pay_load, NIAP_REQUEST_CODE,
						requestPaymentListener);
			} else {
				DalleRioLogUtil.i(TAG, "getPurchasesListener niapHelper == null");
			}

		}

		@Override
		public void onFail(NIAPHelperErrorType errorType) {
			// Code 1 is sent before the alert, and the alert text is chosen by the error type.
			gaeaPayListener.onComplete(1, "Get Purchases failed." + errorType);
			if (GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner != null){
				GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner
				.dismiss();
			}
			
			if (errorType == NIAPHelperErrorType.SIGNATURE_VERIFICATION_ERROR) {
				complain("Purchase signature verification has been failed",
						errorType);
			} else if (errorType == NIAPHelperErrorType.USER_NOT_LOGGED_IN) {
				complain("Please login NAVER APPSTORE", errorType);
			} else {
				complain("Get Purchases failed", errorType);
			}
		}
	};

	public static void nstoreInAppPurchasev3(final Context context,
			final String productId, final String pay_ext,
			final String serverId, final String pay_amount,final DalleRio.IGaeaPayListener gaeaPayListener) {
		// The payload is generated and the pending order inserted before the helper is checked, so
		// even an init failure leaves a local row under this payload.
		pay_load = getPayLoad(DalleRio.LOGIN_AUTH_USERID);
		DalleRioNstoreIapPurchaseV2.pay_amount = pay_amount;
		DalleRioNstoreIapPurchaseV2.productId = productId;
		DalleRioNstoreIapPurchaseV2.gaeaPayListener=gaeaPayListener;
		DalleRioNstoreIapPurchaseV2.context=context;
		DalleRioNstoreIapPurchaseV2.serverId=serverId;
		DalleRioNstoreIapPurchaseV2.pay_ext=pay_ext;
		// "onorderid" is written as the order id because the store has not assigned one yet; the
		// payload is the key later used to find or delete this row.
		GaeaPreventLostOrders.insertOrder(context, "onorderid", productId, pay_ext, pay_load, serverId, CHANNEL_NSTORE_ID);
		
		if (niapHelper == null) {
			Log.d(TAG, "onRestart - Recreate helper");
			// BASE64_PUBLIC_KEY must be set before this call; an empty key stops the purchase with
			// code 1, and it is also the key isValidSignature verifies against.
			if (TextUtils.isEmpty(BASE64_PUBLIC_KEY)) {
				complain("NIAPHelper initialize failed. BASE64_PUBLIC_KEY is null !");
				DalleRioLogUtil.i(TAG, "NIAPHelper initialize failed. BASE64_PUBLIC_KEY is null !");
				gaeaPayListener.onComplete(1, "支付初始化失败");
				return;
			} else {
				niapHelper = new NIAPHelper(context, BASE64_PUBLIC_KEY);
			}
		}

		// A helper that already exists may still be uninitialized; either branch ends in
		// getPurchasesAsync, directly or through onInitializeFinishedListener.onSuccess.
		if (!niapHelper.isInitialized()) {
			Log.d(TAG, "onRestart - Initialize helper");
			niapHelper.initialize(onInitializeFinishedListener);
		} else {
			DalleRioLogUtil.i(TAG, "不用初始化，直接查询订单");
			niapHelper.getPurchasesAsync(getPurchasesListener);
		}
	}

	// utility
	private static void complain(String message) {
		// The suffix is appended before logging, so the log and the dialog show the same text.
		message = message + " error has occurred";
		Log.e(TAG, message);
		alert(message);
	}

	private static void complain(String message, NIAPHelperErrorType error) {
		// Appends the store's error details to the message, then logs and shows it like the
		// single-argument form.
		message = message + ", details : " + error.getErrorDetails();
		Log.e(TAG, message);
		alert(message);
	}

	private static void alert(String message) {
		// The dialog is built on DalleRio.context, the game activity, not on the payment activity,
		// since the OK button finishes the payment activity.
		AlertDialog.Builder bld = new AlertDialog.Builder(DalleRio.context);
		bld.setMessage(message)
				.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 关闭activity
								GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner
										.dismiss();
								if (GaeaNstoreIapV2PaymentActivity.ctx != null
										&& !GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
									GaeaNstoreIapV2PaymentActivity.ctx.finish();
								}
							
							}
						}).create().show();
	}

	static boolean verifyDeveloperPayload(String userID, Purchase p) {
		// The payload is built by getPayLoad as userId + "_" + UUID
		if (userID == null || p == null) {
			return false;
		}
		String payload = p.getDeveloperPayload();
		// Returns true only for a non-null payload that starts with userID + "_".
		return payload != null && payload.startsWith(userID + "_");
	}

	private static String getPayLoad(String userId) {
		// Each call gives a new random suffix, e.g. "u1_" followed by a UUID, so every purchase
		// attempt has its own payload key.
		return userId + "_" + UUID.randomUUID();
	}

	// PublicKey generation methods
	private static PublicKey generatePublicKey(String encodedPublicKeyString)
			throws Exception {
		// The key is expected as Base64 of an X.509 SubjectPublicKeyInfo, decoded into an RSA
		// public key.
		byte[] decodedKey = Base64.decode(encodedPublicKeyString,
				Base64.DEFAULT);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodedKey);

		try {
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			return keyFactory.generatePublic(x509KeySpec);
		} catch (GeneralSecurityException e) {
			String msg = "Fail to create public RSA key.";
			// Security errors are wrapped in a plain Exception that keeps the cause.
			throw new Exception(msg, e);
		}
	}

	// Signature verification methods
	private static boolean isValidSignature(String encodedSignatureStr,
			String payload) {
		// Stays false unless verification succeeds; bad Base64, a bad key or a null argument all
		// end in the catch and give false.
		boolean isValid = false;

		try {
			PublicKey publicKey = generatePublicKey(BASE64_PUBLIC_KEY);
			Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
			sig.initVerify(publicKey);
			// The signature covers the purchase JSON as bytes in the platform's default charset
			// and is checked with SHA1withRSA.
			sig.update(payload.getBytes());

			byte[] signatureBytes;
			signatureBytes = Base64.decode(encodedSignatureStr, Base64.DEFAULT);

			isValid = sig.verify(signatureBytes);
			Log.d(TAG, "Signature Veryfied - " + isValid);
		} catch (Exception e) {
			Log.e(TAG, e.toString());

		}
		return isValid;
	}
	
	//消费info  
	public static void consumeAsync() {
		// Same consume step as the serverCheckFinished message, offered as a direct call; with no
		// helper it only closes the spinner and the payment activity.
		if (niapHelper == null) {
			
			if (GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner != null){
				GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner
				.dismiss();
			}
			
			if (GaeaNstoreIapV2PaymentActivity.ctx != null
					&& !GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
				GaeaNstoreIapV2PaymentActivity.ctx.finish();
			}
		
		} else {
			if (purchase != null) {
				niapHelper.consumeAsync(purchase, consumeListener);
			}
		}
	

	}

}
