package com.dallerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.dallerio.android.webview.webpersoncenter.DalleRioWebviewPersonCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import standin.SdkPayServer;
import testsupport.Boot;

/** DalleRio.webPersonCenter: the person centre page, its picture upload and its close call. */
@RunWith(RobolectricTestRunner.class)
public class WebPersonCenterTest {

	@Before
	public void setUp() {
		SdkPayServer.reset();
		// imageLink is static and set by an upload, so it is cleared to keep an earlier test's
		// link from satisfying the assertions.
		DalleRioWebviewPersonCenter.imageLink = null;
	}

	@Test
	public void pageOpensWithTheUsersParametersAndItsPictureUploadReachesTheServer() throws Exception {
		AppActivity game = PurchaseRuns.startLoggedIn();
		List<String> answers = new ArrayList<String>();
		DalleRio.webPersonCenter(game, "103", "role1", (code, message) -> answers.add(code + " " + message));
		DalleRioWebviewPersonCenter page = PurchaseRuns.started(game, DalleRioWebviewPersonCenter.class);

		// The WebView is reached through the activity's static field, not the view tree.
		Uri url = Uri.parse(shadowOf(DalleRioWebviewPersonCenter.mWebView).getLastLoadedUrl());
		assertEquals("https://m.sdkhost.example/usercenter", url.getScheme() + "://" + url.getHost() + url.getPath());
		assertEquals(DalleRio.LOGIN_AUTH_USERID, url.getQueryParameter("uid"));
		assertEquals(DalleRio.LOGIN_AUTH_TOKEN, url.getQueryParameter("token"));
		assertEquals(DalleRio.GAME_ID, url.getQueryParameter("pid"));
		assertEquals("103", url.getQueryParameter("serverId"));
		assertEquals("role1", url.getQueryParameter("rid"));
		// jumpto selects the email section of the user centre.
		assertEquals("/user/email", url.getQueryParameter("jumpto"));

		// Marks external storage as mounted before the upload call, so the picture flow sees
		// storage as available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The first argument names the page callback that receives the uploaded picture's link,
		// the second is the file name passed back with it.
		PurchaseRuns.callScript(DalleRioWebviewPersonCenter.mWebView, "doUploadImage", "showPicture", "head.png");
		ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picture = new File(game.getCacheDir(), "head.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// An 8 by 8 PNG is enough to upload; decoding its width from the uploaded bytes below
			// proves the server got this picture.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Hands the written file back as the picked image, as a gallery app would return it.
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		// The upload finishes asynchronously; its end shows as a javascript: URL calling
		// showPicture with an https link.
		assertTrue(Boot.idleUntil(() -> String.valueOf(shadowOf(DalleRioWebviewPersonCenter.mWebView).getLastLoadedUrl())
				.startsWith("javascript:showPicture('https://")));
		assertEquals("javascript:showPicture('" + DalleRioWebviewPersonCenter.imageLink + "','head.png')",
				shadowOf(DalleRioWebviewPersonCenter.mWebView).getLastLoadedUrl());
		assertEquals(1, SdkPayServer.files().size());
		// The upload is signed with the login token.
		assertEquals(DalleRio.LOGIN_AUTH_TOKEN, SdkPayServer.files().get(0).sign);
		byte[] uploaded = SdkPayServer.files().get(0).content;
		assertEquals(8, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());

		PurchaseRuns.callScript(DalleRioWebviewPersonCenter.mWebView, "doClose");
		// Closing answers the listener with code 3 and cmd_close and finishes the page.
		assertEquals("[3 cmd_close]", answers.toString());
		assertTrue(page.isFinishing());
	}
}
