/*
 * Robolectric tests that boot the game activity against a local ads-config server. They check how
 * the SDK's init reacts to that config: a failed init, an update prompt, tracker setup and the
 * cached Play billing key. Config entries and SDK state are static and live across tests. Each
 * test adds the entries it needs, and tearDown puts them back, so test order does not matter. The
 * init helper calls the SDK directly and waits for its callback, for tests that need a second init
 * after boot.
 */
package com.dallerio.android.adstrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.GaeaUpdateVersionActivity;
import com.galdeno.DalleRioDBHelper;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.Tracker;
import com.tune.Tune;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.PlayBilling;
import standin.SdkApiServer;
import testsupport.Boot;

/** The SDK's init: the ads config it asks for, what it does with the answer, and its answer to the game. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

	/**
	 * Restores the default config, with the Play key set to the test billing key. It drops every
	 * optional entry from both the server and the SDK's open-ads map, and resets the static fields
	 * the tests change.
	 */
	@After
	public void tearDown() throws Exception {
		SdkApiServer.adsInfo().put("googleplay", new JSONObject().put("key", PlayBilling.publicKey()));
		for (String key : new String[] { "gaea_version", "appsFlyer", "chartboost", "MobileApp", "adwords", "googleAnalytics" }) {
			SdkApiServer.adsInfo().remove(key);
			DalleRio.AdHashMapOpen.remove(key);
		}
		DalleRioAdstrack.latest_version = null;
		DalleRioAdstrack.forced_update = "";
		DalleRioAdstrack.google_adwords_conversionId = null;
		DalleRio.GOOGLEANALYTICSPROPERTY_ID = "";
		DalleRio.mobileAppTracker = null;
	}

	@Test
	public void initFailsWhenTheServerRefuses() throws Exception {
		// An unknown game id must make init call onFailed with the server's UNKNOWN_PRODUCT code.
		AppActivity game = Boot.start();
		assertEquals("failed " + SdkApiServer.UNKNOWN_PRODUCT, init(game, "NO_SUCH_GAME"));
	}

	@Test
	public void newerVersionPromptsForTheUpdate() throws Exception {
		// forced_update "1" plus a download URL makes startup launch the update activity.
		SdkApiServer.adsInfo().put("gaea_version", new JSONObject().put("latest_version", "2")
				.put("down_url", "https://store.example/wdzz?union=").put("forced_update", "1"));
		AppActivity game = Boot.start();
		Boot.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent update = shadowOf(game).getNextStartedActivity();
		assertEquals(GaeaUpdateVersionActivity.class.getName(), update.getComponent().getClassName());

		GaeaUpdateVersionActivity prompt = Robolectric.buildActivity(GaeaUpdateVersionActivity.class, update).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The positive button must open down_url with the SDK's union id appended.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Boot.idleUntil(() -> shadowOf(prompt).peekNextStartedActivity() != null);
		Intent page = shadowOf(prompt).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://store.example/wdzz?union=" + DalleRio.UNION_ID, page.getDataString());

		// A second prompt from the same intent checks that the negative button finishes the
		// activity.
		GaeaUpdateVersionActivity again = Robolectric.buildActivity(GaeaUpdateVersionActivity.class, update).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Boot.idleUntil(again::isFinishing);
		assertTrue(again.isFinishing());
	}

	@Test
	public void adsConfigStartsTheTrackers() throws Exception {
		// A per-run suffix on every key proves the values came from this config, not from SDK
		// singletons left by an earlier test.
		String run = String.valueOf(System.nanoTime());
		SdkApiServer.adsInfo().put("appsFlyer", new JSONObject().put("DevKey", "af-" + run))
				.put("chartboost", new JSONObject().put("AppId", "cb-" + run).put("AppSignature", "cbsig"))
				.put("MobileApp", new JSONObject().put("conversionKey", "tune-key").put("AdvertiserId", "tune-" + run))
				.put("adwords", new JSONObject().put("conversionId", "aw-" + run).put("label", "install"))
				.put("googleAnalytics", new JSONObject().put("propertyId", "UA-" + run));
		Boot.start();
		// Tune is the last tracker checked to be ready. The wait needs both its advertiser id from
		// this run and the Google advertising id.
		Boot.idleUntil(() -> Tune.getInstance() != null && Tune.getInstance().getGoogleAdvertisingId() != null
				&& ("tune-" + run).equals(Tune.getInstance().getAdvertiserId()));

		assertEquals("af-" + run, AppsFlyerLib.getInstance().getDevKey());
		assertEquals("cb-" + run, Chartboost.getAppId());
		// The last interstitial shown must be the one requested at game init.
		assertEquals("Game Init", Chartboost.shownInterstitials().get(Chartboost.shownInterstitials().size() - 1));
		assertEquals("tune-" + run, Tune.getInstance().getAdvertiserId());
		assertEquals(DalleRio.googleAdid, Tune.getInstance().getGoogleAdvertisingId());
		assertTrue(AdWordsConversionReporter.reported().stream().anyMatch(r -> r[0].equals("aw-" + run) && r[1].equals("install")));
		// Some analytics hit must carry AppActivity's canonical name as its screen name.
		assertTrue(Tracker.sent().stream().anyMatch(hit -> AppActivity.class.getCanonicalName().equals(hit.get("&cd"))));
	}

	@Test
	public void playKeyIsKeptAndCachedOnce() throws Exception {
		AppActivity game = Boot.start();
		// After boot the Play key is held both in memory and in the local database cache.
		assertEquals(PlayBilling.publicKey(), DalleRioAdstrack.google_play_key);
		assertEquals(PlayBilling.publicKey(), cachedPlayKey());

		// Changing the key on the server and running init again must replace both copies.
		SdkApiServer.adsInfo().put("googleplay", new JSONObject().put("key", "rotated-key"));
		assertEquals("complete 0", init(game, "YOUR_GAME_ID"));
		assertEquals("rotated-key", DalleRioAdstrack.google_play_key);
		assertEquals("rotated-key", cachedPlayKey());
		try (Cursor rows = DalleRio.db.select_defaultaccount_unionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplay_channel)) {
			// Exactly one row for the segment and channel means a second init overwrites the
			// cached key rather than adding another row.
			assertEquals(1, rows.getCount());
		}
		// An unknown channel reads back as null in the first slot.
		assertNull(DalleRioDBHelper.getStringFromMap(DalleRioUnionConfig.segment, "no-such-channel")[0]);
	}

	/** The SDK's init as the game calls it, with that game id; how it answered. */
	private static String init(AppActivity game, String gameId) throws InterruptedException {
		// A one-slot array lets the anonymous listener hand its answer out. The wait below stops
		// once either callback has written "complete <code>" or "failed <code>".
		String[] answer = new String[1];
		DalleRio.init(game, "en", gameId, "1.0", "", "", "Dallerio_EN_Android", false, new DalleRio.IInitCallbackListener() {
			@Override
			public void onComplete(int code, String message) {
				answer[0] = "complete " + code;
			}

			@Override
			public void onFailed(int code, String message) {
				answer[0] = "failed " + code;
			}
		});
		Boot.idleUntil(() -> answer[0] != null);
		return answer[0];
	}

	private static String cachedPlayKey() {
		// The cached key is the first element of the helper's result for the Play channel.
		return DalleRioDBHelper.getStringFromMap(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplay_channel)[0];
	}
}
