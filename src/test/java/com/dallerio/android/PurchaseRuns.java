package com.dallerio.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.weldeza.DalleRioGaeaLoginCenter;

import java.lang.reflect.Method;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.JniTestHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.NaverStore;
import standin.PlayBilling;
import testsupport.Boot;
import testsupport.GameCalls;

/** A pay run as the game and the system drive it: the start, the login, the store screens followed. */
final class PurchaseRuns {

	/**
	 * Static helpers only, so the class is never instantiated.
	 */
	private PurchaseRuns() {
	}

	/** Starts the game and logs in through the login centre's quick (guest) login, as the player does. */
	static AppActivity startLoggedIn() throws Exception {
		return logIn(Boot.start());
	}

	static AppActivity logIn(AppActivity game) throws Exception {
		// The static dialog is cleared so the login centre is built anew for this login.
		DalleRioGaeaLoginCenter.dialogLoginCenter = null;
		JniTestHelper.LogIn();
		// The login centre appears asynchronously. view returns null until it is showing, so this
		// polls.
		assertTrue("login centre shown", Boot.idleUntil(() -> view(ShadowDialog.getLatestDialog(), "gaeafastlogin") != null));
		view(ShadowDialog.getLatestDialog(), "gaeafastlogin").performClick();
		// Waits for both the game's LoginGameOk and the SDK's own login state.
		assertTrue("logged in", Boot.idleUntil(() -> GameCalls.last("LoginGameOk") != null && DalleRio.isLogin()));
		return game;
	}

	/**
	 * Returns null when the dialog is absent or not showing, so callers can poll. The id is
	 * resolved by name in the dialog's package.
	 */
	static View view(Dialog dialog, String id) {
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		Context context = dialog.getContext();
		return dialog.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
	}

	/** Builds the activity that starter started last, as the system would. */
	static <T extends Activity> T started(Activity starter, Class<T> type) throws InterruptedException {
		// Peeks while polling so the intent is not used up. getNextStartedActivity then takes it.
		assertTrue(type.getSimpleName() + " started", Boot.idleUntil(() -> shadowOf(starter).peekNextStartedActivity() != null));
		Intent intent = shadowOf(starter).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Follows the Play Store's buy screen that payer launched, hands its result back to payer and returns it. */
	static Intent followBuyScreen(Activity payer) throws InterruptedException {
		assertTrue("buy screen launched", Boot.idleUntil(() -> shadowOf(payer).getLastIntentSenderRequest() != null));
		ShadowActivity.IntentSenderRequest request = shadowOf(payer).getLastIntentSenderRequest();
		// The buy intent is read from the application's started activities, not from payer's.
		Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(buy);
		Activity screen = Robolectric.buildActivity(PlayBilling.BuyActivity.class, buy).setup().get();
		// The screen's result goes back under the request code that payer used.
		shadowOf(payer).callOnActivityResult(request.requestCode, shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		return shadowOf(screen).getResultIntent();
	}

	/** Follows the Naver App Store's payment screen that payer started for a result and hands the result back. */
	static void followPaymentScreen(Activity payer) throws InterruptedException {
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		// Takes payer's started-for-result intents one at a time until the Naver payment activity
		// turns up. Earlier intents are dropped.
		assertTrue("payment screen started", Boot.idleUntil(() -> {
			ShadowActivity.IntentForResult next = shadowOf(payer).getNextStartedActivityForResult();
			if (next != null && NaverStore.PaymentActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
				started[0] = next;
			}
			return started[0] != null;
		}));
		Activity screen = Robolectric.buildActivity(NaverStore.PaymentActivity.class, started[0].intent).setup().get();
		shadowOf(payer).receiveResult(started[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Calls the page's JavaScript bridge as the page's script would. */
	static void callScript(WebView web, String name, String... args) throws Exception {
		// "_script_2_java_" is the bridge name. Every public method with this name is called with
		// the string arguments.
		Object script = shadowOf(web).getJavascriptInterface("_script_2_java_");
		for (Method method : script.getClass().getMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				method.invoke(script, (Object[]) args);
			}
		}
	}

	/**
	 * True once the game has received either smsSuccessed or smsFail.
	 */
	static boolean gameAnswered() throws InterruptedException {
		return Boot.idleUntil(() -> GameCalls.last("smsSuccessed") != null || GameCalls.last("smsFail") != null);
	}
}
