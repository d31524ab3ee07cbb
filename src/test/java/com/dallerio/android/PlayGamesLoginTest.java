package com.dallerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;

import com.galdeno.DalleRioDBHelper;
import com.galdeno.DalleRioSharedPreferencesUtil;
import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.JniTestHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.PlayGames;
import standin.SdkApiServer;
import testsupport.Boot;
import testsupport.GameCalls;

/** Login by LoginChannel 13 (Google Play Games) and the achievements and leaderboards calls with their offline queue. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesLoginTest {

	private AppActivity game;

	@Before
	public void setUp() throws Exception {
		// Must be in place before Boot.start, which reads the login channel from meta-data.
		Boot.setMetaData("LoginChannel", 13);
		PlayGames.reset();
		// Both statics hold the game-service object; clearing only one would let a connected
		// client from an earlier test survive.
		DalleRioGoogleGameService.dalleRioGoogleGameService = null;
		DalleRio.dalleRioGoogleGameService = null;
		game = Boot.start();
	}

	@After
	public void tearDown() {
		DalleRio.LOGIN_CHANNEL = 10;
	}

	/**
	 * Clears the recorded calls first so the LoginGameOk found belongs to this login; returns its
	 * second element, the user id the game receives.
	 */
	private String logIn() throws Exception {
		GameCalls.clear();
		JniTestHelper.LogIn();
		assertTrue("the game receives LoginGameOk", Boot.idleUntil(() -> GameCalls.last("LoginGameOk") != null));
		return GameCalls.last("LoginGameOk")[1];
	}

	@Test
	public void logInSignsThePlayerInAndLogsInToTheSdkWithThePlayerId() throws Exception {
		PlayGames.signIn("player-1", "Nana");

		String userId = logIn();

		assertEquals(userId, SdkApiServer.userIdForSign(DalleRio.LOGIN_AUTH_TOKEN));
		assertEquals(userId, DalleRio.LOGIN_AUTH_USERID);
		// The login data names the Play Games channel as gs.
		assertEquals("gs", new JSONObject(DalleRio.LOGIN_AUTH_DATA).getString("channelID"));
		assertEquals("Nana", DalleRio.LOGIN_AUTH_NICKNAME);
		assertTrue(DalleRio.dalleRioGoogleGameService.mGoogleApiClient.isConnected());
	}

	@Test
	public void aRefusedSignInFallsBackToTheCachedPlayerAndIsNotAskedAgain() throws Exception {
		PlayGames.signIn("player-2", "Mio");
		String userId = logIn();
		// Signs out and makes the next connection fail with SIGN_IN_REQUIRED, which leads the SDK
		// to start the sign-in screen.
		DalleRio.gaeaGoogleGameServiceLogout();
		PlayGames.refuse(ConnectionResult.SIGN_IN_REQUIRED);

		GameCalls.clear();
		JniTestHelper.LogIn();
		// The sign-in intent is started asynchronously, so the test waits for it before taking it.
		Boot.idleUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(PlayGames.SIGN_IN_ACTION, signIn.intent.getAction());
		// Cancelling the sign-in is the refusal: the SDK logs in with the player cached by the
		// earlier login and stores the refusal as 1 in shared preferences.
		shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		assertTrue(Boot.idleUntil(() -> GameCalls.last("LoginGameOk") != null));
		assertEquals("the cached player's account", userId, GameCalls.last("LoginGameOk")[1]);
		assertEquals(1, DalleRioSharedPreferencesUtil.getIsRefuseGSLogin(game));

		// With the refusal stored, a later login goes through without starting the sign-in screen
		// again.
		assertEquals(userId, logIn());
		assertFalse("no sign-in screen the second time", startedActions().contains(PlayGames.SIGN_IN_ACTION));
	}

	@Test
	public void autoLoginLogsInWithTheGivenPlayerId() throws Exception {
		String[] result = new String[2];
		HashMap<String, String> player = new HashMap<String, String>();
		// gs_code carries the Play Games player id; the listener joins type and code, so gs:0
		// below is a success on the gs channel.
		player.put("gs_code", "player-3");

		DalleRio.gaeaAutoLogin(game, player, (type, code, message, data) -> {
			result[0] = type + ":" + code;
			result[1] = data;
		});
		assertTrue(Boot.idleUntil(() -> result[0] != null));

		assertEquals("gs:0", result[0]);
		assertEquals(DalleRio.LOGIN_AUTH_USERID, SdkApiServer.userIdForSign(DalleRio.LOGIN_AUTH_TOKEN));
	}

	@Test
	public void gameServiceLoginAndLogoutConnectAndSignOut() throws Exception {
		PlayGames.signIn("player-4", "Rin");
		String[] result = new String[1];

		// The listener is answered asynchronously, hence the idle wait before reading result.
		DalleRio.gaeaGoogleGameServiceLogin(game, (type, code, message, data) -> result[0] = type + ":" + code);
		assertTrue(Boot.idleUntil(() -> result[0] != null));
		assertEquals("gs:0", result[0]);
		assertTrue(DalleRio.dalleRioGoogleGameService.mGoogleApiClient.isConnected());

		DalleRio.gaeaGoogleGameServiceLogout();
		assertFalse(DalleRio.dalleRioGoogleGameService.mGoogleApiClient.isConnected());
	}

	@Test
	public void logoutOnChannel13SignsOutOfPlayGames() throws Exception {
		PlayGames.signIn("player-5", "Sora");
		logIn();
		int[] result = { -1 };

		// No idle wait here: the logout listener must already have been answered when logout
		// returns.
		DalleRio.logout(game, (code, message) -> result[0] = code);

		assertEquals(0, result[0]);
		assertFalse(DalleRio.dalleRioGoogleGameService.mGoogleApiClient.isConnected());
	}

	@Test
	public void whileDisconnectedTheCallsQueueAndAreSentOnConnect() throws Exception {
		PlayGames.signIn("player-6", "Yui");
		logIn();
		DalleRio.gaeaGoogleGameServiceLogout();

		// With the client disconnected these are stored instead of sent; an unlock keeps an empty
		// value, an increment its step count and a score its value, as the rows below show.
		DalleRio.gaeaGoogleGSUnlockAchievement("ach-first-win");
		DalleRio.gaeaGoogleGSUnlockIncrement("ach-hundred-wins", 3);
		DalleRio.gaeaGoogleGSSubmitLeaderboardsScore("board-score", 4200L);
		assertEquals(Arrays.asList("ach-first-win:", "ach-hundred-wins:3"), rows(DalleRioDBHelper.getInsatnce(game).select_needUnlockAchievement()));
		assertEquals(Arrays.asList("board-score:4200"), rows(DalleRioDBHelper.getInsatnce(game).select_needSubmitLeaderboards()));
		assertFalse(PlayGames.isUnlocked("player-6", "ach-first-win"));

		// Showing either screen reconnects the client; once connected the queued rows are sent and
		// deleted and both screens start.
		DalleRio.gaeaGoogleGSShowAchievement(game);
		DalleRio.gaeaGoogleGSShowLeaderboards(game, "board-score");
		Boot.idleUntil(() -> DalleRio.dalleRioGoogleGameService.mGoogleApiClient.isConnected());

		assertTrue(PlayGames.isUnlocked("player-6", "ach-first-win"));
		assertEquals(3, PlayGames.steps("player-6", "ach-hundred-wins"));
		assertEquals(Arrays.asList(4200L), PlayGames.scores("player-6", "board-score"));
		assertTrue(rows(DalleRioDBHelper.getInsatnce(game).select_needUnlockAchievement()).isEmpty());
		assertTrue(rows(DalleRioDBHelper.getInsatnce(game).select_needSubmitLeaderboards()).isEmpty());
		// startedActions lists the latest first, so the leaderboard screen, asked for second,
		// precedes achievements, whose intent carries no leaderboard extra and so reads null.
		assertEquals(Arrays.asList("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES:board-score",
				"com.google.android.gms.games.VIEW_ACHIEVEMENTS:null"), startedActions());

		DalleRio.gaeaGoogleGSSubmitLeaderboardsScore("board-score", 4300L);
		// Once connected, a score is sent at once instead of being queued.
		assertEquals("connected: sent at once", Arrays.asList(4200L, 4300L), PlayGames.scores("player-6", "board-score"));
	}

	@Test
	public void afterAnEarlierRefusalTheCallsQueueUntilThePlayerSignsIn() throws Exception {
		// Caches an earlier login for player-7 and stores the refusal flag, the state a refused
		// sign-in leaves.
		DalleRioSharedPreferencesUtil.setLoginUserInfo(game, "Kai", "player-7", "", "{}");
		DalleRioSharedPreferencesUtil.setIsRefuseGSLogin(game, DalleRioGoogleGameService.REFUSE_GSLOGIN);
		PlayGames.signIn("player-7", "Kai");
		logIn();

		// Despite the successful login, the stored refusal makes this unlock queue rather than be
		// sent.
		DalleRio.gaeaGoogleGSUnlockAchievement("ach-returning");
		assertEquals(Arrays.asList("ach-returning:"), rows(DalleRioDBHelper.getInsatnce(game).select_needUnlockAchievement()));

		// Opening the achievements screen signs the player in, which sends the queued unlock.
		DalleRio.gaeaGoogleGSShowAchievement(game);
		Boot.idleUntil(() -> PlayGames.isUnlocked("player-7", "ach-returning"));
		assertTrue(PlayGames.isUnlocked("player-7", "ach-returning"));
		assertTrue(startedActions().contains("com.google.android.gms.games.VIEW_ACHIEVEMENTS:null"));
	}

	/** The Play Games screens started for a result since the last look, latest first, as action:leaderboard. */
	private List<String> startedActions() {
		// Takes every intent started for a result until none is left, so a second call sees only
		// newer ones; entries without an action are skipped.
		List<String> actions = new ArrayList<String>();
		for (ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult(); started != null;
				started = shadowOf(game).getNextStartedActivityForResult()) {
			if (started.intent.getAction() != null) {
				actions.add(started.intent.getAction() + ":" + started.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
			}
		}
		return actions;
	}

	/**
	 * Reads columns 1 and 2 of each queued row as id:value and closes the cursor; an unlock with
	 * an empty value reads as id followed by a colon.
	 */
	private static List<String> rows(Cursor cursor) {
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(1) + ":" + cursor.getString(2));
		}
		cursor.close();
		return rows;
	}
}
