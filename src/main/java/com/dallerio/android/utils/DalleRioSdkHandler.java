/*
 * Runs numbered UI and startup tasks on the looper it was built with: callers post a Message whose
 * what code picks the task and whose obj carries that task's input. Most tasks read or replace
 * static state held elsewhere, such as the shared spinner, the floating view, the per-action ad
 * config maps, the payment channel and the tracker instance. The three ad cases (100 to 102) read
 * their keys from the map for the given action, and fall back to database defaults only for the
 * open action. Code 109 queues code 110 onto a shared handler, so the tracker is set up before the
 * advertising-id thread starts.
 */
package com.dallerio.android.utils;

import static com.dallerio.android.utils.DalleRioHandlerManageUtil.TAG;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.widget.PopupWindow;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.renvonix.DalleRioMyfloatView;
import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.initgooglepurchase.DalleRioInitConsumeAsync;
import com.dallerio.android.initgooglepurchase.DalleRioInitStartup;
import com.dallerio.android.webview.webpersoncenter.DalleRioWebviewPersonCenter;
import com.dallerio.nstore.DalleRioNstoreIapPurchaseV2;
import com.dallerio.nstore.GaeaNstorerReplacementOrder;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.notice.DalleRioGaeaNotice;
import com.weldeza.regcode.DalleRioCheckRegCode;
import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.galdeno.DalleRioDBHelper;
import com.tune.Tune;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Many cases cast the stored context to Activity, so it must be an Activity for those codes to run
 * without a ClassCastException.
 */
class DalleRioSdkHandler extends Handler {
	private final Context context;
	
	/**
	 * The looper decides which thread handleMessage runs on; the dialog, popup and float view work
	 * below expects that to be the UI thread.
	 */
	DalleRioSdkHandler(Looper looper, Context context) {
		super(looper);
		this.context = context;
	}

	/**
	 * Codes not listed fall to default and are ignored; each case casts msg.obj to its own
	 * expected type, so a sender must match that type or the cast fails.
	 */
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 9:
			String msg_str = (String) msg.obj;
			DalleRioToastUtil.ShowInfo(context, msg_str);
			break;
		// obj must be a non-null PopupWindow; unlike case 2, there is no null check before
		// dismiss.
		case 1:
			PopupWindow pp = (PopupWindow) msg.obj;
			pp.dismiss();
			break;
		case 2:
			// A null obj is tolerated here and simply does nothing.
			Dialog dialog = (Dialog) msg.obj;
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		case 3:
			/**
			 * handler show progressBar
			 * */
			if (DalleRio.mSpinner == null) {
				DalleRio.mSpinner = new ProgressDialog(context);
				DalleRio.mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				DalleRio.mSpinner.setMessage("Loading...");
			}
			// Showing a dialog on a finishing Activity can throw, so it is skipped then, and any
			// exception from show is printed rather than rethrown.
			if (context != null && !((Activity)context).isFinishing()) {
				try {
					DalleRio.mSpinner.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			break;
		case 4:
			/**
			 * hanlder hide progressBar
			 * */
			if (DalleRio.mSpinner != null) {
				DalleRio.mSpinner.dismiss();
			}
			
			break;
		case 5:
			
			/**
			 *show toast 
			 **/
			HashMap<String, Object> ToastMap = new HashMap<String, Object>();
			ToastMap = (HashMap<String, Object>) msg.obj;
			Context ctx = (Context) ToastMap.get("context");
			String mstring = (String) ToastMap.get("msg");
			DalleRioToastUtil.ShowInfo(context, mstring);
			break;
		case 6:
			// obj supplies the context used to start the activity, and the update screen opens
			// only when DalleRioAdstrack.latest_version has been set.
			Context version_context = (Context)msg.obj;
			if (DalleRioAdstrack.latest_version != null) {
				Intent intent = new Intent(version_context, GaeaUpdateVersionActivity.class);
				version_context.startActivity(intent);
			}
			
			break;
		case 7:
			/**公告*/
			DalleRioGaeaNotice.dalleRioNotice((Context) msg.obj);
			break;
		case 8:
			Context LoginCtx = (Context) msg.obj;
			DalleRioGaeaLoginCenter.gaeaLoginCenter(LoginCtx, DalleRio.iGaeaLoginCenterListener);
			break;
		case 10:
			/**show float*/
			HashMap<String, Object> floatViewMap = new HashMap<String, Object>();
			floatViewMap = (HashMap<String, Object>) msg.obj;
			Activity floatCtx = (Activity) floatViewMap.get("context") ;
			String serverId = (String) floatViewMap.get("serverId");
			String roleId = (String) floatViewMap.get("roleId");
			ArrayList<Integer> idArrayList = (ArrayList<Integer>) floatViewMap.get("idArrayList");
			// Any existing float view is removed before it is replaced, so two never stay on
			// screen at once.
			if (DalleRio.floatView != null) {
				DalleRio.floatView.removeView();
			}
			DalleRio.floatView = new DalleRioMyfloatView(floatCtx, serverId, roleId, idArrayList);
			// The new view is stored even when the Activity is finishing; it is only shown when
			// the Activity is still live.
			if(!floatCtx.isFinishing()){
				DalleRio.floatView.show();	
			}
			 
			break;
		case 11:
			Activity act = (Activity) msg.obj;
			// Clearing the field after removal lets a later code 10 create a fresh view without
			// trying to remove this one again.
			if (DalleRio.floatView != null && !act.isFinishing()) {
				DalleRioLogUtil.i(TAG, "floatview开始移除");
				DalleRio.floatView.removeView();
				DalleRio.floatView = null;
			}
			break;
		case 12:
			DalleRioLogUtil.i(TAG, "webview js我进来了...");
			// Builds a javascript: URL that calls the named function with the link and name as
			// single-quoted arguments; for example funcJs f, imageLink a.png and Image_name b give
			// javascript:f('a.png','b'). A quote inside either value would break that call text.
			DalleRioWebviewPersonCenter.mWebView.loadUrl("javascript:"+DalleRioWebviewPersonCenter.funcJs+"('"+ DalleRioWebviewPersonCenter.imageLink+"','"+DalleRioWebviewPersonCenter.Image_name+"')");
			DalleRioLogUtil.i(TAG, "javascript:"+DalleRioWebviewPersonCenter.funcJs+"('"+ DalleRioWebviewPersonCenter.imageLink+"','"+DalleRioWebviewPersonCenter.Image_name+"')");
			break;
		case 13:
			/**check regcode*/
			DalleRioLogUtil.i(TAG,"我要开始输入激活码了..");
			DalleRioCheckRegCode.dalleRioCheckRegCode(context);
			break;
		case 14:
			/**
			 * show regcode alert
			 */
			if (DalleRioCheckRegCode.ctx != null) {
				String message_str = (String) msg.obj;
				AlertDialog alert = DalleRioCheckRegCode.showAlert(DalleRioCheckRegCode.ctx, message_str);
				if (alert != null && !((Activity)DalleRioCheckRegCode.ctx).isFinishing()) {
					alert.show();
				}
			}
			break;
		case 17:
			/**
			 * 输入激活码页面*/
			if (DalleRioCheckRegCode.ctx != null) {
				// obj is read as a String, and the alert that follows is built from the stored
				// context alone.
				String obj = (String) msg.obj;
				AlertDialog alert = DalleRioCheckRegCode.showAlertHaveNoRegCode(DalleRioCheckRegCode.ctx);
				if (alert != null && !((Activity)DalleRioCheckRegCode.ctx).isFinishing()) {
					alert.show();
				}
			}
			break;
		case 18:
			/**
			 * 科大商店重新登陆时进行重单操作
			 * 以及google重新登陆消耗问题
			 */
			DalleRioLogUtil.i(TAG, "relogin replacement start....");
			// Only two payment channels trigger work on re-login; any other channel value makes
			// this case a no-op.
			if (DalleRio.PAY_CHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID) {
				GaeaNstorerReplacementOrder.gaeaNstoreReplacementOrder(context);
			}else if(DalleRio.PAY_CHANNEL == 13) {
				DalleRioLogUtil.i(TAG, "relogin replacement start....");
				DalleRioInitConsumeAsync.GaeaGameinitConsumeAsync(context);
			}
			break;
		case 100:
			/**判断广告数据取有没有传过来*/
			String action_vpon = (String) msg.obj;
			// GoalId stays empty unless a value is found; here it is only logged.
			String GoalId = "";
			if (action_vpon.equals(DalleRio.ActionNameOpen)) {
				if(DalleRio.AdHashMapOpen != null && DalleRio.AdHashMapOpen.containsKey("vpon") && DalleRio.AdHashMapOpen.get("vpon").get("GoalId") !=null){
					GoalId = DalleRio.AdHashMapOpen.get("vpon").get("GoalId");
				}else{
					// For the open action only, when the map has no entry, the database defaults
					// for this channel are read and number1 is used.
					if (!DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.vpon_channel)) {
						HashMap defaultunionConfig_allvalue = DalleRioDBHelper.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment, DalleRioUnionConfig.vpon_channel);
						GoalId = defaultunionConfig_allvalue.get("number1").toString();
					}
				}
			}else if (action_vpon.equals(DalleRio.ActionNameAutoRegist)){
				if(DalleRio.AdHashMapAutoRegist.containsKey("vpon") && DalleRio.AdHashMapAutoRegist.get("vpon").get("GoalId") !=null){
					GoalId = DalleRio.AdHashMapAutoRegist.get("vpon").get("GoalId");
				}
			}else if (action_vpon.equals(DalleRio.ActionNameRegist)) {
				if(DalleRio.AdHashMapRegist.containsKey("vpon") && DalleRio.AdHashMapRegist.get("vpon").get("GoalId") !=null){
					GoalId = DalleRio.AdHashMapRegist.get("vpon").get("GoalId");
				}
			}
			DalleRioLogUtil.i(TAG, "当前广告启动方式："+action_vpon);
			DalleRioLogUtil.i(TAG, "取出vpon数据："+GoalId);
			break;
		case 101:
			/**判断广告数据取有没有传过来*/
			String action_appsflyer = (String) msg.obj;
			String DevKey_appsflyer = "";
			if (action_appsflyer.equals(DalleRio.ActionNameOpen)) {
				if(DalleRio.AdHashMapOpen != null && DalleRio.AdHashMapOpen.containsKey("appsFlyer") && DalleRio.AdHashMapOpen.get("appsFlyer").get("DevKey") !=null){
					DevKey_appsflyer = DalleRio.AdHashMapOpen.get("appsFlyer").get("DevKey");
				}else{
					if (!DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.appsFlyer_channel)) {
						HashMap defaultunionConfig_allvalue = DalleRioDBHelper.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment, DalleRioUnionConfig.appsFlyer_channel);
						DevKey_appsflyer = defaultunionConfig_allvalue.get("number1").toString();
					}
				}
			}else if (action_appsflyer.equals(DalleRio.ActionNameAutoRegist)){
				if(DalleRio.AdHashMapAutoRegist != null && DalleRio.AdHashMapAutoRegist.containsKey("appsFlyer") && DalleRio.AdHashMapAutoRegist.get("appsFlyer").get("DevKey") !=null){
					DevKey_appsflyer = DalleRio.AdHashMapAutoRegist.get("appsFlyer").get("DevKey");
				}
			}else if (action_appsflyer.equals(DalleRio.ActionNameRegist)) {
				if(DalleRio.AdHashMapRegist != null && DalleRio.AdHashMapRegist.containsKey("appsFlyer") && DalleRio.AdHashMapRegist.get("appsFlyer").get("DevKey") !=null ){
					DevKey_appsflyer = DalleRio.AdHashMapRegist.get("appsFlyer").get("DevKey");
				}
			}
			DalleRioLogUtil.i(TAG, "appsflyer启动方式："+action_appsflyer);
			DalleRioLogUtil.i(TAG, "取appsflyer数据："+DevKey_appsflyer);
			/**检测是否已经设置appsflyer数据*/
			if (!DevKey_appsflyer.equals("")) {
				AppsFlyerLib.getInstance().setImeiData(DeviceUtils.getIMEI());
				AppsFlyerLib.getInstance().setAndroidIdData(DeviceUtils.getAndroidID());
				DalleRioLogUtil.i(TAG, "DeviceUtils.getAndroidID()："+DeviceUtils.getAndroidID() );
				AppsFlyerLib.getInstance().startTracking(((Activity) context).getApplication(), DevKey_appsflyer);
			}
			break;
		case 102:
			/**判断广告数据取有没有传过来*/
			String action_chartboost = (String) msg.obj;
			String appId_chartboost = "";
			String appSignature_chartboost = "";
			// The app id and signature come from the same source, either the action's chartboost
			// entry or number1 and number2 of the database defaults.
			if (action_chartboost.equals(DalleRio.ActionNameOpen)) {
				if(DalleRio.AdHashMapOpen != null && DalleRio.AdHashMapOpen.containsKey("chartboost") && DalleRio.AdHashMapOpen.get("chartboost").get("AppId") !=null){
					appId_chartboost = DalleRio.AdHashMapOpen.get("chartboost").get("AppId");
					appSignature_chartboost = DalleRio.AdHashMapOpen.get("chartboost").get("AppSignature");
				}else{
					if (!DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.chartboost_channel)) {
						HashMap db_map_chartboost = DalleRioDBHelper.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment, DalleRioUnionConfig.chartboost_channel);
						appId_chartboost = db_map_chartboost.get("number1").toString();
						appSignature_chartboost = db_map_chartboost.get("number2").toString();
						DalleRioLogUtil.i(TAG, "从数据库取chartboost数据appId："+db_map_chartboost.get("number1").toString());
						DalleRioLogUtil.i(TAG, "从数据库取chartboost数据AppSignature："+db_map_chartboost.get("number2").toString());
					}
				}
			}else if (action_chartboost.equals(DalleRio.ActionNameAutoRegist)){
				if(DalleRio.AdHashMapAutoRegist != null && DalleRio.AdHashMapAutoRegist.containsKey("chartboost") && DalleRio.AdHashMapAutoRegist.get("chartboost").get("AppId") !=null){
					appId_chartboost = DalleRio.AdHashMapAutoRegist.get("chartboost").get("AppId");
					appSignature_chartboost = DalleRio.AdHashMapAutoRegist.get("chartboost").get("AppSignature");
				}
			}else if (action_chartboost.equals(DalleRio.ActionNameRegist)) {
				if(DalleRio.AdHashMapRegist != null && DalleRio.AdHashMapRegist.containsKey("chartboost") && DalleRio.AdHashMapRegist.get("chartboost").get("AppId") !=null ){
					appId_chartboost = DalleRio.AdHashMapRegist.get("chartboost").get("AppId");
					appSignature_chartboost = DalleRio.AdHashMapRegist.get("chartboost").get("AppSignature");
				}
			}
			DalleRioLogUtil.i(TAG, "chartboost启动方式："+action_chartboost);
			DalleRioLogUtil.i(TAG, "取chartboost数据："+appId_chartboost);
			DalleRioLogUtil.i(TAG, "取chartboost数据："+appSignature_chartboost);
			/**检测是否已经设置chartboost数据*/
			if (!appId_chartboost.equals("") && !appSignature_chartboost.equals("")) {
				Chartboost.startWithAppId(((Activity) context), appId_chartboost, appSignature_chartboost);
				Chartboost.setLoggingLevel(CBLogging.Level.ALL);
				Chartboost.onCreate(((Activity) context));
				Chartboost.onStart(((Activity) context));
				DalleRioLogUtil.i(TAG, "onCreate onStart");
				DalleRioLogUtil.i(TAG, "chartboost_thread_create:"+Thread.currentThread().getName());
				Chartboost.showInterstitial("Game Init");
				DalleRioLogUtil.i(TAG, "charboost 交叉广告位置  "+"Game Init");
			}
			break;
		case 109:
			// Needs both the conversion key and the advertiser id; on success the Tune instance is
			// stored and code 110 is posted to the shared handler, not to this one.
			if (!DalleRioAdstrack.MobileApp_conversionKey.equals("") && !DalleRioAdstrack.MobileApp_AdvertiserId.equals("")) {
				DalleRioLogUtil.i(TAG, "进入MobileApp的init()方法");
				DalleRioLogUtil.i(TAG, "进入MobileApp.key:"+DalleRioAdstrack.MobileApp_conversionKey);
				DalleRioLogUtil.i(TAG, "进入MobileApp.AdvertiserId:"+DalleRioAdstrack.MobileApp_AdvertiserId);
				Tune.init(context.getApplicationContext(), DalleRioAdstrack.MobileApp_AdvertiserId, DalleRioAdstrack.MobileApp_conversionKey);
				DalleRio.mobileAppTracker = Tune.getInstance();
				Message MobileAppGoogleId = new Message();
				MobileAppGoogleId.what = 110;
				DalleRio.DalleRioHandler.sendMessage(MobileAppGoogleId);
			}
			
			break;
		case 110:
			// Does nothing until code 109 has stored a tracker; the advertising-id lookup runs on
			// a new thread and gets this handler so it can post results back.
			if (DalleRio.mobileAppTracker != null) {
				DalleRioLogUtil.i(TAG, "进入MobileApp的获取GoogleAd()方法");
				/**获取google ad*/
				new Thread(new DalleRioAdvertisingIdRunnable(this, context)).start();
			}
			break;
		case 112:
			/**
			 * 初始化登陆
			 * */
			DalleRioInitStartup.gaeaGameinitStartUp(context);
			break;
		case 116:
			// Both the conversion id and the label must be non-empty before automated usage
			// reporting is turned on and a conversion worth 1.00 is reported.
			if (!TextUtils.isEmpty(DalleRioAdstrack.google_adwords_conversionId) && !TextUtils.isEmpty(DalleRioAdstrack.google_adwords_label)) {
				AdWordsAutomatedUsageReporter.enableAutomatedUsageReporting(context, DalleRioAdstrack.google_adwords_conversionId);
				AdWordsConversionReporter.reportWithConversionId(context.getApplicationContext(), DalleRioAdstrack.google_adwords_conversionId, DalleRioAdstrack.google_adwords_label, "1.00", false);
			}
			break;
		case 117:
			// With no property id set, analytics is not set up at all.
			if (!TextUtils.isEmpty(DalleRio.GOOGLEANALYTICSPROPERTY_ID)) {
				GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);// 获取 GoogleAnalytics 实例
				// Hits are batched and sent every 1800 seconds, that is every 30 minutes.
				analytics.setLocalDispatchPeriod(1800);// 设置分发时间
				 
				analytics.getLogger().setLogLevel(0);// 配置Google Analytics Logger
				 
				Tracker mTracker = analytics.newTracker(DalleRio.GOOGLEANALYTICSPROPERTY_ID); // 创建 GoogleAnalyticsTracker
				mTracker.enableAdvertisingIdCollection(true);// 开启自动收集模式.
				mTracker.enableAutoActivityTracking(true); // 开启自动 Activities 监测
				// Reports the start of the current Activity, which again must be an Activity.
				GoogleAnalytics.getInstance(context).reportActivityStart((Activity) context);
			}
			break;
		default:
			break;
		}
	}

}
