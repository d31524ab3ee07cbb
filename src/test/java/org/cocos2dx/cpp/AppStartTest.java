/*
 * Boots the game once and asserts on the calls the game side received, read back through GameCalls
 * as a name followed by its arguments, and on the SDK's init flag. All of it, and the screen, is
 * printed before any assert runs, so a failing run still shows it.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Boot;
import testsupport.GameCalls;

/**
 * The start: launches the manifest's launcher NewAppActivity, follows it to AppActivity, lets the
 * main looper and the boot's background work run, and prints what the game received and what is
 * on screen. It is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void bootReportsTheDeviceToTheGameAndInitialisesTheSdk() throws Exception {
		AppActivity game = Boot.start();
		// Boot.start already waited for the init; this also waits for LoginDeviceNetIp, whose
		// address is asserted below.
		Boot.idleUntil(() -> GameCalls.last("LoginDeviceNetIp") != null);

		System.out.println("== what the game received");
		for (String[] call : GameCalls.all()) {
			System.out.println(String.join("\t", call));
		}
		System.out.println("== isInitSdk: " + JniTestHelper.isInitSdk());
		System.out.println("== on screen: " + game.getClass().getName() + (game.isFinishing() ? " (finishing)" : ""));
		print(game.getWindow().getDecorView(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}

		// Only presence is checked for these five; last gives null for a call never received.
		for (String name : new String[] { "GetMaxCpuFreq", "GetMaxDeviceMemory", "LoginDeviceOk", "LoginDeviceInfo", "LoginAdidOk" }) {
			assertNotNull(name + " received", GameCalls.last(name));
		}
		// Index 1 is the first argument after the name; a non-numeric value makes parseLong throw
		// instead of failing the assert.
		assertTrue("memory size is positive", Long.parseLong(GameCalls.last("GetMaxDeviceMemory")[1]) > 0);
		assertEquals("127.0.0.1", GameCalls.last("LoginDeviceNetIp")[1]);
		assertTrue(JniTestHelper.isInitSdk());
	}

	private static void print(View view, String indent) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// INVISIBLE and GONE views are both marked hidden; TextViews also show their text in
		// quotes.
		System.out.println(indent + view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Each level of depth adds two spaces to the indent.
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
