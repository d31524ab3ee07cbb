/*
 * The accounts of the sign-in stand-ins (TwitterServer, GoogleSignInServer, FacebookGraphServer): users by
 * name with the ids the service gives them, the user signed in at this machine's browser, and the codes and
 * access tokens issued to a user for an app and its redirect URI.
 */
package standin;

import java.util.HashMap;
import java.util.Map;

final class SignInUsers {

	static final class Grant {
		final String userId;
		final String appId;
		final String redirectUri;

		Grant(String userId, String appId, String redirectUri) {
			this.userId = userId;
			this.appId = appId;
			this.redirectUri = redirectUri;
		}
	}

	final Map<String, String> userIds = new HashMap<String, String>();
	final Map<String, String> names = new HashMap<String, String>();
	final Map<String, Grant> codes = new HashMap<String, Grant>();
	final Map<String, Grant> accessTokens = new HashMap<String, Grant>();
	/** The user id of the user signed in at the browser, or null. */
	String signedIn;
	private long nextUserId;

	SignInUsers(long firstUserId) {
		nextUserId = firstUserId;
	}

	/** Signs the named user in at the browser (null: nobody); the account is made on the first sign-in. */
	void signIn(String name) {
		if (name != null && !userIds.containsKey(name)) {
			String userId = String.valueOf(nextUserId++);
			userIds.put(name, userId);
			names.put(userId, name);
		}
		signedIn = name == null ? null : userIds.get(name);
	}
}
