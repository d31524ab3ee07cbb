/*
 * Robolectric tests of two SDK features: switching the SDK's language, which rewrites the static
 * text fields on DalleRio, and the logo video, which DalleRio.playGaeaLogo starts as a separate
 * activity that finishes when its VideoView reports completion. Both tests boot the game through
 * Boot.start first. The language is put back to English after each test because it lives in static
 * state that later tests would otherwise read.
 */
package com.dallerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.dallerio.android.video.DalleRioVideoViewActivity;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import testsupport.Boot;

@RunWith(RobolectricTestRunner.class)
public class LanguageAndLogoTest {

	@After
	public void tearDown() {
		DalleRio.setSDKLanguage("en");
	}

	@Test
	public void sdkLanguageChangesItsTexts() throws Exception {
		Boot.start();
		assertEquals("Leave?", DalleRio.NOTICE_LANAGE_9);
		// The lower-case region in the argument comes back upper-cased in languageCode, so the SDK
		// normalises the code it is given.
		DalleRio.setSDKLanguage("ko-kr");
		assertEquals("ko-KR", DalleRio.languageCode);
		assertEquals("닫으시겠습니까?", DalleRio.NOTICE_LANAGE_9);
		assertEquals("확인", DalleRio.NOTICE_LANAGE_10);
		// An unrecognised code falls back to the English texts instead of keeping the Korean ones.
		DalleRio.setSDKLanguage("xx");
		assertEquals("Leave?", DalleRio.NOTICE_LANAGE_9);
	}

	@Test
	public void logoPlaysItsVideoAndFinishes() throws Exception {
		AppActivity game = Boot.start();
		DalleRio.playGaeaLogo(game, true);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(DalleRioVideoViewActivity.class.getName(), started.getComponent().getClassName());

		// Builds the logo activity from the very intent the game started, so it sees the extras
		// playGaeaLogo put there.
		DalleRioVideoViewActivity logo = Robolectric.buildActivity(DalleRioVideoViewActivity.class, started).setup().get();
		ShadowVideoView shadow = shadowOf(findVideo(logo.getWindow().getDecorView()));
		int video = DalleRioRhelperUtil.getRawResIDByName(game, "com_gaea_logo_vertical");
		// Reading one byte proves the raw resource exists and is not empty, since read returns -1
		// only at end of stream.
		assertTrue(game.getResources().openRawResource(video).read() >= 0);
		assertEquals("android.resource://" + game.getPackageName() + "/" + video, shadow.getVideoURIString());
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		// The shadow never plays the video to its end, so the completion listener is fired by
		// hand.
		shadow.getOnCompletionListener().onCompletion(null);
		assertTrue(logo.isFinishing());
	}

	/**
	 * Depth-first search of the view tree that returns the first VideoView met in child order, or
	 * null when there is none.
	 */
	private static VideoView findVideo(View view) {
		if (view instanceof VideoView) {
			return (VideoView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				VideoView found = findVideo(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
