/*
 * Runs the Google Play purchase flow from the game's sendSms call through the buy screen,
 * consumption and the server credit, using PlayBilling and SdkPayServer. Both are reset before
 * each test, and the products are priced in micros. It also covers unpaid and wrongly signed
 * purchases, items that are already owned, and a purchase left in the database that login replays.
 */
package com.dallerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dallerio.android.activitygooglepurchase.DalleRioGooglePlayV3Activity;
import com.dallerio.android.adstrack.DalleRioAdstrack;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.JniTestHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.NaverStore;
import standin.PlayBilling;
import standin.SdkApiServer;
import standin.SdkPayServer;
import testsupport.Boot;
import testsupport.GameCalls;

/** The game's purchase through Google Play (StoreChannel 13): request, buy screen, consume, server credit. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayTest {

	static final String GEMS = "com.cyvodex.en.wdzz.g150";
	static final String MORE_GEMS = "com.cyvodex.en.wdzz.g501";

	@Before
	public void setUp() {
		PlayBilling.reset();
		SdkPayServer.reset();
		// Prices are in micros: 990000 is reported as "0.99" and 4990000 as "4.99".
		PlayBilling.product(GEMS, "150 gems", 990000, "USD");
		PlayBilling.product(MORE_GEMS, "501 gems", 4990000, "USD");
	}

	@After
	public void tearDown() {
		// These shared server settings are restored so that later tests do not inherit them.
		SdkApiServer.adsInfo().remove("android_product_id");
		SdkPayServer.register();
	}

	@Test
	public void unpaidPurchaseEndsInSmsFail() throws Exception {
		AppActivity game = PurchaseRuns.startLoggedIn();
		JniTestHelper.sendSms(1, 0, 0.99f, "150 gems", "", "role1");
		DalleRioGooglePlayV3Activity pay = PurchaseRuns.started(game, DalleRioGooglePlayV3Activity.class);
		PurchaseRuns.followBuyScreen(pay);

		assertTrue(PurchaseRuns.gameAnswered());
		assertNotNull(GameCalls.last("smsFail"));
		assertNull(GameCalls.last("smsSuccessed"));
		assertTrue(SdkPayServer.credits().isEmpty());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void paidPurchaseIsConsumedCreditedOnceAndAnswersSmsSuccessed() throws Exception {
		AppActivity game = PurchaseRuns.startLoggedIn();
		PlayBilling.payNextBuy();
		JniTestHelper.sendSms(1, 0, 0.99f, "150 gems", "", "role1");
		DalleRioGooglePlayV3Activity pay = PurchaseRuns.started(game, DalleRioGooglePlayV3Activity.class);
		PurchaseRuns.followBuyScreen(pay);

		assertTrue(PurchaseRuns.gameAnswered());
		assertNotNull(GameCalls.last("smsSuccessed"));
		assertEquals(1, SdkPayServer.credits().size());
		SdkPayServer.Credit credit = SdkPayServer.credits().get(0);
		assertEquals(DalleRio.LOGIN_AUTH_USERID, credit.uid);
		assertEquals(GEMS, credit.item);
		// payExt is built from the role and the other arguments given to sendSms.
		assertEquals("android,role1,1,0", credit.payExt);
		assertEquals("0.99", credit.amount);
		assertEquals("USD", credit.currency);
		// Once the purchase is credited, its stored row is deleted.
		assertEquals(0, DalleRio.db.select_googlepurchase_data().getCount());
		assertTrue(pay.isFinishing());

		// The pay marks and the uploaded log are sent after the game has been answered, so the
		// test waits for them; the first mark is START.
		assertTrue(Boot.idleUntil(() -> statuses().contains("GOOGLE_AFTER_CONSUMEASYNC") && !SdkPayServer.files().isEmpty()));
		assertEquals("START", statuses().get(0));
		String log = new String(SdkPayServer.files().get(0).content, StandardCharsets.UTF_8);
		assertTrue(log, log.contains(credit.orderId));
	}

	@Test
	public void initCachesItemDetailsAndLoginReplaysTheOwnedLeftover() throws Exception {
		// With android_product_id in the ads info, init fetches the details of the listed items
		// and stores them in GAEAGoogleSkuDetailsJSON.
		SdkApiServer.adsInfo().put("android_product_id", new JSONObject().put(GEMS, "150 gems").put(MORE_GEMS, "501 gems"));
		DalleRio.GAEAGoogleSkuDetailsJSON = new JSONObject();
		AppActivity game = Boot.start();
		assertTrue(Boot.idleUntil(() -> DalleRio.GAEAGoogleSkuDetailsJSON.has(MORE_GEMS)));
		JSONObject details = new JSONObject(DalleRio.getGoolgeItemDetailList()).getJSONObject(MORE_GEMS);
		assertEquals("4.99", details.getString("payAmount"));
		assertEquals("USD", details.getString("payCurrency"));

		// The owned order and its stored row stand for a purchase that was never credited; logging
		// in replays it, consumes it, and credits it to the logged-in user.
		PlayBilling.Order leftover = PlayBilling.own(game.getPackageName(), GEMS, "");
		DalleRio.db.insert_googlepurchase_data(leftover.orderId, GEMS, "103", "android,role1,1,0", null, null,
				DalleRio.GAME_ID, "USD", "0.99", DalleRio.UNION_ID, DalleRio.UNION_SUB_ID);
		PurchaseRuns.logIn(game);

		assertTrue(Boot.idleUntil(() -> !SdkPayServer.credits().isEmpty()));
		assertTrue(leftover.consumed);
		assertEquals(leftover.orderId, SdkPayServer.credits().get(0).orderId);
		assertEquals(DalleRio.LOGIN_AUTH_USERID, SdkPayServer.credits().get(0).uid);
		assertEquals(0, DalleRio.db.select_googlepurchase_data().getCount());
	}

	@Test
	public void purchaseNotSignedWithTheConfiguredKeyIsRefusedAndLeftUnconsumed() throws Exception {
		AppActivity game = Boot.start();
		// With this key configured, the purchase signature does not verify.
		SdkApiServer.adsInfo().put("googleplay", new JSONObject().put("key", NaverStore.publicKey()));
		PurchaseRuns.logIn(game);
		// The key arrives through the ad configuration after login, so the test waits for
		// google_play_key to change before buying.
		assertTrue(Boot.idleUntil(() -> NaverStore.publicKey().equals(DalleRioAdstrack.google_play_key)));
		PlayBilling.payNextBuy();
		JniTestHelper.sendSms(1, 0, 0.99f, "150 gems", "", "role1");
		DalleRioGooglePlayV3Activity pay = PurchaseRuns.started(game, DalleRioGooglePlayV3Activity.class);
		Intent bought = PurchaseRuns.followBuyScreen(pay);

		assertTrue(PurchaseRuns.gameAnswered());
		assertNotNull(GameCalls.last("smsFail"));
		String token = new JSONObject(bought.getStringExtra("INAPP_PURCHASE_DATA")).getString("purchaseToken");
		// A refused purchase is not consumed.
		assertFalse(PlayBilling.order(token).consumed);
	}

	@Test
	public void ownedItemIsConsumedAndCreditedInsteadOfBoughtAgain() throws Exception {
		AppActivity game = PurchaseRuns.startLoggedIn();
		PlayBilling.Order owned = PlayBilling.own(game.getPackageName(), GEMS, "");
		JniTestHelper.sendSms(1, 0, 0.99f, "150 gems", "", "role1");
		// The item is already owned, so it is consumed and credited without payNextBuy and without
		// following the buy screen.
		PurchaseRuns.started(game, DalleRioGooglePlayV3Activity.class);

		assertTrue(PurchaseRuns.gameAnswered());
		assertNotNull(GameCalls.last("smsSuccessed"));
		assertTrue(owned.consumed);
		assertEquals(1, SdkPayServer.credits().size());
		assertEquals(owned.orderId, SdkPayServer.credits().get(0).orderId);
	}

	private static List<String> statuses() {
		List<String> statuses = new ArrayList<String>();
		// Collects each mark's payStatus in the order the marks were recorded.
		for (Map<String, String> mark : SdkPayServer.marks()) {
			statuses.add(mark.get("payStatus"));
		}
		return statuses;
	}
}
