package com.dallerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dallerio.android.utils.GaeaPreventLostOrders;
import com.dallerio.nstore.DalleRioNstoreIapPurchaseV2;
import com.dallerio.nstore.GaeaNstoreIapV2PaymentActivity;
import com.naver.android.appstore.iap.Purchase;

import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.JniTestHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.NaverStore;
import standin.SdkPayServer;
import testsupport.Boot;
import testsupport.GameCalls;

/** The game's purchase through the Naver App Store (StoreChannel 20), and the replay of a lost Naver order. */
@RunWith(RobolectricTestRunner.class)
public class NaverPayTest {

	/**
	 * The same item id as the Google Play tests, so both stores sell one product.
	 */
	static final String GEMS = GooglePlayPayTest.GEMS;

	@Before
	public void setUp() throws Exception {
		NaverStore.reset();
		SdkPayServer.reset();
		DalleRioNstoreIapPurchaseV2.niapHelper = null;
		// Set before each test boots the game, which reads the store channel from manifest
		// meta-data at start.
		Boot.setMetaData("StoreChannel", 20);
	}

	@Test
	public void unpaidPurchaseEndsInTheListenersFailureAndSmsFail() throws Exception {
		AppActivity game = PurchaseRuns.startLoggedIn();
		GaeaNstoreIapV2PaymentActivity pay = buy(game);
		PurchaseRuns.followPaymentScreen(pay);

		assertTrue(PurchaseRuns.gameAnswered());
		assertNotNull(GameCalls.last("smsFail"));
		assertTrue(SdkPayServer.credits().isEmpty());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void paidPurchaseIsCreditedConsumedAndAnswersSmsSuccessed() throws Exception {
		AppActivity game = PurchaseRuns.startLoggedIn();
		NaverStore.payNextPayment();
		PurchaseRuns.followPaymentScreen(buy(game));

		assertTrue(PurchaseRuns.gameAnswered());
		assertNotNull(GameCalls.last("smsSuccessed"));
		assertEquals(1, SdkPayServer.credits().size());
		SdkPayServer.Credit credit = SdkPayServer.credits().get(0);
		assertEquals(DalleRio.LOGIN_AUTH_USERID, credit.uid);
		assertEquals(GEMS, credit.item);
		assertEquals("KRW", credit.currency);
		// The pay extension joins the platform, the role id passed to sendSms and two further
		// fields, here giving android,role1,1,0.
		assertEquals("android,role1,1,0", credit.payExt);
		// Consumption runs asynchronously, so the test idles until the store no longer lists the
		// purchase as owned.
		assertTrue(Boot.idleUntil(() -> NaverStore.owned(game.getPackageName()).isEmpty()));
		// A paid and credited order leaves no lost-order row behind.
		assertEquals(0, DalleRio.db.select_lostOrders_data().getCount());
	}

	@Test
	public void lostOrderIsReplayedAtLoginAndConsumed() throws Exception {
		AppActivity game = Boot.start();
		// A payload unique to this run, so the replayed credit can only match this purchase.
		String payload = "player_" + System.nanoTime();
		// Seeds a lost-order row with server id 104 and role9, values the live purchase path here
		// never uses, so the credit checked below must come from this row.
		GaeaPreventLostOrders.insertOrder(game, "onorderid", GEMS, "android,role9,1,0", payload, "104", 20);
		Purchase lost = NaverStore.own(game.getPackageName(), GEMS, payload);
		PurchaseRuns.logIn(game);

		assertTrue(Boot.idleUntil(() -> NaverStore.owned(game.getPackageName()).isEmpty()));
		assertEquals(1, SdkPayServer.credits().size());
		SdkPayServer.Credit credit = SdkPayServer.credits().get(0);
		assertEquals(lost.getPaymentSeq(), credit.orderId);
		assertEquals("104", credit.serverId);
		assertEquals("android,role9,1,0", credit.payExt);
		assertEquals(0, DalleRio.db.select_lostOrders_data().getCount());
		// Besides crediting, the replay reports a status to the pay server; the test waits for the
		// mark carrying this purchase's payment sequence.
		assertTrue(Boot.idleUntil(() -> marked("Replacement order success", lost.getPaymentSeq())));
	}

	@Test
	public void anotherPlayersLeftoverIsNotReplayedAndThePaymentGoesOn() throws Exception {
		AppActivity game = PurchaseRuns.startLoggedIn();
		// Waits for the Naver helper to initialise before adding the leftover, so the leftover is
		// already owned when the payment starts.
		assertTrue(Boot.idleUntil(() -> DalleRioNstoreIapPurchaseV2.niapHelper.isInitialized()));
		// An owned purchase whose payload the logged-in player did not create.
		Purchase others = NaverStore.own(game.getPackageName(), GEMS, "20002_" + System.nanoTime());
		PurchaseRuns.followPaymentScreen(buy(game));

		assertTrue(PurchaseRuns.gameAnswered());
		assertNotNull(GameCalls.last("smsFail"));
		assertTrue(SdkPayServer.credits().isEmpty());
		// The foreign purchase is still owned: it was neither consumed nor credited.
		assertEquals(others.getPaymentSeq(), NaverStore.owned(game.getPackageName()).get(0).getPaymentSeq());
	}

	/** The game asks to buy item 1; the player confirms the Korean pay notice; returns the pay activity. */
	private static GaeaNstoreIapV2PaymentActivity buy(AppActivity game) throws Exception {
		// Goes through the JNI entry the native game uses, buying item index 1 at 0.99 for role
		// role1.
		JniTestHelper.sendSms(1, 0, 0.99f, "150 gems", "", "role1");
		assertTrue(Boot.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming must not fail the purchase before the payment screen opens.
		assertNull(GameCalls.last("smsFail"));
		return PurchaseRuns.started(game, GaeaNstoreIapV2PaymentActivity.class);
	}

	private static boolean marked(String status, String orderId) {
		for (Map<String, String> mark : SdkPayServer.marks()) {
			if (status.equals(mark.get("payStatus")) && orderId.equals(mark.get("orderId"))) {
				return true;
			}
		}
		return false;
	}
}
