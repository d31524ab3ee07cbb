/*
 * Stand-in for the game platform's account API server (the SDK's DalleRio.API_* addresses that
 * DalleRioURLMessage sets: api.sdkhost.example, and test.sdkhost.example when the SDK runs in debug) and
 * for its ticket host (admin.sdkhost.example, DalleRioTicket). It keeps accounts in memory: names with
 * passwords, guests by device (mob_id), social accounts by expand_mark + mob_id, the sign (session token)
 * of each login, bound e-mails, the event log, notices per product, activation codes, the products it serves
 * and the ads config, which it answers to a product it serves and refuses to any other.
 * Replies are {code, message, data}; code 0 is success, any other code comes with a message.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Cipher;

public final class SdkApiServer implements StandInServer.Handler {

	/** The sign salt: the SDK signs mob_id + game_code + DalleRio.KEY, and DalleRio.KEY is "". */
	private static final String KEY = "";

	/** Apps allowed to send tickets: app_key -> app secret (DalleRioTicket's APP_KEY / APP_SECRET). */
	private static final Map<String, String> TICKET_APPS = new HashMap<String, String>();

	/** Private half of the key whose public half is the app's asset com_dallerio_rsa_public_key (DalleRioRsa). */
	private static final String RSA_PRIVATE_KEY =
			"MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBALPuFr9zPj8CHVQtiqhOwh8Nv/ipiCBKvrnzVxlZFqJTATbz" +
			"/3ESDbdzDhxT6AHtBaqZK0eDagMz3xAReV/iPt9GNDL3d+w9sUzt9YMJCHgTHytGxQ88y06G+3hPXDnjRAH8gTkEm9WCANES" +
			"KrP/Q5hwbWmnWsmtnRvzKnexp7zJAgMBAAECgYB21+CQjbbkeSoUCoyWBIc1aaiNvrRZ1+TH/5Fc/bn0d2zK9jiXX3xN2iHM" +
			"1iLc+sgOWWL7tjIUcXN5MoF/snkhdqrRWdKpiQlJPEps8atLd7kDcvtorq/gBsTVBre36I8JGe8M3hHxFr2p4gtmuhpsAJvR" +
			"0Z182HIYlah13k1psQJBANwaZX1geaCRxSsYgdRn/ahMuCvXC3s2adNlSPscov5G1H7cTwRG3VjFEhNEmzfD+xU44FNDt/z/" +
			"SBKUow89VZUCQQDRRml2Eep+HfYkk6DM9u8zhGtJcb7Va3qtWSRBOv2T8ZIMB3XigjdxYsZfSKS1NJ/UAYaI1FmxhY5srp/9" +
			"QNVlAkAmXDtf9JZ+E6nHbwgBmvYshOJ8UYhguwUKoNZtXXpS0slqKr9iwW8Gb6JM1WIv/+ocssL2ABFq+Jr5EgqxN0FZAkAh" +
			"rqeCrVeEfOYE9Q3Ib2YIcKOj6n7ActAH3nULWqc9jH/pF7pNfo/V3AP5igOYdqPSx3wTwbm97LUDoQd3B1xRAkEAm3JzX42d" +
			"IiFy+jjK6f31hrx0/xEauHDjgCB5AZ4slSEMpclrXacQV9WtaVVTe+dfjvAuDgNbK9vzOGEIXchrpQ==";

	public static final int MISSING_FIELD = 1001;
	public static final int UNKNOWN_USER = 1002;
	public static final int WRONG_PASSWORD = 1003;
	public static final int NAME_TAKEN = 1004;
	public static final int BAD_SIGN = 1005;
	public static final int NOT_LOGGED_IN = 1006;
	public static final int ALREADY_BOUND = 1007;
	public static final int BAD_REG_CODE = 1008;
	public static final int NO_NOTICE = 1009;
	public static final int OTHER_DEVICE = 1010;
	public static final int UNKNOWN_PRODUCT = 1011;
	public static final int BAD_TICKET = 2001;

	private static final class User {
		String userId;
		String userName;
		String password;
		String mobId;
		String expandMark;
		String accessToken;
		String email;
		boolean activated;
		final Set<String> products = new TreeSet<String>();
	}

	private static final Map<String, User> users = new HashMap<String, User>();
	private static final Map<String, User> byName = new HashMap<String, User>();
	private static final Map<String, User> guests = new HashMap<String, User>();
	private static final Map<String, User> social = new HashMap<String, User>();
	private static final Map<String, String> signs = new HashMap<String, String>();
	private static final List<JSONObject> events = new ArrayList<JSONObject>();
	private static final JSONObject info = new JSONObject();
	private static final JSONObject notices = new JSONObject();
	private static final Set<String> regCodes = new HashSet<String>();
	private static final Set<String> products = new HashSet<String>(Collections.singleton("YOUR_GAME_ID"));
	private static final SecureRandom random = new SecureRandom();
	private static int nextUserId = 10001;
	private static boolean registered;

	static {
		TICKET_APPS.put("YOUR_APP_KEY", "YOUR_APP_SECRET");
	}

	private SdkApiServer() {
	}

	public static synchronized void register() {
		if (!registered) {
			StandInServer.register(new SdkApiServer(), "api.sdkhost.example", "test.sdkhost.example",
					"admin.sdkhost.example");
			registered = true;
		}
	}

	/** The ads config the server answers with ("info"); other stand-ins and tests put their keys in it. */
	public static JSONObject adsInfo() {
		return info;
	}

	/** Notices by product_id: {"<product_id>": {"title", "content", "can_close"}}; tests fill it. */
	public static JSONObject notices() {
		return notices;
	}

	/** Activation codes not used yet; a test adds the codes it hands out. */
	public static Set<String> regCodes() {
		return regCodes;
	}

	/** The products (the SDK's game id, "domain" of the ads config) the server serves. */
	public static Set<String> products() {
		return products;
	}

	/** Apps allowed to send tickets (app_key -> app secret); a test may give an app another secret. */
	public static Map<String, String> ticketApps() {
		return TICKET_APPS;
	}

	/** The user id of a logged-in sign, or null. */
	public static synchronized String userIdForSign(String sign) {
		return sign == null ? null : signs.get(sign);
	}

	/** An account made outside the SDK (the operator's back office), e.g. the one a ticket names. */
	public static synchronized void addUser(String userId, String userName, String password) {
		User user = new User();
		user.userId = userId;
		user.userName = userName;
		user.password = password;
		users.put(userId, user);
		byName.put(userName, user);
	}

	@Override
	public StandInServer.Response handle(StandInServer.Request request) throws IOException {
		try {
			synchronized (SdkApiServer.class) {
				if (request.host.startsWith("admin.")) {
					return "/cm_commonquery/gameList".equals(request.path) ? ticket(request) : null;
				}
				switch (request.path) {
				case "/user/login":
					return login(request);
				case "/user/regist":
					return regist(request);
				case "/user/fregist":
					return fregist(request);
				case "/user/bind":
					return bind(request);
				case "/user/changepwd":
					return changePwd(request);
				case "/user/bindemail":
					return bindEmail(request);
				case "/event/add":
					return addEvent(request);
				case "/notice":
					return notice(request);
				case "/user/regcode":
					return regCode(request);
				case "/ads/config":
					if (!products.contains(request.param("domain"))) {
						return fail(UNKNOWN_PRODUCT, "unknown product");
					}
					return StandInServer.Response.json(new JSONObject().put("code", "0").put("message", "ok")
							.put("info", info).toString());
				default:
					return null;
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static StandInServer.Response login(StandInServer.Request request) throws JSONException {
		String missing = missing(request, "username", "password");
		if (missing != null) {
			return fail(MISSING_FIELD, missing + " is empty");
		}
		User user = byName.get(request.param("username"));
		if (user == null) {
			return fail(UNKNOWN_USER, "no such user");
		}
		if (!user.password.equals(request.param("password"))) {
			return fail(WRONG_PASSWORD, "wrong password");
		}
		return loggedIn(request, user, false);
	}

	private static StandInServer.Response regist(StandInServer.Request request) throws JSONException {
		String missing = missing(request, "username", "password");
		if (missing != null) {
			return fail(MISSING_FIELD, missing + " is empty");
		}
		if (byName.containsKey(request.param("username"))) {
			return fail(NAME_TAKEN, "user name already taken");
		}
		User user = newUser();
		user.userName = request.param("username");
		user.password = request.param("password");
		byName.put(user.userName, user);
		return loggedIn(request, user, true);
	}

	/** Guest and auto register by device (mob_id), or social register-or-login by expand_mark + mob_id. */
	private static StandInServer.Response fregist(StandInServer.Request request) throws JSONException {
		String missing = missing(request, "mob_id", "game_code", "sign");
		if (missing != null) {
			return fail(MISSING_FIELD, missing + " is empty");
		}
		String mobId = request.param("mob_id");
		if (!md5(mobId + request.param("game_code") + KEY).equals(request.param("sign"))) {
			return fail(BAD_SIGN, "sign check failed");
		}
		String mark = request.param("expand_mark");
		Map<String, User> accounts = empty(mark) ? guests : social;
		String key = empty(mark) ? mobId : mark + ":" + mobId;
		User user = accounts.get(key);
		boolean isNew = user == null;
		if (isNew) {
			user = newUser();
			if (empty(mark)) {
				user.mobId = mobId;
			} else {
				user.expandMark = mark;
			}
			accounts.put(key, user);
		}
		if (!empty(request.param("access_token"))) {
			user.accessToken = request.param("access_token");
		}
		return loggedIn(request, user, isNew);
	}

	/** Binds the guest of the sign to a user name and password. */
	private static StandInServer.Response bind(StandInServer.Request request) throws JSONException {
		String missing = missing(request, "username", "password", "sign");
		if (missing != null) {
			return fail(MISSING_FIELD, missing + " is empty");
		}
		User user = users.get(signs.get(request.param("sign")));
		if (user == null) {
			return fail(NOT_LOGGED_IN, "not logged in");
		}
		if (user.mobId == null || user.userName != null) {
			return fail(ALREADY_BOUND, "only an unbound guest can be bound");
		}
		if (!user.mobId.equals(request.param("mob_id"))) {
			return fail(OTHER_DEVICE, "the guest belongs to another device");
		}
		if (byName.containsKey(request.param("username"))) {
			return fail(NAME_TAKEN, "user name already taken");
		}
		user.userName = request.param("username");
		user.password = request.param("password");
		byName.put(user.userName, user);
		return loggedIn(request, user, false);
	}

	private static StandInServer.Response changePwd(StandInServer.Request request) throws JSONException {
		String missing = missing(request, "username", "password", "oldpwd", "sign");
		if (missing != null) {
			return fail(MISSING_FIELD, missing + " is empty");
		}
		User user = byName.get(request.param("username"));
		if (user == null) {
			return fail(UNKNOWN_USER, "no such user");
		}
		if (!user.userId.equals(signs.get(request.param("sign")))) {
			return fail(NOT_LOGGED_IN, "not logged in as " + user.userName);
		}
		if (!user.password.equals(request.param("oldpwd"))) {
			return fail(WRONG_PASSWORD, "wrong password");
		}
		user.password = request.param("password");
		return ok("password changed", "");
	}

	private static StandInServer.Response bindEmail(StandInServer.Request request) throws JSONException {
		String missing = missing(request, "user_id", "email", "mob_id", "game_code", "sign");
		if (missing != null) {
			return fail(MISSING_FIELD, missing + " is empty");
		}
		if (!md5(request.param("mob_id") + request.param("game_code") + KEY).equals(request.param("sign"))) {
			return fail(BAD_SIGN, "sign check failed");
		}
		User user = users.get(request.param("user_id"));
		if (user == null) {
			return fail(UNKNOWN_USER, "no such user");
		}
		user.email = request.param("email");
		return ok("email bound", new JSONObject().put("user_id", user.userId).put("email", user.email));
	}

	private static StandInServer.Response addEvent(StandInServer.Request request) throws JSONException {
		String missing = missing(request, "event_id", "user_id", "product_id");
		if (missing != null) {
			return fail(MISSING_FIELD, missing + " is empty");
		}
		if (!users.containsKey(request.param("user_id"))) {
			return fail(UNKNOWN_USER, "no such user");
		}
		JSONObject event = new JSONObject();
		for (String name : new String[] { "event_id", "user_id", "product_id", "union_id", "ad_id", "d_time" }) {
			event.put(name, request.param(name));
		}
		events.add(event);
		return ok("event logged", event);
	}

	private static StandInServer.Response notice(StandInServer.Request request) throws JSONException {
		JSONObject notice = notices.optJSONObject(String.valueOf(request.param("product_id")));
		if (notice == null) {
			return fail(NO_NOTICE, "no notice");
		}
		return ok("ok", notice);
	}

	/** An unused activation code marks the user activated. */
	private static StandInServer.Response regCode(StandInServer.Request request) throws JSONException {
		String missing = missing(request, "user_id", "card_no");
		if (missing != null) {
			return fail(MISSING_FIELD, missing + " is empty");
		}
		User user = users.get(request.param("user_id"));
		if (user == null) {
			return fail(UNKNOWN_USER, "no such user");
		}
		if (!regCodes.remove(request.param("card_no"))) {
			return fail(BAD_REG_CODE, "invalid activation code");
		}
		user.activated = true;
		return ok("activated", new JSONObject().put("user_id", user.userId).put("activated", "1"));
	}

	/**
	 * The signed ticket query (DalleRioTicket): checks ticket_sign = md5(cert + ticket_sdata), where
	 * cert = md5(app_key + app secret [+ uid]), decrypts the RSA password and answers the user's games,
	 * signed md5(cert + ticket_sdata + code + msg).
	 */
	private static StandInServer.Response ticket(StandInServer.Request request) throws JSONException {
		String text = request.param("ticket");
		if (empty(text)) {
			return ticketReply("", BAD_TICKET, "ticket is empty", "{}");
		}
		JSONObject ticket = new JSONObject(text);
		String uid = ticket.optString("uid");
		String secret = TICKET_APPS.get(ticket.optString("app_key"));
		String cert = md5(ticket.optString("app_key") + (secret == null ? "" : secret) + uid);
		if (secret == null) {
			return ticketReply(cert, BAD_TICKET, "unknown app_key", "{}");
		}
		String sdata = rawValue(text, "ticket_sdata");
		if (sdata == null || !md5(cert + sdata).equals(ticket.optString("ticket_sign"))) {
			return ticketReply(cert, BAD_TICKET, "ticket sign check failed", "{}");
		}
		JSONObject data = new JSONObject(sdata).optJSONObject("data");
		User user = users.get(uid);
		if (user == null) {
			return ticketReply(cert, UNKNOWN_USER, "no such user", "{}");
		}
		String password = data == null ? null : decrypt(data.optString("password"));
		if (password == null || !password.equals(user.password)) {
			return ticketReply(cert, WRONG_PASSWORD, "wrong password", "{}");
		}
		JSONObject games = new JSONObject().put("uid", uid).put("games", new JSONArray(user.products));
		return ticketReply(cert, 0, "ok", games.toString());
	}

	private static StandInServer.Response ticketReply(String cert, int code, String msg, String sdata) {
		String sign = md5(cert + sdata + code + msg);
		return StandInServer.Response.json("{\"ticket\":{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg)
				+ ",\"ticket_sdata\":" + sdata + ",\"ticket_sign\":\"" + sign + "\"}}");
	}

	/** The raw text of the object value of key in json (as signed by the client). */
	private static String rawValue(String json, String key) {
		int start = json.indexOf("\"" + key + "\":");
		if (start < 0) {
			return null;
		}
		start += key.length() + 3;
		int depth = 0;
		boolean inString = false;
		for (int i = start; i < json.length(); i++) {
			char c = json.charAt(i);
			if (inString) {
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					inString = false;
				}
			} else if (c == '"') {
				inString = true;
			} else if (c == '{' || c == '[') {
				depth++;
			} else if ((c == '}' || c == ']') && --depth == 0) {
				return json.substring(start, i + 1);
			}
		}
		return null;
	}

	private static String decrypt(String base64) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(RSA_PRIVATE_KEY)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static User newUser() {
		User user = new User();
		user.userId = String.valueOf(nextUserId++);
		users.put(user.userId, user);
		return user;
	}

	/** A new sign for the user, and the login data the SDK reads. */
	private static StandInServer.Response loggedIn(StandInServer.Request request, User user, boolean isNew)
			throws JSONException {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		String sign = md5(user.userId + new String(bytes, StandardCharsets.ISO_8859_1));
		signs.put(sign, user.userId);
		if (!empty(request.param("product_id"))) {
			user.products.add(request.param("product_id"));
		}
		JSONObject data = new JSONObject();
		data.put("user_id", user.userId);
		data.put("sign", sign);
		data.put("user_name", user.userName == null ? "" : user.userName);
		data.put("is_newuser", isNew ? "1" : "0");
		data.put("need_bind", user.mobId != null && user.userName == null ? "1" : "0");
		data.put("activated", user.activated ? "1" : "0");
		data.put("channelID", user.expandMark == null ? "gaea" : user.expandMark);
		if (!empty(request.param("product_id"))) {
			data.put("productCode", request.param("product_id"));
		}
		return ok(isNew ? "registered" : "logged in", data);
	}

	private static String missing(StandInServer.Request request, String... names) {
		for (String name : names) {
			if (empty(request.param(name))) {
				return name;
			}
		}
		return null;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static StandInServer.Response ok(String message, Object data) throws JSONException {
		return StandInServer.Response.json(new JSONObject().put("code", 0).put("message", message)
				.put("data", data).toString());
	}

	private static StandInServer.Response fail(int code, String message) throws JSONException {
		return StandInServer.Response.json(new JSONObject().put("code", code).put("message", message)
				.put("data", "").toString());
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
