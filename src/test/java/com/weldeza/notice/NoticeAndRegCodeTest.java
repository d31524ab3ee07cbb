/*
 * Robolectric tests of what follows a login. setUp seeds SdkApiServer's shared tables with an
 * activation requirement, a notice for YOUR_GAME_ID and one valid code before booting, and
 * tearDown removes the same entries while holding the same class lock. Each test signs a fresh
 * account in through the login centre and finds windows by asking the shadow window manager which
 * root holds a view id resolved by name. In the first test the code window is awaited only after
 * the notice is closed; in the second, with no notice, it follows the login alone.
 */
package com.weldeza.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.DalleRioGaeaLoginCenter;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.JniTestHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.SdkApiServer;
import testsupport.Boot;

/** After a login the game's notice shows; closing it checks the activation, which asks an unactivated user for a code. */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndRegCodeTest {

	private AppActivity game;

	@Before
	public void setUp() throws Exception {
		synchronized (SdkApiServer.class) {
			// limited_reg_disc is the prompt the first test expects to read in gaearegcodetv.
			SdkApiServer.adsInfo().put("limited_reg", "1").put("limited_reg_disc", "Enter the code of your invitation");
			// The title is the one the first test reads back; the second test removes this entry
			// to take the path without a notice.
			SdkApiServer.notices().put("YOUR_GAME_ID", new JSONObject().put("title", "Maintenance")
					.put("content", "<p>The servers restart at 03:00.</p>").put("can_close", "1"));
			// The code the first test activates with; afterwards it expects the code gone from
			// regCodes.
			SdkApiServer.regCodes().add("WDZZ-7A3F");
		}
		game = Boot.start();
	}

	@After
	public void tearDown() {
		synchronized (SdkApiServer.class) {
			SdkApiServer.adsInfo().remove("limited_reg");
			SdkApiServer.adsInfo().remove("limited_reg_disc");
			SdkApiServer.notices().remove("YOUR_GAME_ID");
			SdkApiServer.regCodes().remove("WDZZ-7A3F");
		}
		DalleRioAdstrack.limited_reg = null;
		DalleRioAdstrack.limited_reg_disc = null;
	}

	@Test
	public void noticeThenActivationCode() throws Exception {
		logIn();
		// idleUntil runs the main looper until the condition holds or 20 seconds pass and then
		// returns false rather than failing, so the asserts that follow are what catch a timeout.
		Boot.idleUntil(() -> shown("gaeanoticeclose") != null);
		View notice = shown("gaeanoticeclose");
		assertEquals("Maintenance", ((TextView) notice.findViewById(id("gaeanoticetitle"))).getText().toString());
		notice.findViewById(id("gaeanoticeclose")).performClick();
		// Checked straight after the click without idling, so the notice window has to be gone
		// within the click itself.
		assertEquals(null, shown("gaeanoticeclose"));

		Boot.idleUntil(() -> shown("gaearegcodeEdit") != null);
		View regCode = shown("gaearegcodeEdit");
		assertEquals("Enter the code of your invitation", ((TextView) regCode.findViewById(id("gaearegcodetv"))).getText().toString());
		((EditText) regCode.findViewById(id("gaearegcodeEdit"))).setText("WRONG-CODE");
		regCode.findViewById(id("gaearegcodebtnsure")).performClick();
		// null excludes no earlier dialog: any showing AlertDialog that is not a ProgressDialog
		// counts.
		AlertDialog answer = awaitAnswer(null);
		assertEquals("invalid activation code", shadowMessage(answer));
		answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Boot.idleUntil(() -> !answer.isShowing());
		// The code window survives the error, so the same regCode view is used again for the
		// second attempt.
		assertTrue(shown("gaearegcodeEdit") != null);

		((EditText) regCode.findViewById(id("gaearegcodeEdit"))).setText("WDZZ-7A3F");
		regCode.findViewById(id("gaearegcodebtnsure")).performClick();
		// Passing the first answer skips it, since it can still be the latest dialog when this
		// wait begins.
		AlertDialog activated = awaitAnswer(answer);
		assertEquals("activated", shadowMessage(activated));
		activated.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Boot.idleUntil(() -> shown("gaearegcodeEdit") == null);
		assertEquals(null, shown("gaearegcodeEdit"));
		assertFalse(SdkApiServer.regCodes().contains("WDZZ-7A3F"));
	}

	@Test
	public void withoutNoticeTheActivationCheckRunsAtOnce() throws Exception {
		// Removed before logIn so this login finds no notice; tearDown's later remove of the key
		// then finds nothing.
		SdkApiServer.notices().remove("YOUR_GAME_ID");
		logIn();
		Boot.idleUntil(() -> shown("gaearegcodeEdit") != null);
		assertTrue(shown("gaearegcodeEdit") != null);
		assertEquals(null, shown("gaeanoticeclose"));
	}

	/** The game asks for the login; a new, not activated account signs in on the login centre's first screen. */
	private void logIn() throws Exception {
		String name = "notice" + System.nanoTime();
		// The first argument is 9 followed by nanoTime modulo 100000000, unpadded: nanoTime
		// 123456789012 gives 56789012 and so 956789012.
		SdkApiServer.addUser("9" + System.nanoTime() % 100000000, name, "secret1");
		JniTestHelper.LogIn();
		// Boot.start set dialogLoginCenter to null, so only a dialog opened after this LogIn
		// satisfies the wait.
		Boot.idleUntil(() -> DalleRioGaeaLoginCenter.dialogLoginCenter != null && DalleRioGaeaLoginCenter.dialogLoginCenter.isShowing());
		Dialog center = DalleRioGaeaLoginCenter.dialogLoginCenter;
		((EditText) center.findViewById(id("gaealoginaccount"))).setText(name);
		((EditText) center.findViewById(id("gaealoginpassword"))).setText("secret1");
		center.findViewById(id("gaealogin")).performClick();
	}

	private int id(String name) {
		return DalleRioRhelperUtil.getIdResIDByName(game, name);
	}

	/** The window on screen that holds a view of that id, or null. */
	private View shown(String name) {
		ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(WindowManager.class));
		for (View root : windows.getViews()) {
			if (root.findViewById(id(name)) != null) {
				return root;
			}
		}
		return null;
	}

	private static AlertDialog awaitAnswer(Dialog before) throws InterruptedException {
		// ProgressDialog extends AlertDialog, so it is excluded explicitly; the earlier dialog is
		// compared by identity, and the new one must also be showing.
		Boot.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String shadowMessage(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
	}
}
