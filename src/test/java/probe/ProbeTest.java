package probe;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.JniTestHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import testsupport.Boot;
import testsupport.GameCalls;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
	@Test public void a() throws Exception { run(); 
		standin.PlayBilling.reset(); standin.PlayBilling.product("com.cyvodex.en.wdzz.g150", "150 gems", 990000, "USD");
		standin.PlayBilling.own("com.cyvodex.en.wdzz.g150".substring(0, 19), "com.cyvodex.en.wdzz.g150", "");
		JniTestHelper.sendSms(1, 0, 0.99f, "150 gems", "", "role1");
		Boot.idleUntil(() -> org.robolectric.Shadows.shadowOf(game).peekNextStartedActivity() != null);
		org.robolectric.Robolectric.buildActivity(com.dallerio.android.activitygooglepurchase.DalleRioGooglePlayV3Activity.class, org.robolectric.Shadows.shadowOf(game).getNextStartedActivity()).setup();
		Boot.idleUntil(() -> GameCalls.last("smsSuccessed") != null);
		System.out.println("=== A DONE");
	}
	AppActivity game;
	@Test public void b() throws Exception { run(); }

	void run() throws Exception {
		game = Boot.start();
		ShadowLog.stream = System.out;
		System.out.println("=== LOGIN");
		JniTestHelper.LogIn();
		Boot.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog d0 = ShadowDialog.getLatestDialog();
		print(d0.getWindow().getDecorView(), "");
		System.out.println("=== CLICK");
		d0.findViewById(game.getResources().getIdentifier("gaeafastlogin", "id", game.getPackageName())).performClick();
		Boot.idleUntil(() -> GameCalls.last("LoginGameOk") != null);
		ShadowLog.stream = null;
		for (String[] c : GameCalls.all()) System.out.println("GAME " + String.join(" ", c));
	}
	static void print(View view, String indent) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String id = view.getId() > 0 ? " id=" + view.getResources().getResourceEntryName(view.getId()) : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
