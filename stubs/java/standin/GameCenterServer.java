/*
 * Stand-in for the PelvaNex game centre's web server (games.example, its test host tgames.example, and the item
 * shop on goods.example / tgoods.example), which com.pelvanex.gamecenter talks to: every call is
 * index.php?ctrl=oauth_api_controller&func=<name>&dir=sdk. It is a sign-in server: it knows the game clients and
 * the users it is given, shows the sign-in page, checks the password, trades a one-time code for an access token,
 * and answers the API calls of a token's user from the user, favourites, clan, ranking and message data it keeps.
 * A call without a valid token answers RES_CODE 401 (pages redirect to gamecenter://erroroccured?result=401).
 * Pages that end in the app's custom scheme answer with a 302 whose Location is that gamecenter:// address, for
 * the host (the WebView) to hand to the dialog's WebViewClient.
 */
package standin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameCenterServer implements StandInServer.Handler {

	public static final int PAGE_SIZE = 20;

	public static final class User {
		public final String id;
		final String password;
		public final String nickname;
		public String clan = "";
		public long score = -1;
		public final Set<String> favorites = new LinkedHashSet<String>();
		public final Set<String> games = new LinkedHashSet<String>();
		public final List<JSONObject> messages = new ArrayList<JSONObject>();

		User(String id, String password, String nickname) {
			this.id = id;
			this.password = password;
			this.nickname = nickname;
		}
	}

	private static final Map<String, String> clients = new LinkedHashMap<String, String>();
	private static final Map<String, User> users = new LinkedHashMap<String, User>();
	private static final Map<String, String> requests = new LinkedHashMap<String, String>();
	private static final Map<String, String[]> codes = new LinkedHashMap<String, String[]>();
	private static final Map<String, String[]> tokens = new LinkedHashMap<String, String[]>();
	private static final SecureRandom random = new SecureRandom();

	private GameCenterServer() {
	}

	public static void register() {
		StandInServer.register(new GameCenterServer(), "games.example", "tgames.example", "goods.example", "tgoods.example");
	}

	public static synchronized void reset() {
		clients.clear();
		users.clear();
		requests.clear();
		codes.clear();
		tokens.clear();
	}

	public static synchronized void addClient(String clientId, String secret) {
		clients.put(clientId, secret);
	}

	public static synchronized User addUser(String id, String password, String nickname) {
		User user = new User(id, password, nickname);
		users.put(id, user);
		return user;
	}

	public static synchronized User user(String id) {
		return users.get(id);
	}

	public static synchronized boolean isValidToken(String token) {
		return tokens.containsKey(token);
	}

	@Override
	public StandInServer.Response handle(StandInServer.Request request) {
		synchronized (GameCenterServer.class) {
			return answer(request);
		}
	}

	private StandInServer.Response answer(StandInServer.Request request) {
		String func = request.query.get("func");
		if (!"/index.php".equals(request.path) || !"oauth_api_controller".equals(request.query.get("ctrl")) || func == null) {
			return null;
		}
		String base = "https://" + request.host + "/index.php?ctrl=oauth_api_controller&dir=sdk&func=";
		try {
			if (func.equals("oauth_login")) {
				return loginPage(request, base);
			} else if (func.equals("oauth_login_proc")) {
				return login(request, base);
			} else if (func.equals("oauth_request_token")) {
				return requestToken(request);
			}
			String[] grant = tokens.get(String.valueOf(request.param("accesstoken")));
			JSONObject json = new JSONObject(request.param("_JSON") == null ? "{}" : request.param("_JSON"));
			if (func.equals("oauth_clan_change") || func.equals("oauth_clan_change_proc") || func.equals("oauth_chocolate_shop")) {
				return grant == null ? StandInServer.Response.redirect("gamecenter://erroroccured?result=401&message=" + encode("invalid access token"))
						: page(func, request, base, users.get(grant[1]));
			}
			if (grant == null) {
				return result(401, "invalid access token");
			}
			return call(func, json, request.param("accesstoken"), grant[0], users.get(grant[1]));
		} catch (JSONException e) {
			return result(400, String.valueOf(e.getMessage()));
		}
	}

	private StandInServer.Response loginPage(StandInServer.Request request, String base) {
		String clientId = request.param("client_id");
		if (clientId == null || !clients.containsKey(clientId) || !clients.get(clientId).equals(request.param("client_secret"))) {
			return StandInServer.Response.redirect("gamecenter://erroroccured?result=401&message=" + encode("unknown client"));
		}
		String key = newKey();
		requests.put(key, clientId);
		return StandInServer.Response.html(form(base + "oauth_login_proc&request=" + key, ""));
	}

	private StandInServer.Response login(StandInServer.Request request, String base) {
		String clientId = requests.get(String.valueOf(request.query.get("request")));
		if (clientId == null) {
			return StandInServer.Response.redirect("gamecenter://erroroccured?result=401&message=" + encode("sign-in request expired"));
		}
		User user = users.get(String.valueOf(request.param("user_id")));
		if (user == null || !user.password.equals(request.param("password"))) {
			return StandInServer.Response.html(form(base + "oauth_login_proc&request=" + request.query.get("request"),
					"<script>alert('Wrong id or password');</script>"));
		}
		requests.remove(request.query.get("request"));
		user.games.add(clientId);
		String code = newKey();
		codes.put(code, new String[] { clientId, user.id });
		return StandInServer.Response.redirect(base + "oauth_request_token&code=" + code);
	}

	private StandInServer.Response requestToken(StandInServer.Request request) throws JSONException {
		String[] grant = codes.remove(String.valueOf(request.param("code")));
		if (grant == null) {
			return StandInServer.Response.html(new JSONObject().put("RES_CODE", 401).put("RES_MSG", "invalid code").toString());
		}
		String token = newKey();
		tokens.put(token, grant);
		return StandInServer.Response.html(new JSONObject().put("RES_CODE", 200).put("ACCESS_TOKEN", token).toString());
	}

	private StandInServer.Response page(String func, StandInServer.Request request, String base, User user) {
		String token = request.param("accesstoken");
		if (func.equals("oauth_clan_change")) {
			return StandInServer.Response.html("<html><body><form method=\"post\" action=\"" + base + "oauth_clan_change_proc\">"
					+ "<input type=\"hidden\" name=\"accesstoken\" value=\"" + token + "\"/>"
					+ "<input type=\"text\" name=\"clan\" value=\"" + user.clan + "\"/><input type=\"submit\"/></form>"
					+ "<a href=\"gamecenter://erroroccured?result=10002&amp;message=" + encode("cancelled") + "\">cancel</a></body></html>");
		} else if (func.equals("oauth_clan_change_proc")) {
			String clan = request.param("clan");
			if (clan == null || clan.trim().isEmpty()) {
				return StandInServer.Response.redirect("gamecenter://setclan?result=400&message=" + encode("no clan given"));
			}
			user.clan = clan.trim();
			return StandInServer.Response.redirect("gamecenter://setclan?result=200&message=" + encode(user.clan));
		}
		return StandInServer.Response.html("<html><body><h1>Chocolate shop</h1><p>" + user.nickname + "</p>"
				+ "<a href=\"gamecenter://browser/close?message=" + encode("shop closed") + "\">close</a></body></html>");
	}

	private StandInServer.Response call(String func, JSONObject json, String token, String clientId, User user) throws JSONException {
		JSONObject answer = new JSONObject().put("RES_CODE", 200);
		if (func.equals("oauth_user_info")) {
			return StandInServer.Response.html(answer.put("USER_ID", user.id).put("NICKNAME", user.nickname).put("CLAN", user.clan).toString());
		} else if (func.equals("oauth_logout")) {
			tokens.remove(token);
			return StandInServer.Response.html(answer.toString());
		} else if (func.equals("oauth_unregister")) {
			tokens.values().removeIf(grant -> grant[0].equals(clientId) && grant[1].equals(user.id));
			user.games.remove(clientId);
			return StandInServer.Response.html(answer.toString());
		} else if (func.equals("oauth_send_message") || func.equals("oauth_send_group_message")) {
			JSONObject message = new JSONObject().put("SENDER_ID", user.id).put("MESSAGE", json.getString("MESSAGE"))
					.put("MESSAGE_TYPE", json.optString("MESSAGE_TYPE", ""));
			List<User> receivers = new ArrayList<User>();
			if (func.equals("oauth_send_message")) {
				User receiver = users.get(json.getString("RECEIVER_ID"));
				if (receiver == null) {
					return result(404, "no such user");
				}
				receivers.add(receiver);
			} else {
				for (String id : user.favorites) {
					if (users.containsKey(id)) {
						receivers.add(users.get(id));
					}
				}
			}
			for (User receiver : receivers) {
				receiver.messages.add(message);
			}
			return StandInServer.Response.html(answer.put("COUNT", receivers.size()).toString());
		} else if (func.equals("oauth_top_ranking") || func.equals("oauth_clan_ranking")) {
			Map<String, Long> scores = new LinkedHashMap<String, Long>();
			for (User each : users.values()) {
				if (each.score < 0 || !each.games.contains(clientId)) {
					continue;
				}
				String name = func.equals("oauth_top_ranking") ? each.id : each.clan;
				if (!name.isEmpty()) {
					scores.put(name, scores.getOrDefault(name, 0L) + each.score);
				}
			}
			List<Map.Entry<String, Long>> ranked = new ArrayList<Map.Entry<String, Long>>(scores.entrySet());
			ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
			JSONArray list = new JSONArray();
			int limit = json.optInt("PAGE_LIMIT", PAGE_SIZE);
			int from = (Math.max(1, json.optInt("PAGE_NUMBER", 1)) - 1) * limit;
			for (int i = from; i < ranked.size() && i < from + limit; i++) {
				list.put(new JSONObject().put("RANK", i + 1).put(func.equals("oauth_top_ranking") ? "USER_ID" : "CLAN", ranked.get(i).getKey())
						.put("SCORE", ranked.get(i).getValue()));
			}
			return StandInServer.Response.html(answer.put("TOTAL", ranked.size()).put("LIST", list).toString());
		} else if (func.startsWith("oauth_favorite_users")) {
			List<String> favorites = new ArrayList<String>();
			for (String id : user.favorites) {
				User favorite = users.get(id);
				if (func.equals("oauth_favorite_users") || (favorite != null
						&& (func.endsWith("_in_gamecenter") || favorite.games.contains(clientId)))) {
					favorites.add(id);
				}
			}
			JSONArray list = new JSONArray();
			int from = (Math.max(1, json.optInt("PAGE_NUMBER", 1)) - 1) * PAGE_SIZE;
			for (int i = from; i < favorites.size() && i < from + PAGE_SIZE; i++) {
				User favorite = users.get(favorites.get(i));
				list.put(new JSONObject().put("USER_ID", favorites.get(i)).put("NICKNAME", favorite == null ? "" : favorite.nickname));
			}
			return StandInServer.Response.html(answer.put("TOTAL", favorites.size()).put("LIST", list).toString());
		}
		return result(404, "unknown function " + func);
	}

	private static String form(String action, String notice) {
		return "<html><body>" + notice + "<form method=\"post\" action=\"" + action + "\">"
				+ "<input type=\"text\" name=\"user_id\"/><input type=\"password\" name=\"password\"/><input type=\"submit\"/></form>"
				+ "<a href=\"gamecenter://requestcancel\">cancel</a></body></html>";
	}

	private static StandInServer.Response result(int code, String message) {
		try {
			return StandInServer.Response.html(new JSONObject().put("RES_CODE", code).put("RES_MSG", message).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String newKey() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder key = new StringBuilder();
		for (byte b : bytes) {
			key.append(String.format("%02x", b));
		}
		return key.toString();
	}

	private static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
