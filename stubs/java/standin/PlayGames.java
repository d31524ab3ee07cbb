/*
 * Stand-in for the device's Play Games account service behind the Google Play services stand-in
 * (com.google.android.gms.common.api.GoogleApiClient, games.Games): when a client connects it signs the device's
 * player in, or refuses with the error a test chose (SIGN_IN_REQUIRED and RESOLUTION_REQUIRED come with a sign-in
 * screen to start for a result). It keeps, per player, the achievements unlocked, the steps incremented and the
 * scores submitted. By default it signs in a player; only a test's own call (refuse) makes it refuse.
 */
package standin;

import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlayGames {

	public static final String SIGN_IN_ACTION = "com.google.android.gms.games.SIGN_IN";

	private static Player player;
	private static int refusal;
	private static final Map<GoogleApiClient, Player> sessions = new IdentityHashMap<GoogleApiClient, Player>();
	private static final Map<String, Set<String>> unlocked = new HashMap<String, Set<String>>();
	private static final Map<String, Map<String, Integer>> steps = new HashMap<String, Map<String, Integer>>();
	private static final Map<String, Map<String, List<Long>>> scores = new HashMap<String, Map<String, List<Long>>>();

	static {
		reset();
	}

	private PlayGames() {
	}

	/** Back to a device whose account signs in the player "play-games-player", with nothing recorded. */
	public static synchronized void reset() {
		player = new Player("play-games-player", "Play Games Player");
		sessions.clear();
		unlocked.clear();
		steps.clear();
		scores.clear();
	}

	/** From now on a connect signs in this player. */
	public static synchronized void signIn(String playerId, String displayName) {
		player = new Player(playerId, displayName);
	}

	/** From now on a connect fails with this ConnectionResult error code. */
	public static synchronized void refuse(int errorCode) {
		player = null;
		refusal = errorCode;
	}

	public static synchronized ConnectionResult connect(GoogleApiClient client) {
		if (player == null) {
			boolean resolvable = refusal == ConnectionResult.SIGN_IN_REQUIRED || refusal == ConnectionResult.RESOLUTION_REQUIRED;
			return new ConnectionResult(refusal, resolvable ? new Intent(SIGN_IN_ACTION) : null);
		}
		sessions.put(client, player);
		return null;
	}

	public static synchronized void disconnect(GoogleApiClient client) {
		sessions.remove(client);
	}

	public static synchronized Player player(GoogleApiClient client) {
		if (!client.hasConnectedApi(Games.API) || !sessions.containsKey(client)) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		return sessions.get(client);
	}

	public static synchronized void signOut(GoogleApiClient client) {
		player(client);
		sessions.remove(client);
	}

	public static synchronized void unlock(GoogleApiClient client, String achievementId) {
		String playerId = player(client).getPlayerId();
		if (!unlocked.containsKey(playerId)) {
			unlocked.put(playerId, new LinkedHashSet<String>());
		}
		unlocked.get(playerId).add(achievementId);
	}

	public static synchronized void increment(GoogleApiClient client, String achievementId, int numSteps) {
		String playerId = player(client).getPlayerId();
		if (!steps.containsKey(playerId)) {
			steps.put(playerId, new HashMap<String, Integer>());
		}
		steps.get(playerId).merge(achievementId, numSteps, Integer::sum);
	}

	public static synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		String playerId = player(client).getPlayerId();
		if (!scores.containsKey(playerId)) {
			scores.put(playerId, new HashMap<String, List<Long>>());
		}
		scores.get(playerId).computeIfAbsent(leaderboardId, id -> new ArrayList<Long>()).add(score);
	}

	public static synchronized boolean isUnlocked(String playerId, String achievementId) {
		return unlocked.containsKey(playerId) && unlocked.get(playerId).contains(achievementId);
	}

	public static synchronized int steps(String playerId, String achievementId) {
		return steps.containsKey(playerId) ? steps.get(playerId).getOrDefault(achievementId, 0) : 0;
	}

	public static synchronized List<Long> scores(String playerId, String leaderboardId) {
		Map<String, List<Long>> boards = scores.get(playerId);
		return boards == null || !boards.containsKey(leaderboardId) ? new ArrayList<Long>() : new ArrayList<Long>(boards.get(leaderboardId));
	}
}
