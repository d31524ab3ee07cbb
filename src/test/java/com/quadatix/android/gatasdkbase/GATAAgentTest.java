/*
 * Checks that GATAAgent and its helpers store events and upload them to CollectorServer. setUp
 * nulls the SDK's static singletons and the default crash handler so each test starts
 * uninitialised, and it sets the GATA_APPID meta-data. tearDown stops the timers and uploader and
 * restores the host and the collector's config. Tests call the SDK, then awaitEvent polls
 * CollectorServer for an event of a given data type that passes a filter, and local rows are read
 * back through DBEventDao. Ids built from the start time keep events left by earlier tests from
 * matching.
 */
package com.quadatix.android.gatasdkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DatabaseHelper;
import com.quadatix.android.gatasdkbase.enums.GATATaskType;
import com.quadatix.android.gatasdkbase.timer.GATAHeartBeatUtil;
import com.quadatix.android.gatasdkbase.timer.GATASessionUtil;
import com.quadatix.android.gatasdkbase.timer.GATAUploader;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.game.GATAGameTime;
import com.quadatix.android.gatasdkbase.util.game.GATAUserInfo;
import com.quadatix.android.gatasdkbase.util.system.GATABattery;
import com.quadatix.android.gatasdkbase.util.system.location.GATALocation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.CollectorServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class GATAAgentTest {

	private Application app;
	private long start;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		// Each pair names a class and the static field holding its instance. Nulling them makes
		// the next getter build a new instance.
		Object[][] singletons = { { GATAAgent.class, "mContext" }, { GATACrashHandler.class, "instance" },
				{ DBEventDao.class, "eventDao" }, { DatabaseHelper.class, "helper" }, { GATAUploader.class, "uploadUtil" },
				{ ConfigBean.class, "configBean" }, { GATAUserInfo.class, "userUtil" }, { GATAGameTime.class, "gameTimeUtil" },
				{ GATASessionUtil.class, "sessionUtil" }, { GATAHeartBeatUtil.class, "instance" },
				{ GATABattery.class, "instance" }, { GATALocation.class, "instance" } };
		for (Object[] singleton : singletons) {
			Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		// Cleared so the crash handler is installed fresh rather than kept from an earlier test.
		Thread.setDefaultUncaughtExceptionHandler(null);
		app = RuntimeEnvironment.getApplication();
		// Writes the app id into the shadow package info, so the SDK reads it as meta-data;
		// uploaded events carry it as appId.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("GATA_APPID", "wdzz-test");
		// Makes ids unique, and in the first test filters out start events from before this test.
		start = System.currentTimeMillis();
	}

	@After
	public void tearDown() {
		// The timers, heartbeat and uploader keep running on their own, so they are stopped before
		// the next test resets the singletons.
		GATASessionUtil.getInstance().cancelTimer();
		GATAHeartBeatUtil.getInstance().stopCreateHeartBeat();
		GATAUploader.getInstall().pause();
		GATAConstant.setHOST_PATH(GATAConstant.GATACountry.GATA_CHINA.toString());
		GATALogger.closeAll();
		Thread.setDefaultUncaughtExceptionHandler(null);
		// The collector config is changed while holding its own monitor, the same way the upload
		// test sets it.
		synchronized (CollectorServer.config()) {
			CollectorServer.config().remove("post_limit");
			CollectorServer.config().remove("block_data_type");
		}
	}

	@Test
	public void appActivityCallsRecordAndUpload() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String account = "acc-" + start;
		GATAAgent.initApplication(activity.getApplicationContext());
		GATAAgent.initContext(activity, GATAConstant.GATACountry.GATA_CHINA, false);
		GATAAgent.onStart();
		GATAAgent.onResume();
		GATAAgent.gaeaLogin("gaea-" + start);
		GATAAgent.roleCreate(account, "1");
		GATAAgent.roleLogin(account, "1", 3);
		GATAAgent.setLevel(4);
		GATAAgent.onPause();
		GATAAgent.onStop();
		GATAAgent.onDestroy();

		// A data type 0 event with a beginTime from this run carries the app id.
		assertEquals("wdzz-test", awaitEvent(0, e -> e.optLong("beginTime") >= start).optString("appId"));
		// Type 21 ties the gaea id to a soleId of 32 characters.
		assertEquals(32, awaitEvent(21, e -> ("gaea-" + start).equals(e.optString("gaeaId"))).optString("soleId").length());
		// Type 1 actions 0, 1 and 2 match role create, role login and the logout the ending
		// lifecycle calls record; type 6 carries the new level 4.
		awaitEvent(1, e -> account.equals(e.optString("accountId")) && e.optInt("action") == 0);
		awaitEvent(1, e -> account.equals(e.optString("accountId")) && e.optInt("action") == 1 && e.optInt("levelId") == 3);
		awaitEvent(6, e -> account.equals(e.optString("accountId")) && e.optInt("levelId") == 4);
		JSONObject logout = awaitEvent(1, e -> account.equals(e.optString("accountId")) && e.optInt("action") == 2);
		assertEquals("android", logout.optString("platform"));
	}

	@Test
	public void otherCallsAndCrashesRecordAndUpload() throws Exception {
		String id = "id-" + start;
		GATAAgent.initApplication(app);
		// initApplication is called twice, yet the crash check below expects a single type 400
		// event.
		GATAAgent.initApplication(app);
		GATAPay.onRecharge(id, "goods-1", "6.00", "USD", "googleplay", 0);
		GATAAgent.setEvent(id, "shop");
		GATAAgent.registDeviceToken(id);
		GATAAgent.openPushMessage(id);
		GATAAgent.receivePushMessage(id);
		GATAExtras.onTaskBegin(id, GATATaskType.Daily);
		GATAExtras.onTaskComplete(id, "boss", 1);
		GATAExtras.lost(id, "gold", 10, 90);
		GATAExtras.gain(id, "gold", 20, 110);
		GATAExtras.purchaseItem(id, "potion", 2, 30, "gold", "shop", 5);
		GATAExtras.consumeItem(id, "potion", 1, "battle", 5);
		GATAExtras.getItem(id, "potion", 3, "chest", 5);
		// Calls the handler the SDK left as default directly, as a crash on this thread would,
		// without ending the thread.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(id));
		// Uploads what is stored now instead of waiting for a timer.
		GATAUploader.getInstall().uploadAll();

		awaitEvent(3, e -> id.equals(e.optString("transactionId")) && "0".equals(e.optString("status")));
		awaitEvent(10, e -> id.equals(e.optString("identifier")) && "shop".equals(e.optString("eventTag")));
		awaitEvent(100, e -> id.equals(e.optString("deviceToken")));
		awaitEvent(101, e -> id.equals(e.optString("gaealog")));
		awaitEvent(102, e -> id.equals(e.optString("gaealog")));
		awaitEvent(4, e -> id.equals(e.optString("taskId")) && e.optInt("taskType") == GATATaskType.Daily.ordinal());
		awaitEvent(5, e -> id.equals(e.optString("taskId")) && "1".equals(e.optString("status")));
		awaitEvent(14, e -> id.equals(e.optString("reason")) && "10".equals(e.optString("lost")));
		awaitEvent(15, e -> id.equals(e.optString("reason")) && "20".equals(e.optString("gain")));
		awaitEvent(16, e -> id.equals(e.optString("itemId")) && "shop".equals(e.optString("failPoint")));
		awaitEvent(17, e -> id.equals(e.optString("itemId")) && "battle".equals(e.optString("reason")));
		awaitEvent(18, e -> id.equals(e.optString("itemId")) && "chest".equals(e.optString("reason")));
		awaitEvent(400, e -> e.optString("error").contains(id));
		// One crash event, not two, despite the double initApplication.
		assertEquals(1, CollectorServer.events(400).stream().filter(e -> e.optString("error").contains(id)).count());
	}

	@Test
	public void expiredEventsAreDeletedAtNextStart() throws Exception {
		// One row a minute past the message expiry, and one a minute old.
		DBEventDao.getinstall(app).add(event(10, "expired", start - ConfigBean.getInstance().getMsgExpire() - 60000));
		DBEventDao.getinstall(app).add(event(10, "recent", start - 60000));
		// Dropping the DAO instance makes the next getinstall build a new one, which is the point
		// where expired rows are deleted.
		Field eventDao = DBEventDao.class.getDeclaredField("eventDao");
		eventDao.setAccessible(true);
		eventDao.set(null, null);

		assertEquals(List.of("recent"), identifiers(DBEventDao.getinstall(app).SelectAllData()));
	}

	@Test
	public void uploadsKeepToPostLimitAndLeaveBlockedTypes() throws Exception {
		synchronized (CollectorServer.config()) {
			// A post limit of 2 and a block list holding type 10. initContext fetches this config,
			// and the await waits until ConfigBean has it.
			CollectorServer.config().put("post_limit", 2).put("block_data_type", new JSONArray().put(10));
		}
		GATAAgent.initContext(app, GATAConstant.GATACountry.GATA_CHINA, false);
		await(() -> ConfigBean.getInstance().getPostLimit() == 2);
		String blocked = "blocked-" + start;
		GATAAgent.setEvent(blocked);
		// Five type-4 rows under a post limit of two need more than one post; all five must
		// arrive.
		for (int i = 0; i < 5; i++) {
			GATAExtras.onTaskBegin("batch-" + start + "-" + i, GATATaskType.MainLine);
		}
		GATAUploader.getInstall().uploadAll();

		for (int i = 0; i < 5; i++) {
			String taskId = "batch-" + start + "-" + i;
			awaitEvent(4, e -> taskId.equals(e.optString("taskId")));
		}
		assertTrue(CollectorServer.events(10).stream().noneMatch(e -> blocked.equals(e.optString("identifier"))));
		// The blocked type-10 row is not sent and stays stored.
		assertEquals(List.of(blocked), identifiers(DBEventDao.getinstall(app).SelectDataByDataType(10, -1)));
	}

	@Test
	public void failedUploadKeepsRowsForNextTry() throws Exception {
		String kept = "kept-" + start;
		// Logging is on so the failure's "postJson err" line can be waited for.
		GATALogger.openAll();
		GATAAgent.initApplication(app);
		// With this host the post fails, as the log wait shows, and the row stays stored.
		GATAConstant.setHOST_PATH("https://down.collector.example");
		GATAAgent.setEvent(kept);
		await(() -> ShadowLog.getLogsForTag(GATALogger.TAG).stream().anyMatch(log -> log.msg.startsWith("postJson err")));
		assertEquals(List.of(kept), identifiers(DBEventDao.getinstall(app).SelectDataByDataType(10, -1)));

		GATAConstant.setHOST_PATH(GATAConstant.GATACountry.GATA_CHINA.toString());
		// Back on the usual host, uploadAll sends the kept row and the type-10 rows empty out.
		GATAUploader.getInstall().uploadAll();
		awaitEvent(10, e -> kept.equals(e.optString("identifier")));
		await(() -> DBEventDao.getinstall(app).SelectDataByDataType(10, -1).isEmpty());
	}

	private static GATAEventBean event(int dataType, String identifier, long beginTime) {
		GATAEventBean bean = new GATAEventBean();
		bean.setDataType(dataType);
		bean.setIdentifier(identifier);
		bean.setBeginTime(beginTime);
		return bean;
	}

	private static List<String> identifiers(List<GATAEventBean> beans) {
		List<String> identifiers = new ArrayList<String>();
		for (GATAEventBean bean : beans) {
			identifiers.add(bean.getIdentifier());
		}
		return identifiers;
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 100 ms for at most 30 s, then fails with "timed out".
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(100);
		}
	}

	private static JSONObject awaitEvent(int dataType, Predicate<JSONObject> match) throws InterruptedException {
		// A one-element array lets the lambda hand out the first matching event it found.
		JSONObject[] found = new JSONObject[1];
		await(() -> (found[0] = CollectorServer.events(dataType).stream().filter(match).findFirst().orElse(null)) != null);
		return found[0];
	}
}
