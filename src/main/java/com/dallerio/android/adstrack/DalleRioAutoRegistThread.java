package com.dallerio.android.adstrack;

import android.os.Message;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class DalleRioAutoRegistThread extends Thread {
	private static String TAG = "DalleRioAutoRegistThread";
	private CountDownLatch countDownLatch;
	public DalleRioAutoRegistThread(CountDownLatch countDownLatch){

		this.countDownLatch = countDownLatch;
	}
	
	@Override
	public void run() {

		System.out.println(getName() + "DalleRioAutoRegistThread线程开始" + "  " + System.currentTimeMillis());
		
		try{
			
		
		
		DalleRioLogUtil.i(TAG, DalleRioAdstrack.bundle.toString());
		// 具体请求方法
		String Jsonstr = DalleRioUtil.openUrl(DalleRio.ADS_CONFIGURATION, "POST", DalleRioAdstrack.bundle, "");
		DalleRioLogUtil.i(TAG, Jsonstr);
		
		JSONObject json = new JSONObject(Jsonstr);
		String info_code = json.getString("code");
		String info = json.getString("info");
		DalleRioLogUtil.i(TAG, "ad_info_code:" + info_code);
		DalleRioLogUtil.i(TAG, "ad_info_info:" + info);
		
		// 把请求回来的广告数据放到广告列表中
		if (Integer.parseInt(info_code)==0){
			JSONObject json_obj = new JSONObject(info);
			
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
					DalleRio.AdHashMapAutoRegist.put("weibo", map);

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
					DalleRio.AdHashMapAutoRegist.put("tencentweibo", map);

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
					DalleRio.AdHashMapAutoRegist.put("googleplus", map);

				}
			}

			if (!json_obj.isNull("qq")) {
				JSONObject qq_obj = json_obj.getJSONObject("qq");
				DalleRioLogUtil.i(TAG, qq_obj + "");
				if (qq_obj != null) {
					DalleRioAdstrack.qq_key = qq_obj.getString("key");
					DalleRioAdstrack.qq_secret =qq_obj.getString("secret");
					if(qq_obj.has("callbackurl"))
						DalleRioAdstrack.qq_callbackurl =qq_obj.getString("callbackurl");

					DalleRioLogUtil.i(TAG, "qq_key:" + qq_obj.getString("key"));
					DalleRioLogUtil.i(TAG, "qq_callbackurl:" + qq_obj.getString("callbackurl"));

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("key", qq_obj.getString("key"));
					map.put("secret", qq_obj.getString("secret"));
					map.put("callbackurl", qq_obj.getString("callbackurl"));
					DalleRio.AdHashMapAutoRegist.put("qq", map);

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
				DalleRio.AdHashMapAutoRegist.put("twitter", map);
			}
			if (!json_obj.isNull("googleplay")) {
				JSONObject google_play_obj = json_obj.getJSONObject("googleplay");
				DalleRioLogUtil.i(TAG, "google_play_key:" + google_play_obj.getString("key"));
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("key", google_play_obj.getString("key"));
				DalleRio.AdHashMapAutoRegist.put("googleplay", map);
			}

			if (!json_obj.isNull("vpon")) {
				JSONObject vpon_obj = json_obj.getJSONObject("vpon");
				DalleRioLogUtil.i(TAG, "vpon_id:" + vpon_obj.getString("GoalId"));

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("GoalId", vpon_obj.getString("GoalId"));
				DalleRio.AdHashMapAutoRegist.put("vpon", map);
				
				Message msg = new Message();
				msg.what = 100;
				msg.obj = DalleRio.ActionNameAutoRegist;
				DalleRio.DalleRioHandler.sendMessage(msg);
			}

			if (!json_obj.isNull("appsFlyer")) {
				JSONObject appsflyer_obj = json_obj.getJSONObject("appsFlyer");
				DalleRioLogUtil.i(TAG, "appsflyer_id:" + appsflyer_obj.getString("DevKey"));
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("DevKey", appsflyer_obj.getString("DevKey"));
				DalleRio.AdHashMapAutoRegist.put("appsFlyer", map);
				Message msg = new Message();
				msg.what = 101;
				msg.obj = DalleRio.ActionNameAutoRegist;
				DalleRio.DalleRioHandler.sendMessage(msg);
			}

			if (!json_obj.isNull("chartboost")) {
				JSONObject chartboost_obj = json_obj.getJSONObject("chartboost");
				DalleRioLogUtil.i(TAG, "chartboost_appid:" + chartboost_obj.getString("AppId"));

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("AppId", chartboost_obj.getString("AppId"));
				map.put("AppSignature", chartboost_obj.getString("AppSignature"));
				DalleRio.AdHashMapAutoRegist.put("chartboost", map);

				Message msg = new Message();
				msg.what = 102;
				msg.obj = DalleRio.ActionNameAutoRegist;
				DalleRio.DalleRioHandler.sendMessage(msg);
			}
			
			if (!json_obj.isNull("MobileApp")) {
				JSONObject MobileAppJson = json_obj.getJSONObject("MobileApp");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("conversionKey", MobileAppJson.getString("conversionKey"));
				map.put("AdvertiserId", MobileAppJson.getString("AdvertiserId"));
				DalleRio.AdHashMapAutoRegist.put("MobileApp", map);
				Message msg = new Message();
				msg.what = 109;
				msg.obj = DalleRio.ActionNameAutoRegist;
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
				DalleRio.AdHashMapAutoRegist.put("facebook", map);
			}

			if (!json_obj.isNull("Mobogenie")) {
				JSONObject Mobogenie_obj = json_obj.getJSONObject("Mobogenie");
				DalleRioLogUtil.i(TAG, "Mobogenie_appid:" + Mobogenie_obj.getString("MobogenieId"));

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("MobogenieId", Mobogenie_obj.getString("MobogenieId"));
				DalleRio.AdHashMapAutoRegist.put("Mobogenie", map);

				Message msg = new Message();
				msg.what = 107;
				DalleRio.DalleRioHandler.sendMessage(msg);

			}

			if (!json_obj.isNull("inmobi")) {
				JSONObject inmobi_obj = json_obj.getJSONObject("inmobi");
				DalleRioLogUtil.i(TAG, "inmobi_appId:" + inmobi_obj.getString("AppId"));

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("AppId", inmobi_obj.getString("AppId"));
				DalleRio.AdHashMapAutoRegist.put("inmobi", map);

				Message msg = new Message();
				msg.what = 104;
				msg.obj = DalleRio.ActionNameAutoRegist;
				DalleRio.DalleRioHandler.sendMessage(msg);
			}
			
			if (!json_obj.isNull("avazu")) {
				JSONObject Avazu_obj = json_obj.getJSONObject("avazu");
				DalleRioLogUtil.i(TAG, "uniqID:" + Avazu_obj.getString("uniqID"));
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("uniqID", Avazu_obj.getString("uniqID"));
				
				DalleRio.AdHashMapAutoRegist.put("Avazu", map);
				Message msg = new Message();
				msg.what = 105;
				msg.obj = DalleRio.ActionNameAutoRegist;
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

				Message msg = new Message();
				msg.what = 6;
				DalleRio.DalleRioHandler.sendMessageAtFrontOfQueue(msg);
			}

			// 商品Item列表
			if (!json_obj.isNull("android_product_id")) {
				JSONObject Item_obj = json_obj.getJSONObject("android_product_id");
				DalleRioLogUtil.i(TAG, "开始解析android_product_id");
				
				Iterator it = Item_obj.keys();  
		        while (it.hasNext()) {  
		            String key = it.next().toString();  
		            DalleRioLogUtil.i(TAG, "商品Item："+key);
		            DalleRioAdstrack.GAEASkuItems.add(key);
		        }
		        
		        if(DalleRio.PAY_CHANNEL == 13){
		        	Message msg = new Message();
					msg.what = 112;
					DalleRio.DalleRioHandler.sendMessage(msg);
	        	}
			}
			
		}
		}catch (Exception e) {
			countDownLatch.countDown();
		}finally{
			countDownLatch.countDown();
		}
		
		
		System.out.println(getName() + "AutoRegist_ad线程结束" + "  " + System.currentTimeMillis());
		
		if ((int)countDownLatch.getCount() == 0) {

			DalleRioLogUtil.i(TAG, "AutoRegist_ad需要开始进入到chartboost和fb的广告");

			if (DalleRio.AdHashMapAutoRegist.containsKey("chartboost")
					&& DalleRio.AdHashMapAutoRegist.get("chartboost").get("AppId") != null
					&& DalleRio.AdHashMapAutoRegist.get("chartboost").get("AppSignature") != null) {
				System.out.println(getName() + "chartboost线程开始" + "  " + System.currentTimeMillis());

				Message msg = new Message();
				msg.what = 103;
				msg.obj = DalleRio.ActionNameAutoRegist;
				DalleRio.DalleRioHandlerStart.sendMessage(msg);
			}

			if (DalleRio.AdHashMapAutoRegist.containsKey("facebook")
					&& DalleRio.AdHashMapAutoRegist.get("facebook").get("ADKey") != null) {
				if (DalleRio.DalleRioHandlerResume != null) {
					Message msg = new Message();
					msg.what = 106;
					DalleRio.DalleRioHandlerResume.sendMessage(msg);
				}
			
			}
		}
	}
}
