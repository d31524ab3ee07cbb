package com.weldeza;

import static com.weldeza.Screens.awaitGameLogin;
import static com.weldeza.Screens.click;
import static com.weldeza.Screens.onScreen;
import static com.weldeza.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.sdklogin.facebook.DalleRioFaceBookAuthorization;
import com.facebook.share.widget.ShareDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.JniTestHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.FacebookGraphServer;
import standin.GoogleSignInServer;
import standin.SdkApiServer;
import standin.TwitterServer;
import testsupport.Boot;
import testsupport.GameCalls;

/**
 * Facebook, Google and Twitter sign-in from the login centre and from the SDK's calls, Twitter share and the
 * game's Facebook share. The sign-in pages' redirect, which a browser would follow, is fetched from the
 * stand-in and handed to the dialog's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginAndShareTest {

	/**
	 * Serves as the Twitter callback in the keys, and, with a denied query, is handed straight to
	 * the WebViewClient in the declined test.
	 */
	private static final String TWITTER_CALLBACK = "https://game.example/twitter/callback";
	private static final String FACEBOOK_CALLBACK = "https://game.example/facebook/callback";

	private AppActivity game;
	/**
	 * Holds entries written by listener callbacks; the copy-on-write list lets callbacks add while
	 * Boot.idleUntil polls it.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() throws Exception {
		synchronized (SdkApiServer.class) {
			JSONObject info = SdkApiServer.adsInfo();
			info.put("twitter", new JSONObject().put("oauthConsumerKey", "tw-key").put("oauthConsumerSecret", "tw-secret")
					.put("oauthCallback", TWITTER_CALLBACK));
			info.put("facebook", new JSONObject().put("AppId", "fb-app").put("AppSecret", "fb-secret")
					.put("Appcallbackurl", FACEBOOK_CALLBACK).put("ADKey", "fb-ad"));
			info.put("googleplus", new JSONObject().put("googleClientId", "gp-client").put("googleApiKey", "gp-secret"));
		}
		// The game starts only after the keys are in place.
		game = Screens.start();
	}

	@After
	public void tearDown() throws Exception {
		Screens.forget();
		synchronized (SdkApiServer.class) {
			for (String app : new String[] { "twitter", "facebook", "googleplus" }) {
				SdkApiServer.adsInfo().remove(app);
				DalleRio.AdHashMapOpen.remove(app);
			}
		}
		// Chained assignments set every Twitter key copy to null in one statement.
		DalleRioAdstrack.oauthConsumerKey_twitter = DalleRioAdstrack.oauthConsumerSecret_twitter = DalleRioAdstrack.oauthCallback_twitter = null;
		DalleRioAdstrack.AppId_fb = DalleRioAdstrack.APPSecret_fb = DalleRioAdstrack.callbackurl_fb = DalleRioAdstrack.ADKey_fb = null;
		DalleRioAdstrack.googleClientId = DalleRioAdstrack.googleApiKey = null;
	}

	@Test
	public void loginCentreFacebookButton() throws Exception {
		FacebookGraphServer.signIn("fbuser");
		JniTestHelper.LogIn();
		click(onScreen("gaeasinaweibofacebooklogin"));
		signInThroughTheWebView();
		assertLoggedInThrough("facebook");
	}

	@Test
	public void loginCentreGoogleButton() throws Exception {
		GoogleSignInServer.signIn("gpuser");
		JniTestHelper.LogIn();
		click(onScreen("gaeaqqweibogooglelogin"));
		signInThroughTheWebView();
		assertLoggedInThrough("googleplus");
	}

	@Test
	public void loginCentreTwitterButton() throws Exception {
		TwitterServer.signIn("twuser");
		JniTestHelper.LogIn();
		click(onScreen("gaeatwitterlogin"));
		signInThroughTheWebView();
		assertLoggedInThrough("twitter");
	}

	@Test
	public void loginCentreFacebookDeclinedTellsTheLogin() throws Exception {
		DalleRio.gaeaLogin_en(game, (type, code, message, data) -> heard.add(type + " " + code + " " + message));
		click(onScreen("gaeasinaweibofacebooklogin"));
		WebView page = webView();
		// No redirect is fetched. A callback URL with error=access_denied is handed over as a
		// declined sign-in, and the listener hears type facebook, code 1 and message
		// access_denied.
		shadowOf(page).getWebViewClient().onPageStarted(page, FACEBOOK_CALLBACK + "?error=access_denied", null);
		assertTrue(Boot.idleUntil(() -> !heard.isEmpty()));
		assertEquals("facebook 1 access_denied", heard.get(0));
	}

	@Test
	public void twitterHttpLogin() throws Exception {
		TwitterServer.signIn("twlogin");
		// This call opens the sign-in dialog itself, without the login centre.
		DalleRio.twitterHttpLogin(game, (code, message, data, extra) -> heard.add(code + " " + data));
		signInThroughTheWebView();
		assertTrue(Boot.idleUntil(() -> !heard.isEmpty()));
		// Code 0 marks success; the whole entry is the failure message if it does not.
		assertTrue(heard.get(0), heard.get(0).startsWith("0 "));
	}

	@Test
	public void twitterHttpShareText() throws Exception {
		TwitterServer.signIn("twshare");
		DalleRio.twitterHttpShareText(game, "Stage 3 cleared *x2 ~ join me", (code, message) -> heard.add(code + " " + message));
		signInThroughTheWebView();
		assertTrue(Boot.idleUntil(() -> !heard.isEmpty()));
		assertTrue(heard.get(0), heard.get(0).startsWith("0 "));
		TwitterServer.Status status = lastStatus();
		assertEquals("Stage 3 cleared *x2 ~ join me", status.text);
		assertEquals("twshare", status.screenName);
	}

	@Test
	public void twitterHttpSharePic() throws Exception {
		TwitterServer.signIn("twpic");
		// A 4x4 red bitmap is enough to produce a non-empty media upload.
		Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		DalleRio.twitterHttpSharePic(game, "a picture", picture, (code, message) -> heard.add(code + " " + message));
		signInThroughTheWebView();
		assertTrue(Boot.idleUntil(() -> !heard.isEmpty()));
		assertTrue(heard.get(0), heard.get(0).startsWith("0 "));
		TwitterServer.Status status = lastStatus();
		assertEquals("a picture", status.text);
		assertTrue(status.media.length > 0);
	}

	@Test
	public void twitterHttpSharePicDeclinedTellsTheListener() throws Exception {
		DalleRio.twitterHttpSharePic(game, "a picture", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
				(code, message) -> heard.add(code + " " + message));
		WebView page = webView();
		// A denied callback ends the share with code 1 and message cmd_OnBackPressed.
		shadowOf(page).getWebViewClient().onPageStarted(page, TWITTER_CALLBACK + "?denied=request-token", null);
		assertTrue(Boot.idleUntil(() -> !heard.isEmpty()));
		assertEquals("1 cmd_OnBackPressed", heard.get(0));
	}

	@Test
	public void googlePlusHttpLogin() throws Exception {
		GoogleSignInServer.signIn("gplogin");
		DalleRio.googlePlusHttpLogin(game, (code, message, data, extra) -> heard.add(code + " " + extra));
		signInThroughTheWebView();
		assertTrue(Boot.idleUntil(() -> !heard.isEmpty()));
		// The extra argument names the channel the login went through.
		assertEquals("0 googleplus", heard.get(0));
	}

	@Test
	public void facebookAutoRegist() throws Exception {
		// Registers with a Facebook user id and token directly, with no dialog.
		DalleRioFaceBookAuthorization.FaceBook_autoRegist(game, "100004999", "EAAtoken",
				(code, message, data, extra) -> heard.add(code + " " + extra + " " + data));
		assertTrue(Boot.idleUntil(() -> !heard.isEmpty()));
		// "0 100004999 " is 12 characters long, so substring(12) is the JSON data.
		assertTrue(heard.get(0), heard.get(0).startsWith("0 100004999 {"));
		assertEquals("facebook", new JSONObject(heard.get(0).substring(12)).getString("channelID"));
	}

	@Test
	public void gameShareShowsFacebooksShareDialogWithTheLandingPage() throws Exception {
		JniTestHelper.wxSendMessage("ko", 1);
		// shared() lists the URIs given to ShareDialog; the last one is checked.
		Boot.idleUntil(() -> !ShareDialog.shared().isEmpty());
		assertEquals(Uri.parse("http://sf1944.mobilegames.example/landpage/landpage1019?from=kr&ref=battle"),
				ShareDialog.shared().get(ShareDialog.shared().size() - 1));
	}

	/** The sign-in page the dialog loads answers the signed-in user with a redirect, handed to the WebViewClient. */
	private void signInThroughTheWebView() throws Exception {
		WebView page = webView();
		String location = redirectOf(shadowOf(page).getLastLoadedUrl());
		// The 302 Location is passed to onPageStarted and then onPageFinished, in the order a
		// browser would report them.
		shadowOf(page).getWebViewClient().onPageStarted(page, location, null);
		shadowOf(page).getWebViewClient().onPageFinished(page, location);
	}

	private static String redirectOf(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Without following redirects, the response stays the 302 and its Location header stays
		// readable.
		connection.setInstanceFollowRedirects(false);
		// The URL is the assertion message, so a failure names the page that did not redirect.
		assertEquals(url, 302, connection.getResponseCode());
		return connection.getHeaderField("Location");
	}

	private static TwitterServer.Status lastStatus() {
		List<TwitterServer.Status> statuses = TwitterServer.statuses();
		// The last status is the newest one. An empty list throws, failing the test.
		return statuses.get(statuses.size() - 1);
	}

	/** The game got the user id of the server's login with that expand_mark, and the account is saved under that type. */
	private static void assertLoggedInThrough(String channel) throws Exception {
		// The game's user id must equal the SDK's stored id, and the stored login data must name
		// the channel.
		String userId = awaitGameLogin()[1];
		assertEquals(DalleRio.LOGIN_AUTH_USERID, userId);
		assertEquals(channel, new JSONObject(DalleRio.LOGIN_AUTH_DATA).getString("channelID"));
		Cursor saved = DalleRio.db.select_gaeaaccountTwice_Cursor();
		// moveToLast reads the twice table's newest row, which must carry the channel type and the
		// same user id.
		assertTrue(saved.moveToLast());
		assertEquals(channel, saved.getString(saved.getColumnIndex("type")));
		assertEquals(userId, saved.getString(saved.getColumnIndex("user_id")));
		saved.close();
	}
}
