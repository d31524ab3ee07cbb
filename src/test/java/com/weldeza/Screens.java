package com.weldeza;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dallerio.android.DalleRio;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Boot;
import testsupport.GameCalls;

/** The login screens as a test sees them: the start on a device of its own, and the views on screen by id name. */
final class Screens {

	/**
	 * This is the activity from the last start; id and text resolve their names against it.
	 */
	static AppActivity game;

	private Screens() {
	}

	/** Forgets the screens an earlier test left in the SDK's statics, then starts on a new device. */
	static AppActivity start() throws Exception {
		forget();
		// Each start gets a device id that no other start shares, "35" followed by nanoTime.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("35" + System.nanoTime());
		game = Boot.start();
		return game;
	}

	/** Drops the login screens and state that the SDK keeps in statics, so that no later test meets them. */
	static void forget() throws Exception {
		// reset nulls static fields only; set(null, null) fails on a field that is not static.
		// getDeclaredField only finds fields declared in that very class.
		reset(DalleRioGaeaLoginCenter.class, "dialogLoginCenter", "guest_handler");
		reset(DalleRioGaeaLoginCenterTwice.class, "dialog", "person_type");
		reset(Class.forName("com.weldeza.authorization.DalleRioGaeaRegist"), "dialogRegist");
		reset(Class.forName("com.weldeza.authorization.DalleRioGaeaBindAccount"), "dialogBindAccount");
		reset(Class.forName("com.weldeza.authorization.DalleRioGaeaLogin"), "dialogLogin");
		reset(Class.forName("com.weldeza.authorization.twitter.DalleRioGaeaTwitterHttpRequest"), "mSpinner");
		reset(DalleRioUserAgreementDialog.class, "userAgreementDialog");
		// These settings are plain statics, so they are set back by hand. LOGIN_CHANNEL 10 is the
		// channel the login centre tests assume.
		DalleRioGaeaLoginCenterTwice.flag = false;
		DalleRio.mSpinner = null;
		DalleRio.LANG = "en";
		DalleRio.LOGIN_CHANNEL = 10;
	}

	static int id(String name) {
		return game.getResources().getIdentifier(name, "id", game.getPackageName());
	}

	static String text(String name) {
		return game.getString(game.getResources().getIdentifier(name, "string", game.getPackageName()));
	}

	/** The view of that id in a dialog or popup on screen, or null. */
	static View find(String name) {
		List<View> roots = new ArrayList<View>();
		// A showing popup is searched first, then the showing dialogs from newest to oldest, so
		// the topmost match wins.
		PopupWindow popup = shadowOf(game.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			roots.add(popup.getContentView());
		}
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				roots.add(dialogs.get(i).getWindow().getDecorView());
			}
		}
		for (View root : roots) {
			View view = root.findViewById(id(name));
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	/** Waits until a view of that id is on screen. */
	static View onScreen(final String name) throws InterruptedException {
		Boot.idleUntil(() -> find(name) != null);
		View view = find(name);
		assertNotNull(name + " on screen", view);
		return view;
	}

	static void type(String name, String text) throws InterruptedException {
		((EditText) onScreen(name)).setText(text);
	}

	static void click(View view) {
		view.performClick();
		// Runs the work the click posted to the main looper before the test's next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String[] awaitGameLogin() throws InterruptedException {
		// This returns the last LoginGameOk recorded, so callers clear GameCalls before waiting
		// for another login.
		assertTrue("the game received LoginGameOk", Boot.idleUntil(() -> GameCalls.last("LoginGameOk") != null));
		return GameCalls.last("LoginGameOk");
	}

	/** The WebView of a dialog on screen, once one shows. */
	static WebView webView() throws InterruptedException {
		Boot.idleUntil(() -> showingWebView() != null);
		WebView view = showingWebView();
		assertNotNull("a web page on screen", view);
		return view;
	}

	private static WebView showingWebView() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			// Dialogs are checked from newest to oldest, and a dismissed dialog is skipped.
			WebView found = dialogs.get(i).isShowing() ? webViewIn(dialogs.get(i).getWindow().getDecorView()) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static WebView webViewIn(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void reset(Class<?> type, String... names) throws Exception {
		for (String name : names) {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}
}
