/*
 * Stand-in for Facebook's web login and Graph API (DalleRioHttpConstant): www.facebook.com dialog/oauth,
 * graph.facebook.com oauth/access_token and me. The app is the "facebook" entry of the ads config the SDK's
 * server hands out (SdkApiServer.adsInfo(): AppId, AppSecret, Appcallbackurl). The login dialog stands for
 * the user's sign-in in the WebView: for the user signed in at this browser (signIn) it answers with the
 * redirect to the app's redirect_uri carrying a code; oauth/access_token exchanges a code once, for the app
 * (checked with its secret) and redirect_uri it was issued to, and answers access_token=..&expires=..;
 * me answers the id and name of the user an access token was issued to.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

public final class FacebookGraphServer implements StandInServer.Handler {

	private static final int EXPIRES = 5183999;
	private static final SignInUsers users = new SignInUsers(100004000000001L);
	private static final SecureRandom random = new SecureRandom();
	private static boolean registered;

	private FacebookGraphServer() {
	}

	public static synchronized void register() {
		if (!registered) {
			StandInServer.register(new FacebookGraphServer(), "www.facebook.com", "graph.facebook.com");
			registered = true;
		}
	}

	/** The user signed in at this browser (null: nobody), who accepts the next login dialog. */
	public static synchronized void signIn(String name) {
		users.signIn(name);
	}

	@Override
	public StandInServer.Response handle(StandInServer.Request request) throws IOException {
		try {
			synchronized (FacebookGraphServer.class) {
				switch (request.host + request.path) {
				case "www.facebook.com/dialog/oauth":
					return dialog(request);
				case "graph.facebook.com/oauth/access_token":
					return accessToken(request);
				case "graph.facebook.com/me":
					return me(request);
				default:
					return null;
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static StandInServer.Response dialog(StandInServer.Request request) throws JSONException {
		JSONObject app = app(request.param("client_id"));
		String redirectUri = request.param("redirect_uri");
		if (app == null || redirectUri == null || !redirectUri.equals(app.optString("Appcallbackurl"))) {
			return StandInServer.Response.text(400, "text/html",
					"<html><body>Invalid App ID or URL blocked: the redirect URI is not allowed for this app.</body></html>");
		}
		if (users.signedIn == null) {
			return StandInServer.Response.html("<html><body>Log in to Facebook to continue.</body></html>");
		}
		String code = "AQ" + new BigInteger(200, random).toString(36);
		users.codes.put(code, new SignInUsers.Grant(users.signedIn, request.param("client_id"), redirectUri));
		return StandInServer.Response.redirect(redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code);
	}

	private static StandInServer.Response accessToken(StandInServer.Request request) throws JSONException {
		JSONObject app = app(request.param("client_id"));
		if (app == null || !app.optString("AppSecret").equals(request.param("client_secret"))) {
			return error(400, 101, "Error validating application. Invalid application ID or secret.");
		}
		SignInUsers.Grant grant = users.codes.get(request.param("code"));
		if (grant == null || !grant.appId.equals(request.param("client_id"))
				|| !grant.redirectUri.equals(request.param("redirect_uri"))) {
			return error(400, 100, "Invalid verification code format.");
		}
		users.codes.remove(request.param("code"));
		String accessToken = "EAA" + new BigInteger(240, random).toString(36);
		users.accessTokens.put(accessToken, grant);
		return StandInServer.Response.text(200, "text/plain", "access_token=" + accessToken + "&expires=" + EXPIRES);
	}

	private static StandInServer.Response me(StandInServer.Request request) throws JSONException {
		SignInUsers.Grant grant = users.accessTokens.get(request.param("access_token"));
		if (grant == null) {
			return error(400, 190, "Invalid OAuth access token.");
		}
		return StandInServer.Response.json(new JSONObject().put("id", grant.userId)
				.put("name", users.names.get(grant.userId)).toString());
	}

	private static JSONObject app(String appId) {
		JSONObject app = SdkApiServer.adsInfo().optJSONObject("facebook");
		return app != null && appId != null && appId.equals(app.optString("AppId")) ? app : null;
	}

	private static StandInServer.Response error(int status, int code, String message) throws JSONException {
		JSONObject error = new JSONObject().put("message", message).put("type", "OAuthException").put("code", code);
		return StandInServer.Response.text(status, "application/json", new JSONObject().put("error", error).toString());
	}
}
