/*
 * Stand-in for the Naver App Store app, which the Naver in-app purchase library (stand-in under
 * com.naver.android.appstore.iap) talks to: the purchases it keeps per package, and its payment screen.
 * It answers unpaid: nothing owned, and the payment screen cancelled. Only a test's own call makes it
 * answer paid: payNextPayment() (the next payment screen pays) or own(...) (a purchase made earlier and
 * never consumed). Purchases are signed with the store's key (StoreKeys); its public half (publicKey())
 * is what the SDK gets from the ads config ({"nstore":{"key":...}}), so the SDK's signature check stays
 * in force. The payment screen is PaymentActivity, started for a result by NIAPHelper.requestPayment; a
 * run follows it like any started activity and hands its result back to the activity that started it.
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.naver.android.appstore.iap.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class NaverStore {

	public static final String PACKAGE = "com.nhn.android.appstore";

	private static final StoreKeys KEYS = new StoreKeys();
	private static final Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();
	private static final Map<String, Boolean> consumed = new LinkedHashMap<String, Boolean>();
	private static final Random random = new Random();
	private static boolean payNext;
	private static int payments;

	private NaverStore() {
	}

	/** The public half of the store's signing key, X.509 in base64. */
	public static String publicKey() {
		return KEYS.publicKey();
	}

	/** The next payment screen pays instead of being cancelled. */
	public static synchronized void payNextPayment() {
		payNext = true;
	}

	/** A purchase of productCode made earlier for the package and not consumed; returns it. */
	public static synchronized Purchase own(String packageName, String productCode, String developerPayload) {
		try {
			String json = new JSONObject().put("paymentSeq", String.format("NS%08d", ++payments))
					.put("purchaseToken", UUID.randomUUID().toString()).put("packageName", packageName)
					.put("productCode", productCode).put("developerPayload", developerPayload)
					.put("nonce", random.nextLong() & Long.MAX_VALUE).put("purchaseTime", System.currentTimeMillis())
					.toString();
			Purchase purchase = new Purchase(json, KEYS.sign(json));
			purchases.put(purchase.getPaymentSeq(), purchase);
			consumed.put(purchase.getPaymentSeq(), false);
			return purchase;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The purchase the store issued under paymentSeq, or null. */
	public static synchronized Purchase purchase(String paymentSeq) {
		return paymentSeq == null ? null : purchases.get(paymentSeq);
	}

	/** The package's purchases not consumed yet. */
	public static synchronized List<Purchase> owned(String packageName) {
		List<Purchase> owned = new ArrayList<Purchase>();
		for (Purchase purchase : purchases.values()) {
			if (!consumed.get(purchase.getPaymentSeq()) && purchase.getPackageName().equals(packageName)) {
				owned.add(purchase);
			}
		}
		return owned;
	}

	/** Consumes the package's purchase with that token; false when it owns no such purchase. */
	public static synchronized boolean consume(String packageName, String purchaseToken) {
		for (Purchase purchase : owned(packageName)) {
			if (purchase.getPurchaseToken().equals(purchaseToken)) {
				consumed.put(purchase.getPaymentSeq(), true);
				return true;
			}
		}
		return false;
	}

	/** Forgets the purchases and a pending pay (statics outlive a test). */
	public static synchronized void reset() {
		purchases.clear();
		consumed.clear();
		payNext = false;
	}

	/** The store's payment screen: cancelled, unless a test called payNextPayment(). */
	public static class PaymentActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Intent request = getIntent();
			Purchase purchase = null;
			synchronized (NaverStore.class) {
				if (payNext) {
					payNext = false;
					purchase = own(request.getStringExtra("packageName"), request.getStringExtra("productCode"),
							request.getStringExtra("developerPayload"));
				}
			}
			if (purchase == null) {
				setResult(RESULT_CANCELED);
			} else {
				setResult(RESULT_OK, new Intent().putExtra("purchase", purchase.getOriginalPurchaseAsJsonText())
						.putExtra("signature", purchase.getSignature()));
			}
			finish();
		}
	}
}
