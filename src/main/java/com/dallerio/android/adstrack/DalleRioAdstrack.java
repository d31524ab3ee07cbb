/*
 * Holds process-wide settings for ad, payment and social platforms in public static fields, and
 * starts the first configuration request. initGet_adsTrack records the listener, writes device and
 * client parameters into the shared static bundle, then picks a worker thread by action name. Each
 * thread gets a new latch set to one. This method never waits on that latch, so it returns as soon
 * as the thread is started.
 */
package com.dallerio.android.adstrack;

import android.content.Context;
import android.os.Bundle;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 请求广告配置接口，初始化相应的广告平台
 */
public class DalleRioAdstrack {

	/**
	 * Tag passed to every log call in this class.
	 */
	private static String TAG = "DallerioAdstrack";
	public static String sina_key = null;
	public static String sina_secret = null;
	public static String sina_callbackurl = null;

	public static String qqweibo_key = null;
	public static String qqweibo_secret = null;
	public static String qqweibo_callbackurl = null;

	public static String qq_key;
	public static String qq_secret;
	public static String qq_callbackurl;

	public static String AppId_fb;
	public static String APPSecret_fb;
	public static String callbackurl_fb;
	public static String ADKey_fb;
	public static String oauthConsumerKey_twitter;
	public static String oauthConsumerSecret_twitter;
	public static String oauthCallback_twitter;

	public static String googleClientId = null;
	public static String googleApiKey = null;

	public static String PPReserve = "";
	public static String MobileApp_conversionKey = "";
	public static String MobileApp_AdvertiserId = "";
	public static String MobileApp_GoogleAD = "";
	public static String Appflyer_Dev_Key = "";
	public static String game_facebook_url = "";
	public static String game_home_url = "http://www.hungryapp.co.kr/web/dotapjungi";
	public static String game_forum_url = "http://cafe.naver.com/dotopstory";
	public static String game_floatbtn5_url = "http://m.inven.co.kr/dotopstory/";
	/**
	 * Package-private, so other classes in this package can reach the listener that
	 * initGet_adsTrack stores.
	 */
	static DalleRio.IInitCallbackListener callbackListener;
	public static ArrayList<String> GAEASkuItems = new ArrayList<String>();
	public static Map<String, String> payPromptMap = new HashMap<String, String>();
	public static String forced_update="";

	/**
	 * 统一请求的广告参数
	 */
	public static String latest_version;
	public static String down_url;
	public static int floatbtn_ext;
	public static String limited_reg;
	public static String limited_reg_disc;

	public static String metaps_appId;
	public static String google_play_key;

	/**
	 * One bundle shared by every call: each call overwrites the same keys rather than building a
	 * fresh set of parameters.
	 */
	static Bundle bundle = new Bundle();
	public static String google_adwords_conversionId = null;
	public static String google_adwords_label = null;
	/**
	 * 初始化调用广告平台的接口(第一步接口请求)
	 * 
	 * @param context
	 */
	public static void initGet_adsTrack(Context context, final String domain, String refer,
			String actionName, DalleRio.IInitCallbackListener listener) {

		// Overwritten on each call, so only the most recent caller's listener is kept.
		callbackListener = listener;
		// 初始化一个CountDownLatch实例, 并设置为1
		CountDownLatch countDownLatch = new CountDownLatch(1);
		// 组装请求的参数
			bundle.putString("domain", domain);
		// The udid falls back to the MAC address only when the device id lookup returns null.
		// udid2 is always the Android id.
		if (DalleRioUtil.getLocalDeviceId(context)!=null)
			bundle.putString("udid", DalleRioUtil.getLocalDeviceId(context));
		else 
			bundle.putString("udid", DalleRioUtil.getLocalMacAddress(context));
			bundle.putString("udid2", DalleRioUtil.getLocalAndroidId(context));
			bundle.putString("SDKVersion", "Android5.2.8");
			bundle.putString("clientVersion", DalleRio.ClientVersion);
			bundle.putString("union_id", refer);
			bundle.putString("action", actionName);

		DalleRioLogUtil.i(TAG, "domain:" + domain);
		DalleRioLogUtil.i(TAG, "udid:" + DalleRioUtil.getLocalDeviceId(context));
		DalleRioLogUtil.i(TAG, "SDKVersion:Android5.2.8");
		DalleRioLogUtil.i(TAG, "clientVersion:" + DalleRio.ClientVersion);
		DalleRioLogUtil.i(TAG, "union_id:" + refer);
		DalleRioLogUtil.i(TAG, "action:" + actionName);

		DalleRioLogUtil.i(TAG, DalleRio.ADS_CONFIGURATION);

		// The comparisons run on actionName, so a null action throws NullPointerException. An
		// action matching none of the three names starts no thread, but the listener and bundle
		// are still updated.
		if (actionName.equals(DalleRio.ActionNameOpen)) {
			
			DalleRioInitThread thread1 = new DalleRioInitThread(countDownLatch, context);
			thread1.start();
		} else if (actionName.equals(DalleRio.ActionNameAutoRegist)) {
			DalleRioAutoRegistThread thread2 = new DalleRioAutoRegistThread(countDownLatch);
			thread2.start();
		} else if (actionName.equals(DalleRio.ActionNameRegist)) {
			DalleRioRegistThread thread3 = new DalleRioRegistThread(countDownLatch);
			thread3.start();
		}

	}

}
