/*
 * Requests the ad configuration when the SDK starts, copies the sections that are only sent at
 * this point into static fields of DalleRioAdstrack and DalleRio, hands the whole info object to
 * DalleRioAdsConfig.parse, and caches selected channel settings in the local database. It then
 * posts two handler messages and reports the result through the init listener. The latch is shared
 * with other threads, and the thread that brings it to zero starts the ads for the open action.
 */
package com.dallerio.android.adstrack;

import android.content.Context;
import android.os.Message;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 激活（SDK初始化）时请求广告配置，缓存各渠道的配置，并回调初始化结果
 */
public class DalleRioInitThread extends Thread {
	private static String TAG = "DalleRioInitThread";
	private CountDownLatch countDownLatch;
	private Context context;
	private DalleRio.IInitCallbackListener callbackListener;

	public DalleRioInitThread(CountDownLatch countDownLatch, Context context) {
		this.countDownLatch = countDownLatch;
		this.context = context;
		// The listener is read once, here, so a listener set on DalleRioAdstrack after this thread
		// is built is not used by this run.
		this.callbackListener = DalleRioAdstrack.callbackListener;
	}

	@Override
	public void run() {
		System.out.println(getName() + "DalleRioInitThread线程开始" + "  " + System.currentTimeMillis());
		try {
			JSONObject json = DalleRioAdsConfig.request();
			// The server sends code as a string, so a non-numeric value throws
			// NumberFormatException and ends in onFailed(-1, ...). For example "0" takes the
			// success branch, and "1003" calls onFailed(1003, message).
			int code = Integer.parseInt(json.getString("code"));
			String message = json.optString("message");
			if (code == 0) {
				// info is a JSON document carried inside a string, so it is parsed a second time.
				JSONObject json_obj = new JSONObject(json.getString("info"));
				parseOpenInfo(json_obj);
				DalleRioAdsConfig.parse(context, json_obj, DalleRio.AdHashMapOpen, DalleRio.ActionNameOpen);
				// saveUnionConfig reads DalleRio.AdHashMapOpen, the map just passed to parse, so
				// it has to run after parse.
				saveUnionConfig();

				// Messages 116 and 117 are posted only after the configuration has been stored and
				// cached, and before the listener is told of success.
				Message adwordsMsg = new Message();
				adwordsMsg.what = 116;
				DalleRio.DalleRioHandler.sendMessage(adwordsMsg);
				Message analyticsMsg = new Message();
				analyticsMsg.what = 117;
				DalleRio.DalleRioHandler.sendMessage(analyticsMsg);

				callbackListener.onComplete(0, message);
			} else {
				DalleRioLogUtil.i(TAG, "init failed:" + code + " " + message);
				callbackListener.onFailed(code, message);
			}
		} catch (Exception e) {
			DalleRioLogUtil.i(TAG, "init failed:" + e);
			callbackListener.onFailed(-1, String.valueOf(e));
		} finally {
			// This runs in finally so that a failed request still releases the latch; otherwise
			// the count could never reach zero for any thread that shares it.
			countDownLatch.countDown();
		}
		System.out.println(getName() + "Init_ad线程结束" + "  " + System.currentTimeMillis());

		// After its own countDown, the thread that finds the count at zero starts the ads, so
		// startAds runs only once every counted thread has finished its request.
		if (countDownLatch.getCount() == 0) {
			DalleRioAdsConfig.startAds(DalleRio.AdHashMapOpen, DalleRio.ActionNameOpen);
		}
	}

	/**
	 * 只在激活时下发的配置
	 */
	private void parseOpenInfo(JSONObject json_obj) throws Exception {
		// isNull is true both for a missing key and for JSON null, so an absent section leaves the
		// earlier static value in place. Inside a section, getInt, getString and getJSONObject
		// throw when something is missing, and that aborts every section after it.
		if (!json_obj.isNull("floatbtn_ext")) {
			DalleRioAdstrack.floatbtn_ext = json_obj.getInt("floatbtn_ext");
			DalleRioLogUtil.i(TAG, "floatbtn_ext:" + DalleRioAdstrack.floatbtn_ext);
		}
		if (!json_obj.isNull("limited_reg")) {
			DalleRioAdstrack.limited_reg = json_obj.getString("limited_reg");
			DalleRioAdstrack.limited_reg_disc = json_obj.optString("limited_reg_disc");
			DalleRioLogUtil.i(TAG, "limited_reg:" + DalleRioAdstrack.limited_reg);
		}
		if (!json_obj.isNull("gaea_version")) {
			// Only forced_update is read from gaea_version; optString gives "" when it is missing.
			DalleRioAdstrack.forced_update = json_obj.getJSONObject("gaea_version").optString("forced_update");
			DalleRioLogUtil.i(TAG, "forced_update:" + DalleRioAdstrack.forced_update);
		}
		if (!json_obj.isNull("floatUrl")) {
			JSONObject float_url_obj = json_obj.getJSONObject("floatUrl");
			// has() guards each URL, so a missing URL keeps its earlier value, and both log lines
			// below print whichever value is current.
			if (float_url_obj.has("floatForumUrl")) {
				DalleRioAdstrack.game_forum_url = float_url_obj.getString("floatForumUrl");
			}
			if (float_url_obj.has("floatBtn5Url")) {
				DalleRioAdstrack.game_floatbtn5_url = float_url_obj.getString("floatBtn5Url");
			}
			DalleRioLogUtil.i(TAG, "game_forum_url:" + DalleRioAdstrack.game_forum_url);
			DalleRioLogUtil.i(TAG, "game_floatbtn5_url:" + DalleRioAdstrack.game_floatbtn5_url);
		}
		// 商品的支付提示，"提示|提示"，按payFlag选取
		if (!json_obj.isNull("pay_prompt")) {
			JSONObject prompt_obj = json_obj.getJSONObject("pay_prompt");
			// A new map replaces the previous one instead of being merged into it, so item ids
			// that are absent from this response are dropped. For example {"g1":"a|b"} produces a
			// map with only g1.
			Map<String, String> payPromptMap = new HashMap<String, String>();
			Iterator<String> it = prompt_obj.keys();
			while (it.hasNext()) {
				String itemId = it.next();
				payPromptMap.put(itemId, prompt_obj.getString(itemId));
			}
			DalleRioAdstrack.payPromptMap = payPromptMap;
		}
		// In the twitter, facebook, MobileApp and adwords sections, every listed key is read with
		// getString, so a single missing key throws and leaves the later sections unread.
		if (!json_obj.isNull("twitter")) {
			JSONObject twitter_obj = json_obj.getJSONObject("twitter");
			DalleRioAdstrack.oauthConsumerKey_twitter = twitter_obj.getString("oauthConsumerKey");
			DalleRioAdstrack.oauthConsumerSecret_twitter = twitter_obj.getString("oauthConsumerSecret");
			DalleRioAdstrack.oauthCallback_twitter = twitter_obj.getString("oauthCallback");
		}
		if (!json_obj.isNull("facebook")) {
			JSONObject facebook_obj = json_obj.getJSONObject("facebook");
			DalleRioAdstrack.AppId_fb = facebook_obj.getString("AppId");
			DalleRioAdstrack.APPSecret_fb = facebook_obj.getString("AppSecret");
			DalleRioAdstrack.callbackurl_fb = facebook_obj.getString("Appcallbackurl");
			DalleRioAdstrack.ADKey_fb = facebook_obj.getString("ADKey");
		}
		if (!json_obj.isNull("appsFlyer")) {
			DalleRioAdstrack.Appflyer_Dev_Key = json_obj.getJSONObject("appsFlyer").getString("DevKey");
		}
		if (!json_obj.isNull("MobileApp")) {
			JSONObject MobileAppJson = json_obj.getJSONObject("MobileApp");
			DalleRioAdstrack.MobileApp_conversionKey = MobileAppJson.getString("conversionKey");
			DalleRioAdstrack.MobileApp_AdvertiserId = MobileAppJson.getString("AdvertiserId");
		}
		if (!json_obj.isNull("adwords")) {
			JSONObject adwords_obj = json_obj.getJSONObject("adwords");
			DalleRioAdstrack.google_adwords_conversionId = adwords_obj.getString("conversionId");
			DalleRioAdstrack.google_adwords_label = adwords_obj.getString("label");
			DalleRioLogUtil.i(TAG, "google_adwords_conversionId:" + DalleRioAdstrack.google_adwords_conversionId);
		}
		if (!json_obj.isNull("googleAnalytics")) {
			DalleRio.GOOGLEANALYTICSPROPERTY_ID = json_obj.getJSONObject("googleAnalytics").getString("propertyId");
			DalleRioLogUtil.i(TAG, "GOOGLEANALYTICSPROPERTY_ID:" + DalleRio.GOOGLEANALYTICSPROPERTY_ID);
		}
	}

	/**
	 * 把各渠道的配置缓存到数据库，网络取不到时使用
	 */
	private void saveUnionConfig() {
		// Each call names the database column for a channel, the section name in AdHashMapOpen,
		// and up to three keys. A null key name makes map.get(null) return null unless a null key
		// was stored.
		saveUnionConfig(DalleRioUnionConfig.twitter_channel, "twitter", "oauthConsumerKey", "oauthConsumerSecret", "oauthCallback");
		saveUnionConfig(DalleRioUnionConfig.facebook_channel, "facebook", "AppId", "AppSecret", "Appcallbackurl");
		saveUnionConfig(DalleRioUnionConfig.googleplus_channel, "googleplus", "googleClientId", "googleApiKey", null);
		saveUnionConfig(DalleRioUnionConfig.googleplay_channel, "googleplay", "key", null, null);
		saveUnionConfig(DalleRioUnionConfig.appsFlyer_channel, "appsFlyer", "DevKey", null, null);
		saveUnionConfig(DalleRioUnionConfig.chartboost_channel, "chartboost", "AppId", "AppSignature", null);
		saveUnionConfig(DalleRioUnionConfig.vpon_channel, "vpon", "GoalId", null, null);
	}

	private void saveUnionConfig(String channel, String adName, String key1, String key2, String key3) {
		HashMap<String, String> map = DalleRio.AdHashMapOpen.get(adName);
		// If the response has no section for this channel, nothing is written, and any row cached
		// earlier stays as it was.
		if (map == null) {
			return;
		}
		// isHaveColumn decides between insert_account_unionConfig and updateData for the same
		// segment and channel; both receive the same three values.
		if (DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, channel)) {
			DalleRio.db.insert_account_unionConfig(DalleRioUnionConfig.segment, channel, map.get(key1), map.get(key2), map.get(key3));
		} else {
			DalleRio.db.updateData(DalleRioUnionConfig.segment, channel, map.get(key1), map.get(key2), map.get(key3));
		}
		DalleRioLogUtil.i(TAG, "unionconfig:" + channel);
	}
}
