/*
 * Stand-in for Google's OAuth 2.0 sign-in and user info (DalleRioHttpConstant): accounts.google.com
 * o/oauth2/auth and o/oauth2/token, www.googleapis.com oauth2/v1/userinfo. The client is the "googleplus"
 * entry of the ads config the SDK's server hands out (SdkApiServer.adsInfo(): googleClientId, and
 * googleApiKey as the client secret). The auth page stands for the user's sign-in in the WebView: for the
 * user signed in at this browser (signIn) it answers with the redirect to redirect_uri carrying a code;
 * the token endpoint exchanges a code once, for the client and redirect_uri it was issued to, and user
 * info answers for the access tokens it issued.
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
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class GoogleSignInServer implements StandInServer.Handler {

	private static final SignInUsers users = new SignInUsers(108000000000000001L);
	private static final SecureRandom random = new SecureRandom();
	private static boolean registered;

	private GoogleSignInServer() {
	}

	public static synchronized void register() {
		if (!registered) {
			StandInServer.register(new GoogleSignInServer(), "accounts.google.com", "www.googleapis.com");
			registered = true;
		}
	}

	/** The user signed in at this browser (null: nobody), who consents on the next auth page. */
	public static synchronized void signIn(String name) {
		users.signIn(name);
	}

	@Override
	public StandInServer.Response handle(StandInServer.Request request) throws IOException {
		try {
			synchronized (GoogleSignInServer.class) {
				switch (request.host + request.path) {
				case "accounts.google.com/o/oauth2/auth":
					return auth(request);
				case "accounts.google.com/o/oauth2/token":
					return token(request);
				case "www.googleapis.com/oauth2/v1/userinfo":
					return userInfo(request);
				default:
					return null;
				}
			}
		} catch (JSONException | GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static StandInServer.Response auth(StandInServer.Request request) throws JSONException {
		String redirectUri = request.param("redirect_uri");
		if (!"code".equals(request.param("response_type")) || client(request.param("client_id")) == null
				|| redirectUri == null || redirectUri.isEmpty()) {
			return StandInServer.Response.text(400, "text/html",
					"<html><body>Error: invalid_request. The OAuth client was not found.</body></html>");
		}
		if (users.signedIn == null) {
			return StandInServer.Response.html("<html><body>Sign in with your Google Account.</body></html>");
		}
		String code = "4/" + new BigInteger(120, random).toString(36);
		users.codes.put(code, new SignInUsers.Grant(users.signedIn, request.param("client_id"), redirectUri));
		String state = request.param("state") == null ? "" : "state=" + URLEncoder.encode(request.param("state"), StandardCharsets.UTF_8) + "&";
		return StandInServer.Response.redirect(redirectUri + (redirectUri.contains("?") ? "&" : "?") + state
				+ "code=" + code);
	}

	private static StandInServer.Response token(StandInServer.Request request)
			throws JSONException, GeneralSecurityException {
		JSONObject client = client(request.param("client_id"));
		if (client == null || !client.optString("googleApiKey").equals(request.param("client_secret"))) {
			return error(401, "invalid_client");
		}
		SignInUsers.Grant grant = users.codes.get(request.param("code"));
		if (!"authorization_code".equals(request.param("grant_type")) || grant == null
				|| !grant.appId.equals(request.param("client_id"))
				|| !grant.redirectUri.equals(request.param("redirect_uri"))) {
			return error(400, "invalid_grant");
		}
		users.codes.remove(request.param("code"));
		String accessToken = "ya29." + new BigInteger(160, random).toString(36);
		users.accessTokens.put(accessToken, grant);
		return StandInServer.Response.json(new JSONObject().put("access_token", accessToken)
				.put("token_type", "Bearer").put("expires_in", 3600).put("refresh_token", "1/" + new BigInteger(120, random).toString(36))
				.put("id_token", idToken(grant, client.getString("googleApiKey"))).toString());
	}

	private static StandInServer.Response userInfo(StandInServer.Request request) throws JSONException {
		SignInUsers.Grant grant = users.accessTokens.get(request.param("access_token"));
		if (grant == null) {
			return StandInServer.Response.text(401, "application/json", new JSONObject().put("error",
					new JSONObject().put("code", 401).put("message", "Invalid Credentials")).toString());
		}
		return StandInServer.Response.json(new JSONObject().put("id", grant.userId)
				.put("name", users.names.get(grant.userId)).toString());
	}

	/** A JWT naming the user for the client, signed with the client secret. */
	private static String idToken(SignInUsers.Grant grant, String secret) throws JSONException, GeneralSecurityException {
		Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
		String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
		String body = b64.encodeToString(new JSONObject().put("iss", "accounts.google.com").put("aud", grant.appId)
				.put("sub", grant.userId).toString().getBytes(StandardCharsets.UTF_8));
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		return head + "." + body + "." + b64.encodeToString(mac.doFinal((head + "." + body).getBytes(StandardCharsets.UTF_8)));
	}

	private static JSONObject client(String clientId) {
		JSONObject client = SdkApiServer.adsInfo().optJSONObject("googleplus");
		return client != null && clientId != null && clientId.equals(client.optString("googleClientId")) ? client : null;
	}

	private static StandInServer.Response error(int status, String error) throws JSONException {
		return StandInServer.Response.text(status, "application/json", new JSONObject().put("error", error).toString());
	}
}
