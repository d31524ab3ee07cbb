/*
 * Drives the age-group dialogs by clicking their buttons, and checks which code each answer
 * delivers to the listener and when the cannot-purchase dialog appears. It also checks that, after
 * a "ja-jp" init and an under-age answer, a purchase over the month's limit opens the beyond-limit
 * dialog instead of the buy screen, while a smaller one goes on. Every listener appends "code
 * message" to one list, so list positions follow call order.
 */
package com.dallerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.dallerio.android.activitygooglepurchase.DalleRioGooglePlayV3Activity;
import com.dallerio.android.utils.DalleRioAgeCollectDialog;
import com.dallerio.android.utils.DalleRioAskUnderAgeDialog;
import com.dallerio.android.utils.DalleRioCannotPurchaseDialog;
import com.dallerio.android.utils.DalleRioPurchaseBeyondDialog;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlayBilling;
import standin.SdkPayServer;
import testsupport.Boot;

/** The Japanese age limit: the age group dialogs, and the month's purchase limit for an under-age player. */
@RunWith(RobolectricTestRunner.class)
public class AgeLimitTest {

	private final List<String> answers = new ArrayList<String>();

	@Before
	public void setUp() {
		PlayBilling.reset();
		SdkPayServer.reset();
		// The dialog references are static, so they are cleared here; otherwise showing() could
		// see a dialog left over from an earlier test.
		DalleRioAgeCollectDialog.ageGroupCollectDialog = null;
		DalleRioAskUnderAgeDialog.askUnderAgeDialog = null;
		DalleRioCannotPurchaseDialog.cannotPurchaseAgeDialog = null;
		DalleRioPurchaseBeyondDialog.purchaseBeyondDialog = null;
	}

	@Test
	public void eachAgeGroupAnswerReachesTheListenerAndAnUnderAgeNoCannotPurchase() throws Exception {
		AppActivity game = PurchaseRuns.startLoggedIn();

		checkAge(game, "btn_agecollect_upage20", null);
		checkAge(game, "btn_agecollect_underage16", "btn_underagerask_ok");
		// An under-16 answer confirmed with ok does not bring up the cannot-purchase dialog; only
		// the cancelled under-20 answer below does.
		assertFalse(showing(DalleRioCannotPurchaseDialog.cannotPurchaseAgeDialog));
		checkAge(game, "btn_agecollect_underage20", "btn_underagerask_cancel");

		// Answers arrive in click order: upper-20 gives 3, under-16 with ok gives 1, and under-20
		// with cancel gives -1.
		assertEquals("[3 More than 16 years old, 1 under age 20, -1 under age 20 and not allowed]", answers.toString());
		assertTrue(showing(DalleRioCannotPurchaseDialog.cannotPurchaseAgeDialog));
	}

	@Test
	public void jaJpPurchaseOverTheMonthsLimitShowsTheBeyondLimitDialogAndUnderItGoesOn() throws Exception {
		AppActivity game = Boot.start();
		List<String> init = new ArrayList<String>();
		DalleRio.init(game, "ja-jp", DalleRio.GAME_ID, "1.0", "", "", DalleRio.GAMECODE, false,
				new DalleRio.IInitCallbackListener() {
					@Override
					public void onComplete(int code, String message) {
						init.add("init " + code);
					}

					@Override
					public void onFailed(int code, String message) {
						init.add("failed " + code);
					}
				});
		// The purchase limit relies on the "ja-jp" init, so the test waits for the init listener
		// to report 0 before it logs in.
		assertTrue(Boot.idleUntil(() -> init.contains("init 0")));
		PurchaseRuns.logIn(game);
		checkAge(game, "btn_agecollect_underage16", "btn_underagerask_ok");
		// Prices are in micros, so 4000000000 is 4000 JPY, the same as the first pay amount.
		PlayBilling.product(GooglePlayPayTest.GEMS, "gems", 4000000000L, "JPY");

		PlayBilling.payNextBuy();
		pay(game, "4000");
		PurchaseRuns.followBuyScreen(PurchaseRuns.started(game, DalleRioGooglePlayV3Activity.class));
		// answers[0] is the age answer, and answers[1] is the result of the paid 4000 purchase.
		assertTrue(Boot.idleUntil(() -> answers.size() == 2));
		assertTrue(answers.get(1), answers.get(1).startsWith("0 "));

		// With 4000 already paid this month, a further 1200 is refused.
		pay(game, "1200");
		assertEquals("1 purchase beyond limits", answers.get(2));
		assertTrue(showing(DalleRioPurchaseBeyondDialog.purchaseBeyondDialog));
		// A refused purchase does not start the buy screen.
		assertNull(shadowOf(game).getNextStartedActivity());

		// A further 900 is allowed. Its buy screen is started but never followed, so the number of
		// credits stays at 1.
		pay(game, "900");
		assertEquals(DalleRioGooglePlayV3Activity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, SdkPayServer.credits().size());
	}

	private void pay(AppActivity game, String price) {
		DalleRio.gaeaPay(game, GooglePlayPayTest.GEMS, "gems", price, 0, "103", "ext", (code, message) -> answers.add(code + " " + message));
		// Idling the main looper runs the work gaeaPay posted, so the answer is in the list when
		// pay returns.
		shadowOf(game.getMainLooper()).idle();
	}

	private void checkAge(AppActivity game, String group, String ask) throws Exception {
		DalleRio.gaeaAgeGroupCheck(game, (code, message) -> answers.add(code + " " + message));
		PurchaseRuns.view(DalleRioAgeCollectDialog.ageGroupCollectDialog, group).performClick();
		// A null ask means the chosen group shows no follow-up question.
		if (ask != null) {
			PurchaseRuns.view(DalleRioAskUnderAgeDialog.askUnderAgeDialog, ask).performClick();
		}
		shadowOf(game.getMainLooper()).idle();
	}

	private static boolean showing(Dialog dialog) {
		return dialog != null && dialog.isShowing();
	}
}
