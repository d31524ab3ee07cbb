/*
 * Logs a user in through DalleRio before each test, with SdkApiServer set to enable four float
 * menu items and supply their URLs, then checks the pages the SDK opens. The helpers find the
 * float button among the window manager's views, open its popup menu, click an item, and read the
 * URL or JavaScript interface of the WebView in the dialog that opens. Results the pages report
 * reach the float listener as code:message strings.
 */
package com.renvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.JniTestHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.SdkApiServer;
import testsupport.Boot;

/** The float button and the SDK's web pages (user centre, ask and answer, home, forum), for a user logged in through the SDK. */
@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {

	private AppActivity game;
	private final List<String> floatResults = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// A bitmask of the four float items plus their URLs, set before start and login so the SDK
		// gets them from SdkApiServer.
		SdkApiServer.adsInfo().put("floatbtn_ext", DalleRio.FloatBtnBBS | DalleRio.FloatBtn5 | DalleRio.FloatBtnHome | DalleRio.FloatBtnCS);
		SdkApiServer.adsInfo().put("floatUrl", new JSONObject().put("floatForumUrl", "https://forum.example/board")
				.put("floatBtn5Url", "https://guide.example/wiki").put("floatBookUrl", "https://fanpage.example/game")
				.put("floatHomeUrl", "https://home.example/game"));
		DalleRio.iGaeaFloatViewListener = null;
		game = Boot.start();
		SdkApiServer.addUser("30001", "floater", "float-pw");
		int[] code = { -1 };
		DalleRio.login(game, "floater", "float-pw", (c, message, data) -> code[0] = c);
		// Login answers code 0 on success, so each test starts logged in.
		assertTrue(Boot.idleUntil(() -> code[0] == 0));
	}

	@After
	public void tearDown() {
		// removeFlowView, the reset floatbtn_ext and the nulled listener keep static float state
		// from reaching the next test.
		DalleRio.removeFlowView(game);
		SdkApiServer.adsInfo().remove("floatbtn_ext");
		SdkApiServer.adsInfo().remove("floatUrl");
		DalleRioAdstrack.floatbtn_ext = 0;
		DalleRio.iGaeaFloatViewListener = null;
	}

	@Test
	public void theGamesUserCentreOpensOnTheUserCentreWithTheUserAndItsLogoutLogsOut() throws Exception {
		JniTestHelper.GameUserCenter();
		Boot.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DalleRioFloatWebview);
		Dialog page = ShadowDialog.getLatestDialog();
		assertTrue(page.isShowing());

		Uri url = Uri.parse(loadedUrl(page));
		// The user-centre URL carries the game id, the user, server 1, role 99999999, a token
		// SdkApiServer ties to the user, the versions and the language.
		assertEquals("https://m.sdkhost.example/usercenter", url.getScheme() + "://" + url.getAuthority() + url.getPath());
		assertEquals(DalleRio.GAME_ID, url.getQueryParameter("pid"));
		assertEquals("30001", url.getQueryParameter("uid"));
		assertEquals("1", url.getQueryParameter("serverId"));
		assertEquals("99999999", url.getQueryParameter("rid"));
		assertEquals("30001", SdkApiServer.userIdForSign(url.getQueryParameter("token")));
		assertEquals(DalleRio.ClientVersion, url.getQueryParameter("clientVersion"));
		assertEquals(DalleRio.SDK_VERSION, url.getQueryParameter("SDKVersion"));
		assertEquals("en", url.getQueryParameter("languageCode"));

		// The page's logout both closes the page and ends the SDK login.
		script(page).GAEA_Logout();
		assertFalse(page.isShowing());
		assertFalse(DalleRio.isLogin());
	}

	@Test
	public void theFloatButtonShowsTheEnabledItemsAndEachOpensItsPage() throws Exception {
		DalleRio.createFlowView(game, "7", "role-9", (code, message) -> floatResults.add(code + ":" + message));
		Boot.idleUntil(() -> floatButton() != null);

		List<String> opened = new ArrayList<String>();
		// openItem reopens the menu when it has closed, so each of the menu's children is clicked
		// in turn.
		for (int i = 0; i < ((ViewGroup) openMenu().getContentView()).getChildCount(); i++) {
			Uri url = Uri.parse(loadedUrl(openItem(i)));
			// Records host and path, plus server and role for pages that carry them, e.g.
			// "m.sdkhost.example/usercenter server 7 role role-9".
			opened.add(url.getAuthority() + url.getPath() + (url.getQueryParameter("serverId") == null ? "" : " server " + url.getQueryParameter("serverId") + " role " + url.getQueryParameter("rid")));
			assertEquals("en", url.getQueryParameter("languageCode"));
		}
		// Five entries in menu order: the user centre, then forum, guide and home from floatUrl,
		// then ask and answer.
		assertEquals(Arrays.asList("m.sdkhost.example/usercenter server 7 role role-9", "forum.example/board", "guide.example/wiki",
				"home.example/game", "m.sdkhost.example/question/ask server 7 role role-9"), opened);
	}

	@Test
	public void thePageScriptsCloseFinishAndLogOutAndTellTheFloatListener() throws Exception {
		DalleRio.createFlowView(game, "7", "role-9", (code, message) -> floatResults.add(code + ":" + message));
		Boot.idleUntil(() -> floatButton() != null);

		Dialog page = openItem(0);
		script(page).doClose();
		assertFalse(page.isShowing());
		page = openItem(0);
		script(page).doFinish();
		assertFalse(page.isShowing());
		page = openItem(0);
		script(page).GAEA_Logout();
		assertFalse(page.isShowing());

		// Codes reach the listener in call order: close 3, finish 4, logout 0.
		assertEquals(Arrays.asList("3:cmd_close", "4:cmd_finish", "0:cmd_logout_success"), floatResults);
		assertFalse(DalleRio.isLogin());
	}

	@Test
	public void removeFlowViewRemovesTheButtonAndTheLifecycleHidesAndShowsIt() throws Exception {
		DalleRio.createFlowView(game, "7", "role-9", null);
		Boot.idleUntil(() -> floatButton() != null);

		DalleRio.gaeaSDKonPause(game);
		// Pause takes the button's window away, and resume puts it back.
		assertNull("hidden while paused", floatButton());
		DalleRio.gaeaSDKonResume(game);
		assertTrue("shown again on resume", Boot.idleUntil(() -> floatButton() != null));

		DalleRio.removeFlowView(game);
		assertNull(floatButton());
		DalleRio.gaeaSDKonPause(game);
		DalleRio.gaeaSDKonResume(game);
		// Runs anything resume posted, so the check sees whether it re-added the removed button.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("stays removed after a resume", floatButton());
	}

	@Test
	public void askAndAnswerHomeAndForumOpenTheirPages() throws Exception {
		DalleRio.gaeaAskAndAnswer("3", "role-4", game);
		Uri ask = Uri.parse(loadedUrl(ShadowDialog.getLatestDialog()));
		assertEquals("m.sdkhost.example/question/ask", ask.getAuthority() + ask.getPath());
		assertEquals("30001", ask.getQueryParameter("uid"));
		assertEquals("30001", SdkApiServer.userIdForSign(ask.getQueryParameter("token")));
		assertEquals("3", ask.getQueryParameter("serverId"));
		assertEquals("role-4", ask.getQueryParameter("rid"));

		DalleRio.gaeaHome("3", "role-4", game);
		// Home and forum open their floatUrl pages with only languageCode added.
		assertEquals("https://home.example/game?languageCode=en", loadedUrl(ShadowDialog.getLatestDialog()));
		DalleRio.gaeaForum("3", "role-4", game);
		assertEquals("https://forum.example/board?languageCode=en", loadedUrl(ShadowDialog.getLatestDialog()));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The float button's window: the only plain LinearLayout the window manager holds. */
	private View floatButton() {
		View button = null;
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			// An exact class match, so LinearLayout subclasses among the windows are skipped; a
			// second match fails the test.
			if (window.getClass() == LinearLayout.class) {
				assertNull("one float button", button);
				button = window;
			}
		}
		return button;
	}

	private PopupWindow openMenu() {
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Reuses a menu that is showing; otherwise clicks the button's first child to open it.
		if (menu == null || !menu.isShowing()) {
			((ViewGroup) floatButton()).getChildAt(0).performClick();
			menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		}
		assertTrue(menu.isShowing());
		return menu;
	}

	private Dialog openItem(int index) {
		((ViewGroup) openMenu().getContentView()).getChildAt(index).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static String loadedUrl(Dialog page) {
		return shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
	}

	private static DalleRioFloatWebview.JavaScriptInterface script(Dialog page) {
		return (DalleRioFloatWebview.JavaScriptInterface) shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("_script_2_java_");
	}

	private static WebView webView(View view) {
		// Searches depth-first and returns the first WebView under the view, or null.
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = webView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
