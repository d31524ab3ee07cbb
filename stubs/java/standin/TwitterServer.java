/*
 * Stand-in for Twitter's OAuth 1.0a and status endpoints on api.twitter.com (DalleRioHttpConstant):
 * oauth/request_token, oauth/authorize, oauth/access_token, 1.1/statuses/update.json and
 * 1.1/statuses/update_with_media.json. Apps are the "twitter" entry of the ads config the SDK's server
 * hands out (SdkApiServer.adsInfo(): oauthConsumerKey, oauthConsumerSecret, oauthCallback). Each request
 * to the API must carry the HMAC-SHA1 signature of its method, URL and parameters, percent-encoded as
 * OAuth 1.0a prescribes (RFC 3986) and keyed with the consumer secret and the token secret; a nonce is
 * taken once. The authorize page stands for the user's sign-in in the WebView: for the user signed in at
 * this browser (signIn) it answers with the redirect to the app's callback carrying the request token and
 * verifier. Posted statuses, with their picture, are kept.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Runs Twitter's three-step OAuth handshake and status posting for the single app in the SDK's ads
 * config, checking signatures on token and status calls against that app's consumer secret and the
 * token's secret. All tokens, nonces and statuses live in statics shared across tests, and each
 * request is handled under one class-wide lock.
 */
public final class TwitterServer implements StandInServer.Handler {

	/** A status posted through statuses/update or statuses/update_with_media. */
	public static final class Status {
		public final long id;
		public final String userId;
		public final String screenName;
		public final String text;
		public final byte[] media;

		Status(long id, String userId, String screenName, String text, byte[] media) {
			this.id = id;
			this.userId = userId;
			this.screenName = screenName;
			this.text = text;
			this.media = media;
		}
	}

	private static final class Token {
		final String consumerKey;
		final String secret;
		String userId;
		String verifier;

		Token(String consumerKey, String secret) {
			this.consumerKey = consumerKey;
			this.secret = secret;
		}
	}

	private static final SignInUsers users = new SignInUsers(2400001);
	private static final Map<String, Token> requestTokens = new HashMap<String, Token>();
	private static final Map<String, Token> accessTokens = new HashMap<String, Token>();
	private static final Set<String> nonces = new HashSet<String>();
	private static final List<Status> statuses = new ArrayList<Status>();
	private static final SecureRandom random = new SecureRandom();
	private static long nextStatusId = 8800001;
	private static boolean registered;

	private TwitterServer() {
	}

	public static synchronized void register() {
		if (!registered) {
			StandInServer.register(new TwitterServer(), "api.twitter.com");
			registered = true;
		}
	}

	/** The user signed in at this browser (null: nobody), who approves the next authorize page. */
	public static synchronized void signIn(String screenName) {
		users.signIn(screenName);
	}

	/** The statuses posted so far, oldest first. */
	public static synchronized List<Status> statuses() {
		return new ArrayList<Status>(statuses);
	}

	@Override
	public StandInServer.Response handle(StandInServer.Request request) throws IOException {
		try {
			synchronized (TwitterServer.class) {
				switch (request.path) {
				case "/oauth/request_token":
					return requestToken(request);
				case "/oauth/authorize":
					return authorize(request);
				case "/oauth/access_token":
					return accessToken(request);
				case "/1.1/statuses/update.json":
				case "/1.1/statuses/update_with_media.json":
					return update(request);
				default:
					return null;
				}
			}
		} catch (JSONException | GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static StandInServer.Response requestToken(StandInServer.Request request)
			throws JSONException, GeneralSecurityException {
		Map<String, String> oauth = oauthParams(request);
		String failure = check(request, oauth, "");
		if (failure != null) {
			return error(401, 32, failure);
		}
		String token = "T" + new BigInteger(128, random).toString(16);
		requestTokens.put(token, new Token(oauth.get("oauth_consumer_key"), "S" + new BigInteger(160, random).toString(16)));
		return StandInServer.Response.text(200, "text/html", "oauth_token=" + token + "&oauth_token_secret="
				+ requestTokens.get(token).secret + "&oauth_callback_confirmed=true");
	}

	private static StandInServer.Response authorize(StandInServer.Request request) throws JSONException {
		Token token = requestTokens.get(request.param("oauth_token"));
		if (token == null) {
			return StandInServer.Response.html("<html><body>This page is no longer valid.</body></html>");
		}
		// Where nobody is signed in, Twitter shows its sign-in form. This stub answers a bare page
		// with no form, so the flow goes on only after a test calls signIn.
		if (users.signedIn == null) {
			return StandInServer.Response.html("<html><body>Sign in to Twitter to authorize the app.</body></html>");
		}
		token.userId = users.signedIn;
		token.verifier = "V" + new BigInteger(128, random).toString(16);
		return StandInServer.Response.redirect(app(token.consumerKey).getString("oauthCallback")
				+ "?oauth_token=" + request.param("oauth_token") + "&oauth_verifier=" + token.verifier);
	}

	private static StandInServer.Response accessToken(StandInServer.Request request)
			throws JSONException, GeneralSecurityException {
		Map<String, String> oauth = oauthParams(request);
		Token token = requestTokens.get(oauth.get("oauth_token"));
		if (token == null) {
			return error(401, 89, "Invalid or expired token.");
		}
		String failure = check(request, oauth, token.secret);
		if (failure != null) {
			return error(401, 32, failure);
		}
		if (token.verifier == null || !token.verifier.equals(oauth.get("oauth_verifier"))) {
			return error(401, 89, "Invalid request token or verifier.");
		}
		requestTokens.remove(oauth.get("oauth_token"));
		String access = token.userId + "-A" + new BigInteger(128, random).toString(16);
		Token granted = new Token(token.consumerKey, "S" + new BigInteger(160, random).toString(16));
		granted.userId = token.userId;
		accessTokens.put(access, granted);
		return StandInServer.Response.text(200, "text/html", "oauth_token=" + access + "&oauth_token_secret="
				+ granted.secret + "&user_id=" + token.userId + "&screen_name=" + users.names.get(token.userId));
	}

	private static StandInServer.Response update(StandInServer.Request request)
			throws JSONException, GeneralSecurityException {
		Map<String, String> oauth = oauthParams(request);
		Token token = accessTokens.get(oauth.get("oauth_token"));
		if (token == null) {
			return error(401, 89, "Invalid or expired token.");
		}
		String failure = check(request, oauth, token.secret);
		if (failure != null) {
			return error(401, 32, failure);
		}
		String text = request.form.get("status");
		byte[] media = request.files.get("media[]");
		boolean withMedia = request.path.endsWith("update_with_media.json");
		if (text == null || (text.isEmpty() && media == null)) {
			return error(403, 170, "Missing required parameter: status.");
		}
		if (withMedia && (media == null || media.length == 0)) {
			return error(403, 195, "Missing or invalid url parameter: media[].");
		}
		// Twitter refuses a status identical to the user's previous one, or longer than its length
		// limit. This stub keeps any text, duplicates included, and numbers the ids up from
		// 8800001.
		Status status = new Status(nextStatusId++, token.userId, users.names.get(token.userId), text, media);
		statuses.add(status);
		JSONObject user = new JSONObject().put("id_str", status.userId).put("screen_name", status.screenName);
		JSONObject reply = new JSONObject().put("id", status.id).put("id_str", String.valueOf(status.id))
				.put("text", text).put("user", user);
		return StandInServer.Response.json(reply.toString());
	}

	/** The oauth_* parameters of the Authorization header, or else of the query. */
	private static Map<String, String> oauthParams(StandInServer.Request request) {
		Map<String, String> oauth = new HashMap<String, String>();
		String header = request.header("Authorization");
		if (header != null && header.startsWith("OAuth ")) {
			for (String pair : header.substring(6).split(",")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					oauth.put(pair.substring(0, eq).trim(),
							StandInServer.decode(pair.substring(eq + 1).trim().replaceAll("^\"|\"$", "")));
				}
			}
		} else {
			for (Map.Entry<String, String> entry : request.query.entrySet()) {
				if (entry.getKey().startsWith("oauth_")) {
					oauth.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return oauth;
	}

	/** Checks the consumer, nonce and signature of a request; null when it holds, else the reason. */
	private static String check(StandInServer.Request request, Map<String, String> oauth, String tokenSecret)
			throws JSONException, GeneralSecurityException {
		JSONObject app = app(oauth.get("oauth_consumer_key"));
		if (app == null) {
			return "Unknown consumer key.";
		}
		// Only the presence of oauth_timestamp is checked here, and a nonce stays used for the
		// whole run. Twitter also rejects a timestamp far from its own clock.
		if (!"HMAC-SHA1".equals(oauth.get("oauth_signature_method")) || oauth.get("oauth_nonce") == null
				|| oauth.get("oauth_timestamp") == null || !nonces.add(oauth.get("oauth_nonce"))) {
			return "Could not authenticate you.";
		}
		TreeMap<String, String> params = new TreeMap<String, String>(oauth);
		params.putAll(request.query);
		if (!String.valueOf(request.header("Content-Type")).startsWith("multipart/")) {
			params.putAll(request.form);
		}
		params.remove("oauth_signature");
		params.remove("realm");
		StringBuilder joined = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			joined.append(joined.length() == 0 ? "" : "&").append(encode(entry.getKey())).append('=')
					.append(encode(entry.getValue()));
		}
		String url = (request.port == 80 ? "http://" : "https://") + request.host + request.path;
		String base = encode(request.method) + "&" + encode(url) + "&" + encode(joined.toString());
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec((app.getString("oauthConsumerSecret") + "&" + tokenSecret)
				.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
		return expected.equals(oauth.get("oauth_signature")) ? null : "Could not authenticate you.";
	}

	private static JSONObject app(String consumerKey) {
		JSONObject app = SdkApiServer.adsInfo().optJSONObject("twitter");
		return app != null && consumerKey != null && consumerKey.equals(app.optString("oauthConsumerKey")) ? app : null;
	}

	private static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	private static StandInServer.Response error(int status, int code, String message) throws JSONException {
		JSONObject error = new JSONObject().put("code", code).put("message", message);
		return StandInServer.Response.text(status, "application/json",
				new JSONObject().put("errors", new org.json.JSONArray().put(error)).toString());
	}
}
