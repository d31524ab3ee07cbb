/*
 * Stand-in for the Google Play Store's in-app billing service (API 3, the service behind
 * com.android.vending.billing.IInAppBillingService) and its buy screen, on the Robolectric device.
 * install(app) puts it on the device for the running test (Robolectric keeps bound services per test):
 * the Play Store package answers the billing bind intent, and binding it gives this service.
 * It answers unpaid: prices for the products in its catalogue (product(...)), nothing owned, and the
 * buy screen cancelled. Only a test's own call makes it answer paid: payNextBuy() (the next buy screen
 * pays) or own(...) (a purchase made earlier and never consumed). Purchase data is signed with the
 * store's key (StoreKeys); its public half (publicKey()) is what the SDK gets from the ads config, so the
 * SDK's signature check stays in force.
 * The buy intent starts BuyActivity; a run follows it like any started activity and hands its result
 * to the activity that launched the purchase (its onActivityResult), as the system would.
 */
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class PlayBilling extends IInAppBillingService.Stub {

	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String PACKAGE = "com.android.vending";

	static final int OK = 0;
	static final int USER_CANCELED = 1;
	static final int BILLING_UNAVAILABLE = 3;
	static final int ITEM_UNAVAILABLE = 4;
	static final int DEVELOPER_ERROR = 5;
	static final int ITEM_ALREADY_OWNED = 7;
	static final int ITEM_NOT_OWNED = 8;

	/** One purchase as the store keeps it. */
	public static final class Order {
		public final String packageName;
		public final String sku;
		public final String token;
		public final String orderId;
		public final String data;
		public final String signature;
		public boolean consumed;

		Order(String packageName, String sku, String payload, int number) throws JSONException {
			this.packageName = packageName;
			this.sku = sku;
			this.token = UUID.randomUUID().toString();
			this.orderId = String.format(Locale.US, "GPA.%04d-%04d", number, Math.abs(token.hashCode()) % 10000);
			this.data = new JSONObject().put("orderId", orderId).put("packageName", packageName)
					.put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", payload == null ? "" : payload).put("purchaseToken", token).toString();
			this.signature = KEYS.sign(data);
		}
	}

	private static final StoreKeys KEYS = new StoreKeys();
	private static final Map<String, JSONObject> catalogue = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private static boolean payNext;
	private static int buys;

	private final Context context;

	private PlayBilling(Context context) {
		this.context = context;
	}

	/** Puts the service on the Robolectric device of the running test. */
	public static void install(Application app) {
		Intent bind = new Intent(BIND_ACTION).setPackage(PACKAGE);
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = PACKAGE;
		info.serviceInfo.name = "com.google.android.finsky.billing.iab.InAppBillingService";
		try {
			Object packages = shadowOf(PackageManager.class, app.getPackageManager());
			packages.getClass().getMethod("addResolveInfoForIntent", Intent.class, ResolveInfo.class).invoke(packages,
					bind, info);
			Object device = shadowOf(Application.class, app);
			device.getClass().getMethod("setComponentNameAndServiceForBindServiceForIntent", Intent.class,
					ComponentName.class, IBinder.class).invoke(device, bind,
					new ComponentName(PACKAGE, info.serviceInfo.name), new PlayBilling(app));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("the billing stand-in runs on the Robolectric device", e);
		}
	}

	private static Object shadowOf(Class<?> type, Object real) throws ReflectiveOperationException {
		return Class.forName("org.robolectric.Shadows").getMethod("shadowOf", type).invoke(null, real);
	}

	/** The public half of the signing key, X.509 in base64, as the Play console gives it. */
	public static String publicKey() {
		return KEYS.publicKey();
	}

	/** Adds a product to the store's catalogue. */
	public static synchronized void product(String sku, String title, long priceMicros, String currency) {
		try {
			catalogue.put(sku, new JSONObject().put("productId", sku).put("type", "inapp")
					.put("price", String.format(Locale.US, "%s %.2f", currency, priceMicros / 1000000.0))
					.put("price_amount_micros", priceMicros).put("price_currency_code", currency)
					.put("title", title).put("description", title));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The next buy screen pays instead of being cancelled. */
	public static synchronized void payNextBuy() {
		payNext = true;
	}

	/** A purchase of sku made earlier for the package and not consumed; returns it. */
	public static synchronized Order own(String packageName, String sku, String payload) {
		try {
			Order order = new Order(packageName, sku, payload, ++buys);
			orders.put(order.token, order);
			return order;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The purchase the store issued under token, or null. */
	public static synchronized Order order(String token) {
		return token == null ? null : orders.get(token);
	}

	/** Forgets the catalogue, the purchases and a pending pay (statics outlive a test). */
	public static synchronized void reset() {
		catalogue.clear();
		orders.clear();
		payNext = false;
	}

	private static Order owned(String packageName, String sku) {
		for (Order order : orders.values()) {
			if (!order.consumed && order.packageName.equals(packageName) && order.sku.equals(sku)) {
				return order;
			}
		}
		return null;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Bundle answer = new Bundle();
		ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
		if (skus == null) {
			answer.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
			return answer;
		}
		ArrayList<String> details = new ArrayList<String>();
		synchronized (PlayBilling.class) {
			for (String sku : skus) {
				if (catalogue.containsKey(sku)) {
					details.add(catalogue.get(sku).toString());
				}
			}
		}
		answer.putInt("RESPONSE_CODE", OK);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		synchronized (PlayBilling.class) {
			if (!catalogue.containsKey(sku)) {
				answer.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
				return answer;
			}
			if (owned(packageName, sku) != null) {
				answer.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
				return answer;
			}
			buys++;
		}
		Intent screen = new Intent(context, BuyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("packageName", packageName).putExtra("sku", sku).putExtra("developerPayload", developerPayload);
		answer.putInt("RESPONSE_CODE", OK);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, buys, screen,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		synchronized (PlayBilling.class) {
			for (Order order : orders.values()) {
				if (!order.consumed && order.packageName.equals(packageName)) {
					skus.add(order.sku);
					data.add(order.data);
					signatures.add(order.signature);
				}
			}
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", OK);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		synchronized (PlayBilling.class) {
			Order order = orders.get(purchaseToken);
			if (order == null || order.consumed || !order.packageName.equals(packageName)) {
				return ITEM_NOT_OWNED;
			}
			order.consumed = true;
			return OK;
		}
	}

	/** The store's buy screen: cancelled, unless a test called payNextBuy(). */
	public static class BuyActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Intent request = getIntent();
			Order order = null;
			synchronized (PlayBilling.class) {
				if (payNext) {
					payNext = false;
					order = own(request.getStringExtra("packageName"), request.getStringExtra("sku"),
							request.getStringExtra("developerPayload"));
				}
			}
			if (order == null) {
				setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", USER_CANCELED));
			} else {
				setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", OK)
						.putExtra("INAPP_PURCHASE_DATA", order.data).putExtra("INAPP_DATA_SIGNATURE", order.signature));
			}
			finish();
		}
	}
}
