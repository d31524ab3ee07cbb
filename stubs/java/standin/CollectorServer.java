/*
 * Stand-in for the GATA collector, on the hosts that GATAConstant names (cn, jp, kr, global and test.collector.example).
 * POST /apimob/upload takes the form field content, a JSON array of events (or one event), and holds each event
 * under its dataType; a post with more events than the config's post_limit is refused (413), one that is not a list
 * of events with a dataType is refused (400). GET /apimob/config (on :5000) answers the config it holds, which a
 * test may change through config(). GET /apimob/detectIpList answers the game-server addresses it holds.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CollectorServer {

	private static final Map<Integer, List<JSONObject>> events = new ConcurrentHashMap<Integer, List<JSONObject>>();
	private static final JSONObject config = new JSONObject();
	private static final List<String> gameServerIps = new CopyOnWriteArrayList<String>(new String[] { "127.0.0.1" });

	private CollectorServer() {
	}

	public static void register() {
		StandInServer.register(CollectorServer::handle, "cn.collector.example", "jp.collector.example",
				"kr.collector.example", "global.collector.example", "test.collector.example");
	}

	/** The config the collector answers with; a test may change it (synchronize on it). */
	public static JSONObject config() {
		return config;
	}

	/** The events held for a dataType, oldest first. */
	public static List<JSONObject> events(int dataType) {
		List<JSONObject> held = events.get(dataType);
		return held == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(held);
	}

	private static StandInServer.Response handle(StandInServer.Request request) {
		if ("POST".equals(request.method) && "/apimob/upload".equals(request.path)) {
			return upload(request.param("content"));
		}
		if ("GET".equals(request.method) && "/apimob/config".equals(request.path)) {
			synchronized (config) {
				return StandInServer.Response.json(config.toString());
			}
		}
		if ("GET".equals(request.method) && "/apimob/detectIpList".equals(request.path)) {
			return StandInServer.Response.json("{\"code\":0,\"data\":" + new JSONArray(gameServerIps) + "}");
		}
		return null;
	}

	private static StandInServer.Response upload(String content) {
		List<JSONObject> batch = new ArrayList<JSONObject>();
		try {
			Object parsed = new JSONTokener(content == null ? "" : content).nextValue();
			JSONArray array = parsed instanceof JSONArray ? (JSONArray) parsed : new JSONArray().put(parsed);
			for (int i = 0; i < array.length(); i++) {
				JSONObject event = array.getJSONObject(i);
				event.getInt("dataType");
				batch.add(event);
			}
		} catch (JSONException e) {
			return StandInServer.Response.text(400, "application/json", "{\"code\":1,\"msg\":\"not a list of events\"}");
		}
		int postLimit;
		synchronized (config) {
			postLimit = config.optInt("post_limit", Integer.MAX_VALUE);
		}
		if (batch.size() > postLimit) {
			return StandInServer.Response.text(413, "application/json", "{\"code\":1,\"msg\":\"more than post_limit\"}");
		}
		for (JSONObject event : batch) {
			events.computeIfAbsent(event.optInt("dataType"), k -> new CopyOnWriteArrayList<JSONObject>()).add(event);
		}
		return StandInServer.Response.json("{\"code\":0,\"count\":" + batch.size() + "}");
	}
}
