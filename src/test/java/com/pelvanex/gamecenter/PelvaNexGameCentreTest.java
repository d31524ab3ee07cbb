/*
 * Drives DalleRio's PelvaNex game-centre calls end to end. setUp clears the game manager
 * singleton, boots the game on login channel 24, and registers the app's client and one user with
 * GameCenterServer. signIn replays the sign-in dialog's HTTP posts and hands the token page to the
 * dialog's HTML reader. Most calls answer an Answers handler, which each test awaits before
 * checking the handler's entries and the server's state. Page dialogs are checked by fetching
 * their page over HTTP and giving the resulting link to the dialog's WebViewClient.
 */
package com.pelvanex.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallerio.android.DalleRio;
import com.dallerio.pelvanex.GaeaAfGameManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.JniTestHelper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.GameCenterServer;
import standin.SdkApiServer;
import testsupport.Boot;
import testsupport.GameCalls;

/**
 * Login by LoginChannel 24 and the PelvaNex game centre calls. Robolectric's WebView loads no page: the test does the
 * host's part (posts what the dialog posts to the game-centre stand-in, signs in on its page) and hands what comes
 * back to the dialog's WebViewClient and JavaScript interface.
 */
@RunWith(RobolectricTestRunner.class)
public class PelvaNexGameCentreTest {

	private AppActivity game;
	private String clientId;

	/** What a game-centre handler was told, in order: start, ok:<code>:<data>, error:<code>:<message>. */
	private static final class Answers implements DalleRio.IGaeaAfResponseHandler {
		final List<String> said = new ArrayList<String>();
		/**
		 * Set only by onSuccess, so it keeps the data of the last success.
		 */
		String data;

		@Override
		public void onStart() {
			said.add("start");
		}

		@Override
		public void onSuccess(int resultCode, String resultMessage, String resultData) {
			data = resultData;
			said.add("ok:" + resultCode + ":" + resultMessage);
		}

		@Override
		public void onError(int errorCode, String errorMessage) {
			said.add("error:" + errorCode + ":" + errorMessage);
		}

		/**
		 * Waits for a second entry, because onStart fills the first, then returns the last entry.
		 * idleUntil's result is ignored, so if the wait ends first the last entry, possibly
		 * "start", comes back.
		 */
		String await() throws Exception {
			Boot.idleUntil(() -> said.size() > 1);
			return said.get(said.size() - 1);
		}

		/**
		 * Parses the success data; an error answer leaves nothing new to parse.
		 */
		JSONObject json() throws Exception {
			return new JSONObject(data);
		}
	}

	@Before
	public void setUp() throws Exception {
		// Set before Boot.start so the game starts on channel 24.
		Boot.setMetaData("LoginChannel", 24);
		// Nulls the static GaeaAfGameManager instance so this test builds a new one instead of
		// reusing the last test's state.
		Field manager = GaeaAfGameManager.class.getDeclaredField("gaeaAfGameManager");
		manager.setAccessible(true);
		manager.set(null, null);
		PelvaNexLog.setDebugLogEnable(false);
		game = Boot.start();
		// 128 is PackageManager.GET_META_DATA. The client id and secret come from the app's
		// meta-data, so GameCenterServer accepts what the dialog posts.
		Bundle metaData = game.getPackageManager().getApplicationInfo(game.getPackageName(), 128).metaData;
		clientId = metaData.getString("PelvaNexClientId");
		GameCenterServer.reset();
		GameCenterServer.addClient(clientId, metaData.getString("PelvaNexSecretKey"));
		GameCenterServer.addUser("af-ari", "ari-pw", "Ari");
	}

	@After
	public void tearDown() {
		// These static fields outlive the test: the channel goes back to 10, and any float
		// listener a test set is dropped.
		DalleRio.LOGIN_CHANNEL = 10;
		DalleRio.iGaeaFloatViewListener = null;
	}

	@Test
	public void logInOnChannel24SignsInAtTheGameCentreAndLogsInToTheSdk() throws Exception {
		// On channel 24 the game's login opens the AuthDialog. signIn does not wait, so the dialog
		// must be showing before it runs.
		JniTestHelper.LogIn();
		Boot.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AuthDialog);
		signIn("af-ari", "ari-pw");

		assertTrue(Boot.idleUntil(() -> GameCalls.last("LoginGameOk") != null));
		// Entry 1 of the LoginGameOk call holds the user id, which is checked against the user
		// SdkApiServer ties to the SDK token.
		String userId = GameCalls.last("LoginGameOk")[1];
		assertEquals(userId, SdkApiServer.userIdForSign(DalleRio.LOGIN_AUTH_TOKEN));
		assertEquals("af", new JSONObject(DalleRio.LOGIN_AUTH_DATA).getString("channelID"));
		assertTrue(DalleRio.pelvaNexIsAuthorized());
	}

	@Test
	public void authorizeKeepsTheTokenAndUnAuthorizeGivesItBack() throws Exception {
		assertFalse(DalleRio.pelvaNexIsAuthorized());
		Answers authorized = authorize("af-ari", "ari-pw");
		String token = authorized.json().getString("ACCESS_TOKEN");
		// Entry 1 follows "start": a success with code 200 and a null message.
		assertEquals("ok:200:null", authorized.said.get(1));
		assertTrue(DalleRio.pelvaNexIsAuthorized());
		assertTrue(GameCenterServer.isValidToken(token));
		// A finished authorization closes the sign-in dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Answers unAuthorized = new Answers();
		DalleRio.pelvaNexUnAuthorize(unAuthorized);
		assertEquals("ok:200:null", unAuthorized.await());
		assertFalse(DalleRio.pelvaNexIsAuthorized());
		assertFalse(GameCenterServer.isValidToken(token));
	}

	@Test
	public void thePassThroughCallsAnswerFromTheGameCentresData() throws Exception {
		GameCenterServer.User ari = GameCenterServer.user("af-ari");
		GameCenterServer.User bo = GameCenterServer.addUser("af-bo", "bo-pw", "Bo");
		GameCenterServer.User cy = GameCenterServer.addUser("af-cy", "cy-pw", "Cy");
		// Only Bo has this game, and af-gone is a favourite who is not a user.
		bo.games.add(clientId);
		ari.favorites.addAll(Arrays.asList("af-bo", "af-cy", "af-gone"));
		ari.clan = "Owls";
		ari.score = 30;
		bo.clan = "Owls";
		bo.score = 20;
		authorize("af-ari", "ari-pw");

		Answers info = new Answers();
		DalleRio.pelvaNexGetUserInfo(info);
		assertEquals("ok:200:null", info.await());
		assertEquals("af-ari", info.json().getString("USER_ID"));
		assertEquals("Ari", info.json().getString("NICKNAME"));

		Answers sent = new Answers();
		DalleRio.pelvaNexSendMessage("af-cy", "hello Cy", sent);
		sent.await();
		Answers group = new Answers();
		DalleRio.pelvaNexSendGroupMessage("raid at nine", "notice", group);
		group.await();
		// COUNT is 2, for Bo and Cy; af-gone is skipped.
		assertEquals("both favourites who are users", 2, group.json().getInt("COUNT"));
		// Cy got both the direct and the group message, Bo only the group one.
		assertEquals(Arrays.asList("hello Cy", "raid at nine"), messages(cy));
		assertEquals(Arrays.asList("raid at nine"), messages(bo));

		Answers top = new Answers();
		DalleRio.pelvaNexGetTopRanking(1, 10, top);
		top.await();
		// Ari 30 then Bo 20; the clan list sums Owls to 50 (30 + 20).
		assertEquals("[af-ari:30, af-bo:20]", ranking(top.json().getJSONArray("LIST"), "USER_ID"));
		Answers clans = new Answers();
		DalleRio.pelvaNexGetClanRanking(1, 10, clans);
		clans.await();
		assertEquals("[Owls:50]", ranking(clans.json().getJSONArray("LIST"), "CLAN"));

		// The three lists narrow step by step: all favourites, those who are users, and those who
		// have this game.
		assertEquals("[af-bo, af-cy, af-gone]", favorites(a -> DalleRio.pelvaNexGetFavoriteUsers(1, a)));
		assertEquals("[af-bo, af-cy]", favorites(a -> DalleRio.pelvaNexGetFavoriteUsersInGamecenter(1, a)));
		assertEquals("[af-bo]", favorites(a -> DalleRio.pelvaNexGetFavoriteUsersHasThisGame(1, a)));
	}

	@Test
	public void aCallWithoutAuthorizationAnswersItsHandlersError() throws Exception {
		Answers info = new Answers();
		DalleRio.pelvaNexGetUserInfo(info);
		// said.get(0) is read before await, so onStart must have run before pelvaNexGetUserInfo
		// returned.
		assertEquals(Arrays.asList("start", "error:401:invalid access token"), Arrays.asList(info.said.get(0), info.await()));
	}

	@Test
	public void setClanChangesTheClanOnItsPage() throws Exception {
		authorize("af-ari", "ari-pw");
		Answers clan = new Answers();
		DalleRio.pelvaNexSetClan(game, clan);
		BaseWebViewDialog page = (BaseWebViewDialog) ShadowDialog.getLatestDialog();
		assertTrue(page instanceof SetClanDialog);

		// Loads the clan page as the dialog would, then posts the new clan with the stored token.
		// The redirect's Location goes to the dialog's client, whose true result means it took the
		// URL itself.
		String form = http(base(page) + "oauth_clan_change&dir=sdk", "accesstoken=" + token(page) + "&_JSON=" + encode(page.mCommon.toString()))[2];
		String[] changed = http(attribute(form, "action"), "accesstoken=" + token(page) + "&clan=Foxes");
		assertTrue(client(page).shouldOverrideUrlLoading(page.mWebView, changed[1]));

		// The success message carries the new clan.
		assertEquals(Arrays.asList("start", "ok:200:Foxes"), clan.said);
		assertEquals("Foxes", GameCenterServer.user("af-ari").clan);
		assertFalse(page.isShowing());
	}

	@Test
	public void theChocolateShopOpensForTheUserAndItsCloseLinkEndsIt() throws Exception {
		authorize("af-ari", "ari-pw");
		Answers shop = new Answers();
		DalleRio.pelvaNexShowChocolateShop(game, shop);
		BaseWebViewDialog page = (BaseWebViewDialog) ShadowDialog.getLatestDialog();
		assertTrue(page instanceof ChocolateShopDialog);

		// Fetches the shop page as the dialog would. The page shows the user's nickname, and its
		// close link, given to the client, ends the dialog with "shop closed".
		String shown = http("https://goods.example/index.php?ctrl=oauth_api_controller&func=oauth_chocolate_shop&dir=sdk",
				"accesstoken=" + token(page) + "&_JSON=" + encode(page.mCommon.toString()))[2];
		assertTrue(shown.contains("Ari"));
		assertTrue(client(page).shouldOverrideUrlLoading(page.mWebView, attribute(shown, "href")));

		assertEquals(Arrays.asList("start", "ok:200:shop closed"), shop.said);
		assertFalse(page.isShowing());
	}

	@Test
	public void unRegisterTakesTheGameFromTheUserAndDropsTheToken() throws Exception {
		String token = authorize("af-ari", "ari-pw").json().getString("ACCESS_TOKEN");
		// authorize put this game in the user's games, and unRegister takes it away.
		assertTrue(GameCenterServer.user("af-ari").games.contains(clientId));

		Answers gone = new Answers();
		DalleRio.pelvaNexUnRegister(gone);
		assertEquals("ok:200:null", gone.await());
		assertFalse(GameCenterServer.user("af-ari").games.contains(clientId));
		assertFalse(GameCenterServer.isValidToken(token));
		assertFalse(DalleRio.pelvaNexIsAuthorized());
	}

	@Test
	public void theDebugLogIsWrittenOnlyWhileEnabled() throws Exception {
		DalleRio.pelvaNexSetDebugLogEnable(true);
		authorize("af-ari", "ari-pw");
		// Exactly one line is logged while the debug log is on. The log is not cleared, so the
		// second authorize must add nothing for the count to stay at 1.
		assertEquals(1, ShadowLog.getLogsForTag("PelvaNexGameCenter").size());
		assertEquals("authorize start", ShadowLog.getLogsForTag("PelvaNexGameCenter").get(0).msg);

		DalleRio.pelvaNexSetDebugLogEnable(false);
		authorize("af-ari", "ari-pw");
		assertEquals(1, ShadowLog.getLogsForTag("PelvaNexGameCenter").size());
	}

	@Test
	public void theGamesLogOutOnChannel24UnAuthorizesAtTheGameCentre() throws Exception {
		JniTestHelper.LogIn();
		Boot.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AuthDialog);
		signIn("af-ari", "ari-pw");
		Boot.idleUntil(() -> GameCalls.last("LoginGameOk") != null);

		// On channel 24 the game's logout also unauthorizes at the game centre, so a later call
		// gets 401.
		JniTestHelper.LogOut();
		assertTrue(Boot.idleUntil(() -> GameCalls.last("exitRoleOk") != null));
		assertFalse(DalleRio.pelvaNexIsAuthorized());
		Answers info = new Answers();
		DalleRio.pelvaNexGetUserInfo(info);
		assertEquals("error:401:invalid access token", info.await());
	}

	@Test
	public void theUserCentresPelvaNexLogoutUnAuthorizes() throws Exception {
		authorize("af-ari", "ari-pw");
		List<String> floatResults = new ArrayList<String>();
		DalleRio.iGaeaFloatViewListener = (code, message) -> floatResults.add(code + ":" + message);
		JniTestHelper.GameUserCenter();
		Boot.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.renvonix.DalleRioFloatWebview);
		Dialog page = ShadowDialog.getLatestDialog();

		// Finds the page's JavaScript interface by name and calls its method by reflection, the
		// way the page's script would.
		Object script = shadowOf(webView(page)).getJavascriptInterface("_script_2_java_");
		java.lang.reflect.Method logout = script.getClass().getMethod("GAEA_PelvaNexLogout");
		logout.setAccessible(true);
		logout.invoke(script);
		Boot.idleUntil(() -> !floatResults.isEmpty());

		// The float listener gets code 0 with cmd_logout_success, and both the game-centre and SDK
		// logins end.
		assertEquals(Arrays.asList("0:cmd_logout_success"), floatResults);
		assertFalse(DalleRio.pelvaNexIsAuthorized());
		assertFalse(DalleRio.isLogin());
		assertFalse(page.isShowing());
	}

	/**
	 * pelvaNexAuthorize must show the AuthDialog before returning, since signIn takes the latest
	 * dialog at once.
	 */
	private Answers authorize(String userId, String password) throws Exception {
		Answers answers = new Answers();
		DalleRio.pelvaNexAuthorize(answers);
		signIn(userId, password);
		Boot.idleUntil(() -> answers.said.size() > 1);
		return answers;
	}

	/** The host's part of the sign-in page: post what the dialog posts, sign in, load the token page into the dialog. */
	private void signIn(String userId, String password) throws Exception {
		AuthDialog dialog = (AuthDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The first post returns the login form; its action attribute is where the credentials go.
		String form = http(base(dialog) + "oauth_login&dir=sdk", "client_id=" + field(dialog, "mClientId") + "&client_secret="
				+ field(dialog, "mSecretKey") + "&_JSON=" + encode(dialog.mCommon.toString()))[2];
		String[] signedIn = http(attribute(form, "action"), "user_id=" + encode(userId) + "&password=" + encode(password));
		// A 302 means the sign-in worked; its Location is the token page the dialog would load
		// next.
		assertEquals("302", signedIn[0]);

		WebViewClient client = client(dialog);
		// Replays the page events the WebView would give for the token page before its body is
		// read.
		client.onPageStarted(dialog.mWebView, signedIn[1], null);
		client.onPageFinished(dialog.mWebView, signedIn[1]);
		// The body is fetched here and passed to the dialog's HTMLOUT reader, as the page's script
		// would pass it, which completes the authorization.
		String body = http(signedIn[1], null)[2];
		((AuthDialog.HtmlReader) shadowOf(dialog.mWebView).getJavascriptInterface("HTMLOUT")).readBody(body);
	}

	/**
	 * Runs one favourites call and lists its USER_IDs in order, e.g. "[af-bo, af-cy]".
	 */
	private String favorites(java.util.function.Consumer<Answers> call) throws Exception {
		Answers answers = new Answers();
		call.accept(answers);
		answers.await();
		List<String> ids = new ArrayList<String>();
		JSONArray list = answers.json().getJSONArray("LIST");
		for (int i = 0; i < list.length(); i++) {
			ids.add(list.getJSONObject(i).getString("USER_ID"));
		}
		return ids.toString();
	}

	/**
	 * Turns each entry into name:SCORE, e.g. an entry with CLAN Owls and SCORE 50 gives
	 * "[Owls:50]".
	 */
	private static String ranking(JSONArray list, String name) throws Exception {
		List<String> ranks = new ArrayList<String>();
		for (int i = 0; i < list.length(); i++) {
			ranks.add(list.getJSONObject(i).getString(name) + ":" + list.getJSONObject(i).getLong("SCORE"));
		}
		return ranks.toString();
	}

	private static List<String> messages(GameCenterServer.User user) throws Exception {
		List<String> texts = new ArrayList<String>();
		for (JSONObject message : user.messages) {
			texts.add(message.getString("MESSAGE"));
		}
		return texts;
	}

	private static String base(BaseWebViewDialog dialog) {
		// Ends in "&func=", so callers append the function name and "&dir=sdk".
		return Constants.HTTPS + dialog.DOMAIN + Constants.INDEX_PHP + dialog.OAUTH_CONTROLLER + "&func=";
	}

	private String token(BaseWebViewDialog dialog) {
		// The token is kept in shared preferences named by the client id, where mode 0 is
		// MODE_PRIVATE; the result is "" when no token is stored.
		return dialog.getContext().getSharedPreferences(clientId, 0).getString(Constants.ACCESS_TOKEN, "");
	}

	private static WebViewClient client(BaseWebViewDialog dialog) {
		return shadowOf(dialog.mWebView).getWebViewClient();
	}

	private static WebView webView(Dialog page) {
		android.view.ViewGroup content = page.getWindow().getDecorView().findViewById(android.R.id.content);
		// Follows the first child down from the content view until it is a WebView. A first child
		// on the way that is not a ViewGroup fails the cast.
		while (!(content.getChildAt(0) instanceof WebView)) {
			content = (android.view.ViewGroup) content.getChildAt(0);
		}
		return (WebView) content.getChildAt(0);
	}

	private static String field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (String) field.get(owner);
	}

	private static String attribute(String html, String name) {
		// Takes the first name="..." match. &amp; is unescaped because URLs in HTML attributes are
		// escaped, so action="/a?x=1&amp;y=2" gives /a?x=1&y=2.
		Matcher matcher = Pattern.compile(name + "=\"([^\"]*)\"").matcher(html);
		assertTrue(name + " in " + html, matcher.find());
		return matcher.group(1).replace("&amp;", "&");
	}

	private static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/** A request as the WebView makes it (POST when a form is given), redirects not followed: {status, Location, body}. */
	private static String[] http(String url, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so the caller can read a 302's Location itself.
		connection.setInstanceFollowRedirects(false);
		if (form != null) {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = connection.getResponseCode();
		// Bodies of status 400 and above come from the error stream, which may be null and then
		// gives an empty body. Location is null when the header is absent.
		try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return new String[] { String.valueOf(status), connection.getHeaderField("Location"), body };
		}
	}
}
