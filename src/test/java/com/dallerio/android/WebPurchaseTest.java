package com.dallerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dallerio.android.webview.webpurchase.DalleRioWebviewPurchase;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.JniTestHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlayBilling;
import standin.SdkPayServer;
import testsupport.Boot;
import testsupport.GameCalls;

/** The web purchase page (StoreChannel 25, DalleRio.webPurchase) and its JavaScript calls. */
@RunWith(RobolectricTestRunner.class)
public class WebPurchaseTest {

	static final String GEMS = GooglePlayPayTest.GEMS;

	@Before
	public void setUp() {
		PlayBilling.reset();
		SdkPayServer.reset();
		PlayBilling.product(GEMS, "150 gems", 990000, "USD");
	}

	@Test
	public void gamePurchaseOpensThePageWithTheOrderAndDoGooglePaysThroughPlay() throws Exception {
		// Set before boot, which reads the store channel; the close test opens the page through
		// webPurchase directly and needs no channel.
		Boot.setMetaData("StoreChannel", 25);
		AppActivity game = PurchaseRuns.startLoggedIn();
		JniTestHelper.sendSms(1, 0, 0.99f, "150 gems", "", "role1");
		DalleRioWebviewPurchase page = PurchaseRuns.started(game, DalleRioWebviewPurchase.class);

		WebView web = webView(page.getWindow().getDecorView());
		Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals("https://m.sdkhost.example/usercenter", url.getScheme() + "://" + url.getHost() + url.getPath());
		assertEquals(DalleRio.LOGIN_AUTH_USERID, url.getQueryParameter("uid"));
		assertEquals(DalleRio.LOGIN_AUTH_TOKEN, url.getQueryParameter("token"));
		// jumpto selects the mobile pay section of the same user-centre page the person centre
		// uses.
		assertEquals("/pay/mpay", url.getQueryParameter("jumpto"));
		assertEquals(GEMS, url.getQueryParameter("item"));
		assertEquals("103", url.getQueryParameter("sid"));
		// The order's server id and pay extension travel in the URL so the page can hand them back
		// to doGoogle.
		assertEquals("android,role1,1,0", url.getQueryParameter("pay_ext"));

		PlayBilling.payNextBuy();
		// doGoogle receives the item, server id and pay extension that the URL carried.
		PurchaseRuns.callScript(web, "doGoogle", GEMS, "103", "android,role1,1,0");
		PurchaseRuns.followBuyScreen(page);

		assertTrue(PurchaseRuns.gameAnswered());
		assertNotNull(GameCalls.last("smsSuccessed"));
		assertEquals(1, SdkPayServer.credits().size());
		assertEquals(GEMS, SdkPayServer.credits().get(0).item);
		assertEquals("android,role1,1,0", SdkPayServer.credits().get(0).payExt);
		assertTrue(page.isFinishing());
	}

	@Test
	public void doCloseClosesThePageAndTellsTheListener() throws Exception {
		AppActivity game = PurchaseRuns.startLoggedIn();
		List<String> answers = new ArrayList<String>();
		// The listener gets code 1 for cmd_close here, where the person centre answers 3.
		DalleRio.webPurchase(game, "ext", GEMS, "103", (code, message) -> answers.add(code + " " + message));
		DalleRioWebviewPurchase page = PurchaseRuns.started(game, DalleRioWebviewPurchase.class);

		PurchaseRuns.callScript(webView(page.getWindow().getDecorView()), "doClose");

		assertEquals("[1 cmd_close]", answers.toString());
		assertTrue(page.isFinishing());
	}

	/**
	 * Depth-first search returning the first WebView in child order, or null; not private, so
	 * other classes in the package can use it.
	 */
	static WebView webView(View view) {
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
