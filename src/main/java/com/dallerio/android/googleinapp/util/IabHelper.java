/*
 * Drives Google Play In-app Billing v3 for one-time "inapp" products. startSetup binds the Play
 * Store billing service and checks API 3 support; only then may queryInventoryAsync,
 * launchPurchaseFlow and consumeAsync be called. These share one busy flag, so starting a second
 * operation before the first ends throws IllegalStateException. Query and consume run on a new
 * thread and post their listener through a Handler made on the calling thread, which therefore
 * needs a Looper. A purchase stays in progress until the Activity passes its result to
 * handleActivityResult; owned and new purchases are checked with Security.verifyPurchase.
 */
package com.dallerio.android.googleinapp.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 谷歌内购（In-app Billing v3）工具：绑定Play商店的计费服务，查询、购买、消费
 * 异步操作同一时刻只能有一个；结果在发起调用的线程上回调
 */
public class IabHelper {
	private static final String TAG = "IabHelper";

	/**
	 * Codes returned by the billing service; 0 is the only success value, and IabResult.isSuccess
	 * relies on that.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/**
	 * Codes produced by this helper itself, kept negative so getResponseDesc can tell them from
	 * store codes by sign.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_MISSING_TOKEN = -1007;

	/**
	 * The only product type this helper queries, buys or consumes.
	 */
	public static final String ITEM_TYPE_INAPP = "inapp";

	private static final int API_VERSION = 3;
	/**
	 * Setting the package on the bind intent restricts resolution and binding to the Play Store
	 * app.
	 */
	private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	private static final String VENDING_PACKAGE = "com.android.vending";
	/**
	 * Bundle keys the billing service uses in its answers and in the details request.
	 */
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
	private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
	private static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * Application context, so the helper does not hold an Activity; dispose sets it to null.
	 */
	private Context mContext;
	/**
	 * Base64 X.509 public key passed to Security.verifyPurchase for every purchase checked.
	 */
	private final String mSignatureBase64;
	private boolean mDebugLog = false;
	private boolean mSetupDone = false;
	private boolean mDisposed = false;
	/**
	 * Busy flag and the name of the running operation, changed only under the object lock in
	 * flagStartAsync and flagEndAsync.
	 */
	private boolean mAsyncInProgress = false;
	private String mAsyncOperation = "";
	/**
	 * Remote billing interface; null until the connection callback, and again after a disconnect
	 * or dispose.
	 */
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * Request code and listener of the pending purchase; handleActivityResult matches on the code
	 * and clears the listener, so each result is delivered once.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Binding is asynchronous: the listener hears the outcome from onServiceConnected, or
	 * immediately if no service resolves or binding fails. A second call after a successful setup
	 * throws.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		checkNotDisposed();
		if (mSetupDone) {
			throw new IllegalStateException("billing already set up");
		}
		logDebug("Starting in-app billing setup.");
		Intent serviceIntent = new Intent(BIND_ACTION);
		serviceIntent.setPackage(VENDING_PACKAGE);
		// Checking for a resolvable service first lets a device without the Play Store fail at
		// once with BILLING_UNAVAILABLE instead of waiting for a callback that never comes.
		List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
		if (services == null || services.isEmpty()) {
			if (listener != null) {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
						"no billing service on this device"));
			}
			return;
		}
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// A connection arriving after dispose is ignored, so the listener is never called
				// on a disposed helper.
				if (mDisposed) {
					return;
				}
				logDebug("Billing service connected.");
				mService = IInAppBillingService.Stub.asInterface(service);
				IabResult result;
				try {
					// mSetupDone turns true only when the service answers OK for API 3 inapp; any
					// other code goes to the listener and the helper stays unusable.
					int response = mService == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
							: mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
					if (response == BILLING_RESPONSE_RESULT_OK) {
						mSetupDone = true;
						result = new IabResult(response, "billing set up");
					} else {
						result = new IabResult(response, "in-app billing API 3 not supported");
					}
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "billing service failed during setup");
				}
				if (listener != null) {
					listener.onIabSetupFinished(result);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				logDebug("Billing service disconnected.");
				// Only the binder reference is dropped here; the setup state is left as it was.
				mService = null;
			}
		};
		// When bindService returns false, nothing will ever call back, so the connection is
		// discarded and the failure reported directly.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			if (listener != null) {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
						"billing service could not be bound"));
			}
		}
	}

	/**
	 * Unbinds only if a connection was made. Afterwards startSetup and the async operations throw
	 * through checkNotDisposed, and handleActivityResult returns false because the purchase
	 * listener is gone.
	 */
	public void dispose() {
		logDebug("Disposing.");
		mSetupDone = false;
		if (mServiceConn != null && mContext != null) {
			mContext.unbindService(mServiceConn);
		}
		mDisposed = true;
		mContext = null;
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/**
	 * 查询已拥有的订单，querySkuDetails 时再查 moreSkus 与已拥有商品的详情
	 * 
	 * @throws IllegalStateException
	 *             未初始化完成，或有其他异步操作进行中
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		checkSetupDone("queryInventory");
		// The Handler is created before the thread starts so it binds to the caller's Looper, and
		// that is where the listener runs.
		final Handler handler = new Handler();
		// Setup is checked and the busy flag claimed before the worker starts, so an illegal call
		// throws in the caller rather than on the worker thread.
		flagStartAsync("queryInventory");
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				IabResult result = queryPurchases(inv);
				// Details are fetched only when asked for, and only if reading owned purchases
				// succeeded; the first failure decides the result.
				if (result.isSuccess() && querySkuDetails) {
					result = querySkuDetails(inv, moreSkus);
				}
				// The busy flag is freed before the callback is posted, so the listener can start
				// the next operation, for example consuming an owned item.
				flagEndAsync();
				final IabResult finalResult = result;
				if (!mDisposed && listener != null) {
					handler.post(new Runnable() {
						public void run() {
							// The inventory is handed over only on success; on failure the
							// listener gets null even if some purchases were read.
							listener.onQueryInventoryFinished(finalResult, finalResult.isSuccess() ? inv : null);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Unlike the query, this runs synchronously on the caller's thread; on success the busy flag
	 * stays set until handleActivityResult receives the buy screen's result.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		checkSetupDone("launchPurchaseFlow");
		flagStartAsync("launchPurchaseFlow");
		IabResult failure;
		try {
			logDebug("Constructing buy intent for " + sku);
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
					ITEM_TYPE_INAPP, extraData);
			// A bundle without RESPONSE_CODE counts as OK.
			int response = buyIntentBundle.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
			if (response == BILLING_RESPONSE_RESULT_OK) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
				// Request code and listener are stored before the buy screen opens so
				// handleActivityResult can recognise its result.
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			failure = new IabResult(response, "buy intent refused for " + sku);
		} catch (IntentSender.SendIntentException e) {
			failure = new IabResult(IABHELPER_SEND_INTENT_FAILED, "buy screen could not be started");
		} catch (RemoteException e) {
			failure = new IabResult(IABHELPER_REMOTE_EXCEPTION, "billing service failed on the buy intent");
		}
		// Every failure path frees the busy flag here and reports to the listener with a null
		// purchase.
		flagEndAsync();
		if (listener != null) {
			listener.onIabPurchaseFinished(failure, null);
		}
	}

	/**
	 * 交给发起购买的Activity的onActivityResult调用
	 * 
	 * @return 是否为本次购买的结果
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for another request code, or with no purchase waiting, are left to the caller,
		// which gets false.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// The listener is cleared and the flag freed before the result is examined, so the helper
		// is free again whatever the outcome below.
		mPurchaseListener = null;
		flagEndAsync();
		IabResult result;
		Purchase purchase = null;
		// Checks run in order: user cancel, missing data, a non-OK result code, then the service's
		// response code and the signed payload. For example, RESULT_OK with RESPONSE_CODE 7 gives
		// "purchase refused [7 already owned]".
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "purchase cancelled");
		} else if (data == null) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "purchase result carries no data");
		} else if (resultCode != Activity.RESULT_OK) {
			result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "purchase result code " + resultCode);
		} else {
			int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
			String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
			String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				result = new IabResult(response, "purchase refused");
			} else if (purchaseData == null || dataSignature == null) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "purchase result lacks data or signature");
			} else {
				try {
					// The Purchase is built before verification, so when the signature fails the
					// listener still receives it alongside the failed result.
					purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
					if (Security.verifyPurchase(mSignatureBase64, purchaseData, dataSignature)) {
						result = new IabResult(BILLING_RESPONSE_RESULT_OK, "purchased");
					} else {
						result = new IabResult(IABHELPER_VERIFICATION_FAILED,
								"signature of the purchase of " + purchase.getSku() + " does not verify");
					}
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "purchase data is not JSON");
				}
			}
		}
		logDebug("Purchase result: " + result);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * Follows the same threading and busy-flag rules as queryInventoryAsync; the listener gets
	 * back the same purchase object together with the result.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		checkSetupDone("consume");
		final Handler handler = new Handler();
		flagStartAsync("consume");
		new Thread(new Runnable() {
			public void run() {
				final IabResult result = consume(purchase);
				flagEndAsync();
				if (!mDisposed && listener != null) {
					handler.post(new Runnable() {
						public void run() {
							listener.onConsumeFinished(purchase, result);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Public and synchronized; it clears the busy flag and operation name whether or not an
	 * operation is actually running.
	 */
	public synchronized void flagEndAsync() {
		logDebug("Ending async operation: " + mAsyncOperation);
		mAsyncOperation = "";
		mAsyncInProgress = false;
	}

	/**
	 * Check and set happen under one lock, so two threads cannot both claim the helper.
	 */
	private synchronized void flagStartAsync(String operation) {
		if (mAsyncInProgress) {
			throw new IllegalStateException(operation + ": busy with " + mAsyncOperation);
		}
		mAsyncOperation = operation;
		mAsyncInProgress = true;
		logDebug("Starting async operation: " + operation);
	}

	private void checkNotDisposed() {
		if (mDisposed) {
			throw new IllegalStateException("billing helper disposed");
		}
	}

	private void checkSetupDone(String operation) {
		checkNotDisposed();
		if (!mSetupDone) {
			throw new IllegalStateException(operation + ": billing not set up");
		}
	}

	/**
	 * Runs on the worker thread and pages through owned purchases with the continuation token
	 * until none is returned. Entries that fail the signature check are skipped and remembered
	 * while the rest are added, so the inventory can be partly filled even when the result is
	 * VERIFICATION_FAILED.
	 */
	private IabResult queryPurchases(Inventory inv) {
		boolean verificationFailed = false;
		String continueToken = null;
		try {
			do {
				Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP,
						continueToken);
				int response = owned.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
				if (response != BILLING_RESPONSE_RESULT_OK) {
					return new IabResult(response, "owned purchases could not be read");
				}
				ArrayList<String> dataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
				ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
				// The item list is required even though only the data and signature lists are
				// read; any of the three missing aborts the whole query.
				if (owned.getStringArrayList(RESPONSE_INAPP_ITEM_LIST) == null || dataList == null
						|| signatureList == null) {
					return new IabResult(IABHELPER_BAD_RESPONSE, "owned purchases answer incomplete");
				}
				for (int i = 0; i < dataList.size(); i++) {
					// Data and signature lists are paired by index.
					if (Security.verifyPurchase(mSignatureBase64, dataList.get(i), signatureList.get(i))) {
						inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, dataList.get(i), signatureList.get(i)));
					} else {
						logDebug("Purchase signature verification FAILED: " + dataList.get(i));
						verificationFailed = true;
					}
				}
				continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
			} while (!TextUtils.isEmpty(continueToken));
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "billing service failed on owned purchases");
		} catch (JSONException e) {
			return new IabResult(IABHELPER_BAD_RESPONSE, "owned purchase data is not JSON");
		}
		// A single bad signature on any page makes the result a failure, and queryInventoryAsync
		// then hands null to its listener.
		return verificationFailed
				? new IabResult(IABHELPER_VERIFICATION_FAILED, "an owned purchase's signature does not verify")
				: new IabResult(BILLING_RESPONSE_RESULT_OK, "inventory read");
	}

	/**
	 * Asks for details of every owned SKU plus moreSkus, without duplicates: owned [a] with
	 * moreSkus [a, b] asks for [a, b]. An empty list returns success without calling the service.
	 */
	private IabResult querySkuDetails(Inventory inv, List<String> moreSkus) {
		ArrayList<String> skuList = new ArrayList<String>(inv.getAllOwnedSkus());
		if (moreSkus != null) {
			for (String sku : moreSkus) {
				if (!skuList.contains(sku)) {
					skuList.add(sku);
				}
			}
		}
		if (skuList.isEmpty()) {
			return new IabResult(BILLING_RESPONSE_RESULT_OK, "inventory read");
		}
		try {
			Bundle query = new Bundle();
			query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skuList);
			Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
			ArrayList<String> detailsList = details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
			// With no details list, the service's code is reported, but an OK or missing code
			// becomes BAD_RESPONSE, so a missing list never counts as success.
			if (detailsList == null) {
				int response = details.getInt(RESPONSE_CODE, IABHELPER_BAD_RESPONSE);
				return new IabResult(response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_BAD_RESPONSE : response,
						"prices could not be read");
			}
			for (String json : detailsList) {
				inv.addSkuDetails(new SkuDetails(json));
			}
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "billing service failed on prices");
		} catch (JSONException e) {
			return new IabResult(IABHELPER_BAD_RESPONSE, "price data is not JSON");
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "inventory read");
	}

	/**
	 * Consumption is keyed by the purchase token; a null or empty token fails with MISSING_TOKEN
	 * before the service is contacted.
	 */
	private IabResult consume(Purchase purchase) {
		String token = purchase.getToken();
		if (TextUtils.isEmpty(token)) {
			return new IabResult(IABHELPER_MISSING_TOKEN, "no purchase token for " + purchase.getSku());
		}
		try {
			logDebug("Consuming sku: " + purchase.getSku() + ", token: " + token);
			int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), token);
			if (response == BILLING_RESPONSE_RESULT_OK) {
				return new IabResult(response, "consumed " + purchase.getSku());
			}
			return new IabResult(response, "could not consume " + purchase.getSku());
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "billing service failed on consume of " + purchase.getSku());
		}
	}

	/**
	 * Supplies the text added to every IabResult message; unknown codes fall back by sign, so
	 * -1002 gives "-1002 helper error" and 2 gives "2 store error".
	 */
	static String getResponseDesc(int code) {
		switch (code) {
		case BILLING_RESPONSE_RESULT_OK:
			return code + " ok";
		case BILLING_RESPONSE_RESULT_USER_CANCELED:
			return code + " cancelled by the user";
		case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
			return code + " billing unavailable";
		case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
			return code + " item unavailable";
		case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
			return code + " bad request";
		case BILLING_RESPONSE_RESULT_ERROR:
			return code + " store error";
		case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
			return code + " already owned";
		case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED:
			return code + " not owned";
		case IABHELPER_USER_CANCELLED:
			return code + " cancelled";
		case IABHELPER_VERIFICATION_FAILED:
			return code + " signature check failed";
		default:
			return code + (code < 0 ? " helper error" : " store error");
		}
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}
