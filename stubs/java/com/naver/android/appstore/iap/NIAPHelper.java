/*
 * Stand-in for the Naver App Store in-app purchase library (com.naver.android.appstore.iap): the helper
 * the app holds, talking to the store (standin.NaverStore) in this process. As the library does, it
 * answers on the main thread, checks each purchase's signature with the public key the app gives it
 * (SIGNATURE_VERIFICATION_ERROR when it does not verify), and runs the payment as the store's payment
 * screen started for a result, which the app passes back through handleActivityResult.
 */
package com.naver.android.appstore.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import standin.NaverStore;
import standin.StoreKeys;

public class NIAPHelper {

	public interface OnInitializeFinishedListener {
		void onSuccess();

		void onFail(NIAPHelperErrorType errorType);
	}

	public interface GetPurchasesListener {
		void onSuccess(List<Purchase> purchases);

		void onFail(NIAPHelperErrorType errorType);
	}

	public interface RequestPaymentListener {
		void onSuccess(Purchase purchase);

		void onFail(NIAPHelperErrorType errorType);

		void onCancel();
	}

	public interface ConsumeListener {
		void onSuccess(Purchase purchase);

		void onFail(NIAPHelperErrorType errorType);
	}

	private final Context context;
	private final String publicKey;
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean initialized;
	private int paymentRequestCode;
	private RequestPaymentListener paymentListener;

	public NIAPHelper(Context context, String base64PublicKey) {
		this.context = context.getApplicationContext();
		this.publicKey = base64PublicKey;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void initialize(final OnInitializeFinishedListener listener) {
		main.post(new Runnable() {
			public void run() {
				initialized = true;
				listener.onSuccess();
			}
		});
	}

	public void getPurchasesAsync(final GetPurchasesListener listener) {
		main.post(new Runnable() {
			public void run() {
				if (!initialized) {
					listener.onFail(NIAPHelperErrorType.NOT_INITIALIZED);
					return;
				}
				List<Purchase> purchases = new ArrayList<Purchase>();
				for (Purchase purchase : NaverStore.owned(context.getPackageName())) {
					if (!verified(purchase)) {
						listener.onFail(NIAPHelperErrorType.SIGNATURE_VERIFICATION_ERROR);
						return;
					}
					purchases.add(purchase);
				}
				listener.onSuccess(purchases);
			}
		});
	}

	public void requestPayment(Activity activity, String productCode, String developerPayload, int requestCode,
			RequestPaymentListener listener) {
		paymentRequestCode = requestCode;
		paymentListener = listener;
		activity.startActivityForResult(new Intent(activity, NaverStore.PaymentActivity.class)
				.putExtra("packageName", activity.getPackageName()).putExtra("productCode", productCode)
				.putExtra("developerPayload", developerPayload), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != paymentRequestCode || paymentListener == null) {
			return false;
		}
		RequestPaymentListener listener = paymentListener;
		paymentListener = null;
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onCancel();
			return true;
		}
		try {
			Purchase purchase = new Purchase(data.getStringExtra("purchase"), data.getStringExtra("signature"));
			if (verified(purchase)) {
				listener.onSuccess(purchase);
			} else {
				listener.onFail(NIAPHelperErrorType.SIGNATURE_VERIFICATION_ERROR);
			}
		} catch (JSONException | NullPointerException e) {
			listener.onFail(NIAPHelperErrorType.SIGNATURE_VERIFICATION_ERROR);
		}
		return true;
	}

	public void consumeAsync(final Purchase purchase, final ConsumeListener listener) {
		main.post(new Runnable() {
			public void run() {
				if (NaverStore.consume(context.getPackageName(), purchase.getPurchaseToken())) {
					listener.onSuccess(purchase);
				} else {
					listener.onFail(NIAPHelperErrorType.PRODUCT_NOT_OWNED);
				}
			}
		});
	}

	public void terminate() {
		initialized = false;
		paymentListener = null;
		main.removeCallbacksAndMessages(null);
	}

	public void updateOrInstallAppstore(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + NaverStore.PACKAGE)));
	}

	private boolean verified(Purchase purchase) {
		return StoreKeys.verify(publicKey, purchase.getOriginalPurchaseAsJsonText(), purchase.getSignature());
	}
}
