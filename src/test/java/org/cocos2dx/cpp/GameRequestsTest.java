/*
 * Robolectric tests that boot the game afresh for each test, make requests through JniTestHelper
 * and wait with Boot.idleUntil for their effect. The effects checked are an ACTION_VIEW intent for
 * each page, both activities finishing on exit, an alarm that later posts a notification, a jpush
 * log line with the alias, and CollectorServer events for role logins and a level change.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import standin.CollectorServer;
import testsupport.Boot;

/** The game's requests to the shell, made as the game makes them: through JniTestHelper. */
@RunWith(RobolectricTestRunner.class)
public class GameRequestsTest {

	private AppActivity game;
	private Application app;

	@Before
	public void setUp() throws Exception {
		game = Boot.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so successive calls walk the pages in
	 * the order they were opened.
	 */
	private Intent nextView() throws InterruptedException {
		Boot.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertNotNull("a page was opened", started);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		return started;
	}

	@Test
	public void pagesOpenInTheBrowser() throws Exception {
		JniTestHelper.GameService("en");
		// The locale argument changes the page: en and ko lead to different sites here.
		assertEquals("http://www.publisher.example/en/termsofuse", nextView().getDataString());
		JniTestHelper.GamePrivacy("ko");
		assertEquals("http://www.gameportal.example/article/2716.html", nextView().getDataString());
		// GameKeFu opens its argument unchanged.
		JniTestHelper.GameKeFu("http://help.example/ask?uid=7");
		assertEquals("http://help.example/ask?uid=7", nextView().getDataString());
		JniTestHelper.GameDownload();
		assertEquals("https://play.google.com/store/apps/details?id=com.cyvodex.en.wdzz", nextView().getDataString());
	}

	@Test
	public void exitFinishesBothActivities() throws Exception {
		JniTestHelper.ExitGame();
		Boot.idleUntil(game::isFinishing);
		assertTrue(game.isFinishing());
		// mNewAppActivity is the launcher's static instance, which has to be finishing as well.
		assertTrue(NewAppActivity.mNewAppActivity.isFinishing());
	}

	@Test
	public void localPushIsPostedAtItsTime() throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		long before = System.currentTimeMillis();
		JniTestHelper.GamePush(600, 42, "Troops ready", "Your army has finished training");
		Boot.idleUntil(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// The delay is in seconds. With a request at 1000 ms, 600 must give a trigger between
		// 601000 and the current time plus 600000.
		assertTrue(alarm.getTriggerAtMs() >= before + 600000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 600000);
		assertNull(shadowOf(notifications).getNotification(42));
		// Nothing is posted until the alarm fires; fireAlarm delivers it, and the notification
		// then appears under the id 42 passed to GamePush.
		shadowOf(alarms).fireAlarm(alarm);
		Boot.idleUntil(() -> shadowOf(notifications).getNotification(42) != null);

		Notification posted = shadowOf(notifications).getNotification(42);
		assertEquals("Troops ready", shadowOf(posted).getContentTitle());
		assertEquals("Your army has finished training", shadowOf(posted).getContentText());
	}

	@Test
	public void aliasIsSetAndAnswered() throws Exception {
		// Cleared first so only log lines from this SetAlias count.
		ShadowLog.clear();
		JniTestHelper.SetAlias("player_1001");
		Boot.idleUntil(() -> ShadowLog.getLogsForTag("jpush").size() > 0);
		assertEquals("Set tag and alias success", ShadowLog.getLogsForTag("jpush").get(0).msg);
		assertEquals("player_1001", JPushInterface.getAlias());
	}

	@Test
	public void rolesAndLevelsReachTheCollector() throws Exception {
		// The role string is also the accountId the events are filtered on, so a fresh one keeps
		// out events from other tests.
		String role = "role-" + System.nanoTime();
		JniTestHelper.GameLoginRole("Hero", role, 1, 1, "1500000000", "1500000000");
		JniTestHelper.GameLoginRole("Hero", role, 3, 0, "1500000000", "1500000100");
		JniTestHelper.GameSetLevel("Hero", role, 4, "1500000000", "1500000200");
		Boot.idleUntil(() -> events(1, role).size() >= 2 && events(6, role).size() > 0);
		assertTrue(events(1, role).stream().anyMatch(e -> e.optInt("action") == 0));
		// A type 1 event must carry action 1 together with the level 3 given to the second login.
		assertTrue(events(1, role).stream().anyMatch(e -> e.optInt("action") == 1 && e.optInt("levelId") == 3));
		// The level 4 passed to GameSetLevel comes back as the levelId of the first matching type
		// 6 event.
		assertEquals(4, events(6, role).get(0).optInt("levelId"));
	}

	private static List<JSONObject> events(int dataType, String account) {
		return CollectorServer.events(dataType).stream().filter(e -> account.equals(e.optString("accountId")))
				.collect(Collectors.toList());
	}
}
