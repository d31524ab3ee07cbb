/*
 * Fetches the third-party and ads configuration and applies it. request posts
 * DalleRioAdstrack.bundle synchronously to DalleRio.ADS_CONFIGURATION and returns the parsed
 * reply. parse takes a config object and, for each provider block present, copies its fields into
 * adHashMap and into static fields such as those on DalleRioAdstrack, then posts numbered messages
 * to DalleRio.DalleRioHandler. startAds runs afterwards and decides from adHashMap alone which
 * start messages to send. request blocks on the network, so it must run off the main thread.
 */
package com.dallerio.android.adstrack;

import android.content.Context;
import android.os.Message;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.nstore.DalleRioNstoreIapPurchaseV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广告配置接口：请求与解析（激活、自动注册、注册三个线程共用）
 */
class DalleRioAdsConfig {
	private static String TAG = "DalleRioAdsConfig";

	/**
	 * 请求广告配置接口，返回 {code, message, info}
	 */
	static JSONObject request() throws Exception {
		// The request body comes from DalleRioAdstrack.bundle, which must be filled before this is
		// called.
		DalleRioLogUtil.i(TAG, DalleRioAdstrack.bundle.toString());
		String Jsonstr = DalleRioUtil.openUrl(DalleRio.ADS_CONFIGURATION, "POST", DalleRioAdstrack.bundle, "");
		DalleRioLogUtil.i(TAG, Jsonstr);
		// Malformed JSON, or a reply without code, throws JSONException; the method declares
		// Exception, so it propagates to the caller.
		JSONObject json = new JSONObject(Jsonstr);
		DalleRioLogUtil.i(TAG, "ad_info_code:" + json.getString("code"));
		// optString lets info be absent without throwing.
		DalleRioLogUtil.i(TAG, "ad_info_info:" + json.optString("info"));
		return json;
	}

	/**
	 * 把请求回来的广告数据放到广告列表中，并通知相应的广告平台
	 */
	static void parse(Context context, JSONObject json_obj, Map<String, HashMap<String, String>> adHashMap, String actionName) throws Exception {
		// isNull is true for a missing key and for an explicit JSON null, so either one skips the
		// block. Inside a present block, getString throws on any missing field, which aborts
		// parse, and the blocks after it are not applied.
		if (!json_obj.isNull("weibo")) {
			JSONObject sina_obj = json_obj.getJSONObject("weibo");
			DalleRioLogUtil.i(TAG, sina_obj + "");
			if (sina_obj != null) {
				DalleRioLogUtil.i(TAG, "sinakey:" + sina_obj.getString("key"));
				DalleRioLogUtil.i(TAG, "sina_callbackurl:" + sina_obj.getString("callbackurl"));

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("key", sina_obj.getString("key"));
				map.put("secret", sina_obj.getString("secret"));
				map.put("callbackurl", sina_obj.getString("callbackurl"));
				adHashMap.put("weibo", map);

			}
		}

		if (!json_obj.isNull("tencentweibo")) {
			JSONObject qqweibo_obj = json_obj.getJSONObject("tencentweibo");
			if (qqweibo_obj != null) {
				DalleRioLogUtil.i(TAG, "qqweibo_key:" + qqweibo_obj.getString("key"));
				DalleRioLogUtil.i(TAG, "qqweibo_callbackurl:" + qqweibo_obj.getString("callbackurl"));

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("key", qqweibo_obj.getString("key"));
				map.put("secret", qqweibo_obj.getString("secret"));
				map.put("callbackurl", qqweibo_obj.getString("callbackurl"));
				adHashMap.put("tencentweibo", map);

			}

		}

		if (!json_obj.isNull("googleplus")) {
			JSONObject googleplus_obj = json_obj.getJSONObject("googleplus");
			DalleRioLogUtil.i(TAG, googleplus_obj + "");
			if (googleplus_obj != null) {
				// 填写一个ClientID
				DalleRioAdstrack.googleClientId = googleplus_obj.getString("googleClientId");
				DalleRioAdstrack.googleApiKey = googleplus_obj.getString("googleApiKey");
				DalleRioLogUtil.i(TAG, "googleClientId:" + googleplus_obj.getString("googleClientId"));
				DalleRioLogUtil.i(TAG, "googleApiKey:" + googleplus_obj.getString("googleApiKey"));

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("googleClientId", googleplus_obj.getString("googleClientId"));
				map.put("googleApiKey", googleplus_obj.getString("googleApiKey"));
				adHashMap.put("googleplus", map);

			}
		}

		if (!json_obj.isNull("qq")) {
			JSONObject qq_obj = json_obj.getJSONObject("qq");
			DalleRioLogUtil.i(TAG, qq_obj + "");
			if (qq_obj != null) {
				// The key and secret also go to static fields; callbackurl is optional, so the
				// static field is assigned only when it is present, while the map gets an empty
				// string from optString when it is absent.
				DalleRioAdstrack.qq_key = qq_obj.getString("key");
				DalleRioAdstrack.qq_secret =qq_obj.getString("secret");
				if(qq_obj.has("callbackurl"))
					DalleRioAdstrack.qq_callbackurl =qq_obj.getString("callbackurl");

				DalleRioLogUtil.i(TAG, "qq_key:" + qq_obj.getString("key"));
				DalleRioLogUtil.i(TAG, "qq_callbackurl:" + qq_obj.optString("callbackurl"));

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("key", qq_obj.getString("key"));
				map.put("secret", qq_obj.getString("secret"));
				map.put("callbackurl", qq_obj.optString("callbackurl"));
				adHashMap.put("qq", map);

			}
		}

		if (!json_obj.isNull("twitter")) {

			JSONObject twitter_obj = json_obj.getJSONObject("twitter");
			DalleRioLogUtil.i(TAG, "oauthConsumerKey_twitter:" + twitter_obj.getString("oauthConsumerKey"));
			DalleRioLogUtil.i(TAG, "oauthCallback_twitter:" + twitter_obj.getString("oauthCallback"));

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("oauthConsumerKey", twitter_obj.getString("oauthConsumerKey"));
			map.put("oauthConsumerSecret", twitter_obj.getString("oauthConsumerSecret"));
			map.put("oauthCallback", twitter_obj.getString("oauthCallback"));
			adHashMap.put("twitter", map);
		}
		if (!json_obj.isNull("googleplay")) {
			JSONObject google_play_obj = json_obj.getJSONObject("googleplay");
			DalleRioLogUtil.i(TAG, "google_play_key:" + google_play_obj.getString("key"));

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("key", google_play_obj.getString("key"));
			adHashMap.put("googleplay", map);
			// Kept for DalleRioGoogleInAppPurchaseV3, which reads the key from the database only
			// when this is still null.
			DalleRioAdstrack.google_play_key = google_play_obj.getString("key");
		}
		if (!json_obj.isNull("nstore")) {
			// Only the key is kept, written to a static field of the purchase class; nothing is
			// added to adHashMap.
			DalleRioNstoreIapPurchaseV2.BASE64_PUBLIC_KEY = json_obj.getJSONObject("nstore").getString("key");
		}

		if (!json_obj.isNull("vpon")) {
			JSONObject vpon_obj = json_obj.getJSONObject("vpon");
			DalleRioLogUtil.i(TAG, "vpon_id:" + vpon_obj.getString("GoalId"));

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("GoalId", vpon_obj.getString("GoalId"));
			adHashMap.put("vpon", map);

			// Each provider block posts its own what code to DalleRio.DalleRioHandler (100 here;
			// 101, 102, 109, 107, 104 and 105 below), and every one except 107 passes actionName
			// as obj.
			Message msg = new Message();
			msg.what = 100;
			msg.obj = actionName;
			DalleRio.DalleRioHandler.sendMessage(msg);
		}

		if (!json_obj.isNull("appsFlyer")) {
			JSONObject appsflyer_obj = json_obj.getJSONObject("appsFlyer");
			DalleRioLogUtil.i(TAG, "appsflyer_id:" + appsflyer_obj.getString("DevKey"));
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("DevKey", appsflyer_obj.getString("DevKey"));
			adHashMap.put("appsFlyer", map);
			Message msg = new Message();
			msg.what = 101;
			msg.obj = actionName;
			DalleRio.DalleRioHandler.sendMessage(msg);
		}

		if (!json_obj.isNull("chartboost")) {
			JSONObject chartboost_obj = json_obj.getJSONObject("chartboost");
			DalleRioLogUtil.i(TAG, "chartboost_appid:" + chartboost_obj.getString("AppId"));

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("AppId", chartboost_obj.getString("AppId"));
			map.put("AppSignature", chartboost_obj.getString("AppSignature"));
			adHashMap.put("chartboost", map);

			Message msg = new Message();
			msg.what = 102;
			msg.obj = actionName;
			DalleRio.DalleRioHandler.sendMessage(msg);
		}

		if (!json_obj.isNull("MobileApp")) {
			JSONObject MobileAppJson = json_obj.getJSONObject("MobileApp");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("conversionKey", MobileAppJson.getString("conversionKey"));
			map.put("AdvertiserId", MobileAppJson.getString("AdvertiserId"));
			adHashMap.put("MobileApp", map);
			Message msg = new Message();
			msg.what = 109;
			msg.obj = actionName;
			DalleRio.DalleRioHandler.sendMessage(msg);
		}

		if (!json_obj.isNull("facebook")) {
			JSONObject facebook_obj = json_obj.getJSONObject("facebook");
			DalleRioLogUtil.i(TAG, "facebook_appid:" + facebook_obj.getString("AppId"));
			DalleRioLogUtil.i(TAG, "facebook_callbackurl:" + facebook_obj.getString("Appcallbackurl"));
			DalleRioLogUtil.i(TAG, "facebook_ADKey:" + facebook_obj.getString("ADKey"));

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("AppId", facebook_obj.getString("AppId"));
			map.put("AppSecret", facebook_obj.getString("AppSecret"));
			map.put("Appcallbackurl", facebook_obj.getString("Appcallbackurl"));
			map.put("ADKey", facebook_obj.getString("ADKey"));
			adHashMap.put("facebook", map);
		}

		if (!json_obj.isNull("Mobogenie")) {
			JSONObject Mobogenie_obj = json_obj.getJSONObject("Mobogenie");
			DalleRioLogUtil.i(TAG, "Mobogenie_appid:" + Mobogenie_obj.getString("MobogenieId"));

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("MobogenieId", Mobogenie_obj.getString("MobogenieId"));
			adHashMap.put("Mobogenie", map);

			// This message carries no obj.
			Message msg = new Message();
			msg.what = 107;
			DalleRio.DalleRioHandler.sendMessage(msg);

		}

		if (!json_obj.isNull("inmobi")) {
			JSONObject inmobi_obj = json_obj.getJSONObject("inmobi");
			DalleRioLogUtil.i(TAG, "inmobi_appId:" + inmobi_obj.getString("AppId"));

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("AppId", inmobi_obj.getString("AppId"));
			adHashMap.put("inmobi", map);

			Message msg = new Message();
			msg.what = 104;
			msg.obj = actionName;
			DalleRio.DalleRioHandler.sendMessage(msg);
		}

		if (!json_obj.isNull("avazu")) {
			JSONObject Avazu_obj = json_obj.getJSONObject("avazu");
			DalleRioLogUtil.i(TAG, "uniqID:" + Avazu_obj.getString("uniqID"));

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uniqID", Avazu_obj.getString("uniqID"));

			// Stored under Avazu although the JSON key is avazu, so readers of adHashMap must use
			// the capitalised name.
			adHashMap.put("Avazu", map);
			Message msg = new Message();
			msg.what = 105;
			msg.obj = actionName;
			DalleRio.DalleRioHandler.sendMessage(msg);
		}


		// 域名的配置
		if (!json_obj.isNull("floatUrl")) {
			JSONObject float_url_obj = json_obj.getJSONObject("floatUrl");
			DalleRioAdstrack.game_facebook_url = float_url_obj.getString("floatBookUrl");
			DalleRioAdstrack.game_home_url = float_url_obj.getString("floatHomeUrl");

			DalleRioLogUtil.i(TAG, "game_facebook_url:" + DalleRioAdstrack.game_facebook_url);
			DalleRioLogUtil.i(TAG, "game_Home_url:" + DalleRioAdstrack.game_home_url);
		}

		// 版本控制的配置
		if (!json_obj.isNull("gaea_version")) {
			JSONObject version_obj = json_obj.getJSONObject("gaea_version");
			DalleRioAdstrack.latest_version = version_obj.getString("latest_version");
			DalleRioAdstrack.down_url = version_obj.getString("down_url");

			DalleRioLogUtil.i(TAG, "latest_version:" + DalleRioAdstrack.latest_version);
			DalleRioLogUtil.i(TAG, "down_url:" + DalleRioAdstrack.down_url);

			// Carries the context rather than actionName and is placed at the front of the queue,
			// so it is handled before provider messages that were already posted.
			Message msg = new Message();
			msg.what = 6;
			msg.obj = context;
			DalleRio.DalleRioHandler.sendMessageAtFrontOfQueue(msg);
		}

		// 商品Item列表
		if (!json_obj.isNull("android_product_id")) {
			JSONObject Item_obj = json_obj.getJSONObject("android_product_id");
			DalleRioLogUtil.i(TAG, "开始解析android_product_id");

			ArrayList<String> skuItems = new ArrayList<String>();
			// Only the keys of android_product_id become SKUs; their values are not read.
			Iterator it = Item_obj.keys();
			while (it.hasNext()) {
				String key = it.next().toString();
				DalleRioLogUtil.i(TAG, "商品Item："+key);
				skuItems.add(key);
			}
			// Replaces any previous list rather than merging with it.
			DalleRioAdstrack.GAEASkuItems = skuItems;

			// Message 112 is sent only when PAY_CHANNEL is 13; other channels just keep the list.
			if(DalleRio.PAY_CHANNEL == 13){
				Message msg = new Message();
				msg.what = 112;
				DalleRio.DalleRioHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 广告数据取完之后，进入chartboost和fb的广告
	 */
	static void startAds(Map<String, HashMap<String, String>> adHashMap, String actionName) {
		DalleRioLogUtil.i(TAG, actionName + "需要开始进入到chartboost和fb的广告");

		// Both AppId and AppSignature must be present; the message goes to DalleRioHandlerStart,
		// not the handler that parse posts to.
		if (adHashMap.containsKey("chartboost")
				&& adHashMap.get("chartboost").get("AppId") != null
				&& adHashMap.get("chartboost").get("AppSignature") != null) {
			System.out.println(Thread.currentThread().getName() + "chartboost线程开始" + "  " + System.currentTimeMillis());

			Message msg = new Message();
			msg.what = 103;
			msg.obj = actionName;
			DalleRio.DalleRioHandlerStart.sendMessage(msg);
		}

		if (adHashMap.containsKey("facebook")
				&& adHashMap.get("facebook").get("ADKey") != null) {
			// When DalleRioHandlerResume is null, message 106 is not sent.
			if (DalleRio.DalleRioHandlerResume != null) {
				Message msg = new Message();
				msg.what = 106;
				DalleRio.DalleRioHandlerResume.sendMessage(msg);
			}

		}
	}
}
