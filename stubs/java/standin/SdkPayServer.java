/*
 * Stand-in for the game platform's pay API (the SDK's pay addresses that DalleRioURLMessage sets under
 * api.sdkhost.example/pay, and test.sdkhost.example/pay when the SDK runs in debug).
 * /pay/callback and /pay/googleplayv3 credit an order: the sign must be the uid's login (SdkApiServer),
 * and the purchase must be one the store issued (PlayBilling for cid 13, NaverStore for cid 20) for that
 * item and token, else 104; signdata, when sent, must be the store's signature of that purchase, else 105.
 * An order is credited once; a replayed order is answered 0 (so the SDK consumes it and drops its copy)
 * and not credited again. /pay/verify checks a Google purchase by item, package and token; /pay/mark keeps
 * the pay marks; /pay/logfile keeps uploaded files (purchase logs, person-centre pictures) and answers
 * data.file_link, where a GET gives the file back. It hands the stores' public keys to the SDK through the
 * ads config (googleplay.key, nstore.key). Tests read what it kept: credits(), marks(), verifies(), files().
 */
package standin;

import com.naver.android.appstore.iap.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SdkPayServer implements StandInServer.Handler {

	public static final int RECEIPT_NOT_FOUND = 104;
	public static final int RECEIPT_INVALID = 105;

	/** An order the server credited. */
	public static final class Credit {
		public final String uid;
		public final String cid;
		public final String orderId;
		public final String item;
		public final String serverId;
		public final String payExt;
		public final String amount;
		public final String currency;

		Credit(StandInServer.Request request) {
			uid = request.param("uid");
			cid = request.param("cid");
			orderId = request.param("orderId");
			item = request.param("item");
			serverId = request.param("server_id");
			payExt = request.param("pay_ext");
			amount = request.param("pay_amount");
			currency = request.param("pay_currency");
		}
	}

	/** A file posted to /pay/logfile. */
	public static final class Upload {
		public final String part;
		public final String sign;
		public final byte[] content;

		Upload(String part, String sign, byte[] content) {
			this.part = part;
			this.sign = sign;
			this.content = content;
		}
	}

	private static final Map<String, Credit> credits = new LinkedHashMap<String, Credit>();
	private static final List<Map<String, String>> marks = new ArrayList<Map<String, String>>();
	private static final List<Map<String, String>> verifies = new ArrayList<Map<String, String>>();
	private static final List<Upload> files = new ArrayList<Upload>();
	private static boolean registered;

	private SdkPayServer() {
	}

	public static synchronized void register() {
		if (!registered) {
			StandInServer.register(new SdkPayServer(), "api.sdkhost.example/pay", "test.sdkhost.example/pay");
			registered = true;
		}
		try {
			SdkApiServer.adsInfo().put("googleplay", new JSONObject().put("key", PlayBilling.publicKey()));
			SdkApiServer.adsInfo().put("nstore", new JSONObject().put("key", NaverStore.publicKey()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The credited orders, in the order credited. */
	public static synchronized List<Credit> credits() {
		return new ArrayList<Credit>(credits.values());
	}

	/** The pay marks received, each with all its fields (payStatus, orderId, cid, item, ...). */
	public static synchronized List<Map<String, String>> marks() {
		return new ArrayList<Map<String, String>>(marks);
	}

	/** The Google receipt checks asked for (item, package_name, token). */
	public static synchronized List<Map<String, String>> verifies() {
		return new ArrayList<Map<String, String>>(verifies);
	}

	public static synchronized List<Upload> files() {
		return new ArrayList<Upload>(files);
	}

	/** Forgets what it kept (statics outlive a test). */
	public static synchronized void reset() {
		credits.clear();
		marks.clear();
		verifies.clear();
		files.clear();
	}

	@Override
	public StandInServer.Response handle(StandInServer.Request request) throws IOException {
		try {
			synchronized (SdkPayServer.class) {
				if (request.path.equals("/pay/callback")) {
					return credit(request, false);
				} else if (request.path.equals("/pay/googleplayv3")) {
					return credit(request, true);
				} else if (request.path.startsWith("/pay/verify")) {
					return verify(request);
				} else if (request.path.equals("/pay/mark")) {
					marks.add(new LinkedHashMap<String, String>(request.form));
					return answer(0, "marked", null);
				} else if (request.path.equals("/pay/logfile")) {
					return upload(request);
				} else if (request.path.startsWith("/pay/logfile/")) {
					int n = Integer.parseInt(request.path.substring("/pay/logfile/".length()));
					return n < files.size() ? new StandInServer.Response(200, "application/octet-stream",
							files.get(n).content) : null;
				}
				return null;
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static StandInServer.Response credit(StandInServer.Request request, boolean withData)
			throws JSONException {
		String uid = request.param("uid");
		if (uid == null || !uid.equals(SdkApiServer.userIdForSign(request.param("sign")))) {
			return answer(SdkApiServer.NOT_LOGGED_IN, "not logged in", null);
		}
		String cid = request.param("cid");
		String item = request.param("item");
		String token = request.param("token");
		String signdata = request.param("signdata");
		String data;
		String signature;
		String publicKey;
		if ("13".equals(cid)) {
			PlayBilling.Order order = PlayBilling.order(token);
			if (order == null || !order.sku.equals(item) || !order.orderId.equals(request.param("orderId"))
					|| !order.packageName.equals(request.param("package_name"))) {
				return answer(RECEIPT_NOT_FOUND, "no such purchase at Google Play", null);
			}
			data = order.data;
			signature = order.signature;
			publicKey = PlayBilling.publicKey();
		} else if ("20".equals(cid)) {
			Purchase purchase = NaverStore.purchase(request.param("orderId"));
			if (purchase == null || !purchase.getProductCode().equals(item)
					|| !purchase.getPurchaseToken().equals(token)) {
				return answer(RECEIPT_NOT_FOUND, "no such purchase at the Naver App Store", null);
			}
			data = purchase.getOriginalPurchaseAsJsonText();
			signature = purchase.getSignature();
			publicKey = NaverStore.publicKey();
		} else {
			return answer(RECEIPT_NOT_FOUND, "no store to check the purchase with", null);
		}
		if (signdata != null && !signdata.isEmpty() && !StoreKeys.verify(publicKey, data, signdata)) {
			return answer(RECEIPT_INVALID, "the purchase signature does not verify", null);
		}
		JSONObject order = new JSONObject().put("orderId", request.param("orderId")).put("item", item);
		String key = cid + ":" + request.param("orderId");
		if (credits.containsKey(key)) {
			return answer(0, "already credited", withData ? order : null);
		}
		credits.put(key, new Credit(request));
		return answer(0, "credited", withData ? order : null);
	}

	private static StandInServer.Response verify(StandInServer.Request request) throws JSONException {
		verifies.add(new LinkedHashMap<String, String>(request.form));
		PlayBilling.Order order = PlayBilling.order(request.param("token"));
		if (order == null || !order.sku.equals(request.param("item"))
				|| !order.packageName.equals(request.param("package_name"))) {
			return answer(RECEIPT_NOT_FOUND, "no such purchase at Google Play", null);
		}
		return answer(0, order.consumed ? "purchase consumed" : "purchase owned", null);
	}

	private static StandInServer.Response upload(StandInServer.Request request) throws JSONException {
		if (request.files.isEmpty()) {
			return answer(SdkApiServer.MISSING_FIELD, "no file", null);
		}
		String link = null;
		for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
			files.add(new Upload(file.getKey(), request.header("Authorization"), file.getValue()));
			link = "https://" + request.host + "/pay/logfile/" + (files.size() - 1);
		}
		return answer(0, "uploaded", new JSONObject().put("file_link", link));
	}

	private static StandInServer.Response answer(int code, String message, JSONObject data) throws JSONException {
		JSONObject body = new JSONObject().put("code", code).put("message", message);
		if (data != null) {
			body.put("data", data);
		}
		return StandInServer.Response.json(body.toString());
	}
}
