/*
 * Static facade of a game SDK for Android, which keeps its configuration, session token,
 * listeners, handlers and database in static fields shared by every method. init must run first,
 * with an Activity as context. It fills identifiers, language strings, the database and handlers,
 * and starts ad tracking. The host then forwards its lifecycle and activity-result callbacks to
 * the gaeaSDKon* methods and gaeaOnActivityResult. Account calls build a Bundle of parameters and
 * post it through asyncRequest on a worker thread, copying the returned user id and sign into
 * LOGIN_AUTH_* for later requests. Payments go from gaeaPay through an optional confirm dialog or
 * age limit to pay, which picks a store by PAY_CHANNEL. gaeaPayment_ConsumeFinish reports a
 * finished order to analytics and posts its receipt to the payment callback URL.
 */
package com.dallerio.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.galdetro.twitterhttp.DalleRioTwitterHttpAuthorizationObject;
import com.galdetro.twitterhttp.DalleRioTwitterHttpRequest;
import com.galdetro.twitterhttp.DalleRioTwitterHttpSharePicObject;
import com.galdetro.twitterhttp.DalleRioTwitterHttpShareStatusObject;
import com.chartboost.sdk.Chartboost;
import com.facebook.appevents.AppEventsLogger;
import com.renvonix.DalleRioFloatWebview;
import com.renvonix.DalleRioMyfloatView;
import com.dallerio.pelvanex.GaeaAfGameManager;
import com.dallerio.android.activitygooglepurchase.DalleRioGoogleInAppPurchaseV3;
import com.dallerio.android.activitygooglepurchase.DalleRioGooglePlayV3Activity;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.constant.DalleRioURLMessage;
import com.dallerio.android.constant.GaeaUrlUtils;
import com.dallerio.android.googleinapp.googleverify.DalleRioGooglePurchaseVerify;
import com.dallerio.android.googleinapp.paymark.DalleRioPurchasePayMark;
import com.dallerio.android.googleinapp.purchasefile.DalleRioPurchaseLogManager;
import com.dallerio.android.googleinapp.purchasefile.DalleRioPurchaseLogSaveToFile;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.model.GaeaOrderInfo;
import com.dallerio.android.model.GaeaPayInfo;
import com.dallerio.android.popupwindow.DalleRioPopupwindowLoginCenter;
import com.dallerio.android.utils.GaeaDialog;
import com.dallerio.android.utils.DalleRioAgeCollectDialog;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioHandlerManageUtil;
import com.dallerio.android.utils.DalleRioLanguageUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioPurchaseBeyondDialog;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.dallerio.android.utils.Utils;
import com.dallerio.android.video.DalleRioVideoViewActivity;
import com.dallerio.android.webview.webpersoncenter.DalleRioWebviewPersonCenter;
import com.dallerio.android.webview.webpurchase.DalleRioWebviewPurchase;
import com.dallerio.nstore.DalleRioNstoreIapPurchaseV2;
import com.dallerio.nstore.GaeaNstoreIapV2PaymentActivity;
import com.dallerio.nstore.GaeaNstorerReplacementOrder;
import com.dallerio.tstore.TstoreMain;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.authorization.googleplus.DalleRioGaeaGoogleHttpAuthoOjbect;
import com.weldeza.authorization.googleplus.DalleRioGaeaGoogleHttpRequest;
import com.weldeza.DalleRioGaeaLoginCenterTwice;
import com.weldeza.DalleRioGaeaLogout;
import com.weldeza.authorization.twitter.DalleRioGaeaTwitterHttpAuthorizationObject;
import com.weldeza.event.DalleRioAddEventLog;
import com.weldeza.notice.DalleRioGaeaNotice;
import com.ixraren.DalleRioRsa;
import com.ixraren.DalleRioTicket;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galdeno.DalleRioDBHelper;
import com.galdeno.DalleRioSharedPreferencesUtil;
import com.tune.Tune;
import com.tune.TuneEvent;
import com.tune.TuneEventItem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all state lives in static fields, so the host app uses the static methods and never needs
 * an instance. The private constructor plus getInstance give at most one lazily built object.
 */
public class DalleRio extends Activity {
	public static final String DEBUG_KEY = "88888888";

	public static final String MOBILE_KEY = "";
	/**
	 * Sent as the "v" parameter in most requests and logged at init, so the server can tell which
	 * SDK build made a call.
	 */
	public static final String SDK_VERSION = "Android5.2.8";

	/**
	 * init replaces this with the installed package's version code, and webPersonCenter sends it
	 * as clientVersion.
	 */
	public static String ClientVersion = "";

	/**
	 * Appended after udid and GAMECODE before hashing the autoRegist sign; nothing in this class
	 * assigns it.
	 */
	public static String KEY = "";

	private static final String TAG = "DalleRio";
	/* 悬浮按钮功能位，与GaeaGameAdstrack.floatbtn_ext按位比较 */
	public static int FloatBtnQrcode = 0x01;
	public static int FloatBtnBBS = 0x02;
	public static int PushMessage = 0x04;

	/**
	 * Each float-button flag is one bit, so a single floatbtn_ext value can enable several
	 * buttons. For example, 0x09 turns on FloatBtnQrcode and FloatBtnHome.
	 */
	public static int FloatBtnHome = 0x08;
	public static int FloatBtnCS = 0x10;
	public static int FloatBtnFB = 0x20;
	public static int FloatBtn5 = 0x40;

	public static Context GAEA_context;
	/**
	 * Set by init, gaeaLogin_en and gaeaAutoLogin. setSDKLanguage, getGoolgeItemDetailList and
	 * every pelvaNex wrapper read this field, not a parameter, so those calls need one of these
	 * setters to have run.
	 */
	public static Context context;
	public static DalleRioPurchaseLogSaveToFile Log_instace;
	/**
	 * One shared purchase description. init creates it, pay overwrites its fields for every
	 * purchase, and the consume and replacement callbacks read it when writing pay marks, so only
	 * one purchase at a time is tracked.
	 */
	public static GaeaPayInfo payInfo = null;
	/**
	 * Set by pay. The server-confirmation callbacks in gaeaPayment_ConsumeFinish report through
	 * this static field, so a newer pay call redirects the result of an older pending order.
	 */
	public static IGaeaPayListener gaeaPayListener;
	public static DalleRioPurchaseLogManager instaceManage;
	public static String user_email = null;
	public static String googleAdid;
	public static String User_Agreement_version = ""; // 协议版本号
	public static String User_Agreement_url = ""; // 用户协议(人)
	public static String GOOGLEPLAYV3_CALLBACK_URL = "";
	public static String APP_NAME = "Gaea Mobile";// 获取当前apk名称
	public static boolean aliPayCheck = false;// 支持支付宝支付
	protected static ILoginListener LOGIN_LISTENER = null;
	/**
	 * Set by webPurchase for the web purchase page to report through.
	 */
	public static IPurchaseListener PURCHASE_LISTENER = null;
	// 初始化变量
	public static int HTTPORSDK = 1;
	/**
	 * Set by init; sent as product_id or pid in account, payment and web requests.
	 */
	public static String GAME_ID = "";
	public static String PURCHASE_URL = "";
	public static String PURCHASE_LOG_FILE = "";
	public static String ADD_EVENT_LOG = "";
	public static String REQUEST_NOTICE_MSG = "";
	public static String REG_Code = "";
	public static String API_REGIST_URL = "";
	public static String API_FREGIST_URL = "";
	public static String API_BIND_EMAIL = "";
	public static String API_LOGIN_URL = "";
	public static String CHECK_USER_INFO;
	public static String CHANGE_PWD;
	public static String BIND_ACCOUNT;
	public static String GOOGLEPLAY_CALLBACK_URL = "";
	public static String GAEAPAYMENT_CALLBACK_URL = "";
	public static String Google_Verify = "";
	public static String API_FIND_PW_URL = "";
	public static String WEB_USERCENTER_URL = "";
	public static String SERVER_LIST = "";
	public static String PAY_MARK = "";// 计费标签

	public static String WEB_QUESTION_ASK_URL = "";// 问答web
	public static String WEB_FORUM_URL = "game_forum_url";// 论坛web
	public static String WEB_FACEBOOK_URL = "";// facebook
	public static String WEB_HOME_URL = "";// 首页web
	/**
	 * Created and shown by googleInAppPurchasev3; this class never dismisses it.
	 */
	public static ProgressDialog mSpinner_googleplay;

	public static IWebPersonCenterListener web_Person_CenterListener = null;// 个人中心
	public static IGaeaLoginCenterListener iGaeaLoginCenterListener = null;// 自定义登录
	public static ISinaLoginListener iSinaLoginListener = null;
	public static IQQLoginListener iQQLoginListener = null;
	public static ITwitterLoginListener iTwitterLoginListener = null;// twitter 登录
	public static ITwitterShareListener iTwitterShareListener = null; // twitter 分享
	public static IFaceBookLoginListener iFaceBookLoginListener = null;
	public static IWeixinLoginListener iWeixinLoginListener = null;
	public static IFacebookShareListener iFaceBookShareListener = null;

	public static ISinaShareListener iSinaShareListener = null;
	public static IQQShareListener iQQShareListener = null;
	public static IQQWeiboShareListener iQQWeiboShareListener=null;
	public static IGaeaFloatViewListener iGaeaFloatViewListener = null;
	/**
	 * Receives the result of the platform login paths; gaeaLogin_en, gaeaGoogleGameServiceLogin
	 * and gaeaAutoLogin overwrite it.
	 */
	public static GaeaPlatformLoginListener gaeaPlatformLoginListener = null; // 强制登录回调用
	public static IWebfaceBookInvateListener facebookInviteListener = null;

	public static Tune mobileAppTracker = null;
	/**
	 * Action codes for ad tracking; init passes ActionNameOpen to initGet_adsTrack.
	 */
	public static String ActionNameOpen = "1"; // 激活
	public static String ActionNameAutoRegist = "2";// 自动注册
	public static String ActionNameRegist = "3";// 注册帐号

	public static String ADS_CONFIGURATION = "";
	public static String UNION_ID = "";
	public static String UNION_SUB_ID = "";
	public static String GAMECODE = "HaHaPlay_Chian_I";
	/**
	 * Cursor reused by logout to read back the account table; logout closes it in its finally
	 * block.
	 */
	static Cursor db_account;

	public static String GOOGLEANALYTICSPROPERTY_ID = "";
	public static Handler ad_handler = null;

	/**
	 * Session values. isLogin treats a null or empty LOGIN_AUTH_TOKEN as logged out. login and
	 * bind overwrite the user id and token from the "user_id" and "sign" fields of a response.
	 * Channel 10 logout sets the token to null.
	 */
	public static String LOGIN_AUTH_USERID = "";
	public static String LOGIN_AUTH_NICKNAME = "";
	public static String LOGIN_AUTH_TOKEN = "";// 支付使用
	public static String LOGIN_AUTH_DATA = "";
	/**
	 * Store channel used by pay and the consume callbacks. The default 13 equals
	 * GOOGLEPLAYV3PAYMENT. Other values handled are CHANNEL_NSTORE_ID (set to 20 by init),
	 * TstoreMain.CHANNEL_TSTORE_ID and 25 for the web purchase page.
	 */
	public static int PAY_CHANNEL = 13; // 支付渠道
	/**
	 * Selects the login and logout path: 10 is the built-in login center, 13 is the Google game
	 * service and 24 is GaeaAfGameManager. gaeaLogin_en reads it from "LoginChannel" metadata.
	 */
	public static int LOGIN_CHANNEL = 10; // 登录渠道
	public static DalleRioMyfloatView floatView;


	/**
	 * English defaults. setSDKLanguage replaces NOTICE_LANAGE_1 to NOTICE_LANAGE_14 with strings 1
	 * to 14 for the active language code.
	 */
	public static String NOTICE_LANAGE_1 = "Close the purchase page?";// 关闭购买页面？
	public static String NOTICE_LANAGE_2 = "Okay";// 确定
	public static String NOTICE_LANAGE_3 = "Cancel";// 取消
	public static String NOTICE_LANAGE_4 = "Close the page?";// 关闭界面？
	public static String NOTICE_LANAGE_5 = "Notice";// 温馨提示信息
	public static String NOTICE_LANAGE_6 = "Get product data failed, try again later!";// 请求商品数据失败，请稍后重试！
	public static String NOTICE_LANAGE_7 = "Sharing success!";// 分享成功！
	public static String NOTICE_LANAGE_8 = "Exit";//退出
	public static String NOTICE_LANAGE_9 = "Whether to exit?";//是否退出？
	public static String NOTICE_LANAGE_10 = "YES";
	public static String NOTICE_LANAGE_11 = "NO";//否
	public static String NOTICE_LANAGE_12 = "Sharing failed!";//分享失败
	public static String NOTICE_LANAGE_13 = "other account login";//其他账号登录
	public static String NOTICE_LANAGE_14 = "Whether to delete?";//是否删除？

	public static boolean GAEAGoogleV3StartUp = false;
	/**
	 * Cache of SKU details. getGoolgeItemDetailList reloads it from shared preferences when it is
	 * empty.
	 */
	public static JSONObject GAEAGoogleSkuDetailsJSON = new JSONObject(); // googlpeplay内购详情列表

	public static String LANG ="";//当前语言
	/**
	 * Stays true from createFlowView until removeFlowView, so gaeaSDKonResume redraws the button
	 * that gaeaSDKonPause removed. The server and role ids below keep the arguments for that
	 * redraw.
	 */
	public static boolean showFloatBtn = false;

	public static String showFloatBtnServerId;
	public static String showFloatBtnRoleId;

	/**
	 * Built by DalleRioHandlerManageUtil during init and gaeaSDKonRestart/Resume. DalleRioHandler
	 * receives message 8 to open the login center and 10 to build the float button.
	 * DalleRioHandlerResume receives 111 on every resume.
	 */
	public static Handler DalleRioHandlerStart;
	public static Handler DalleRioHandlerResume;
	public static Handler DalleRioHandler;
	public static Handler gaeaTwitterHandler;
	public static Handler chartboost_start_handler;
	public static Handler facebook_ad_handler;
	public static Handler twitterHandler;
	/**
	 * Keyed by ad network name. Every Chartboost call in this class first checks for a
	 * "chartboost" entry whose "AppId" is not null, so Chartboost stays idle unless that config
	 * arrived.
	 */
	public static Map<String, HashMap<String, String>> AdHashMapOpen = new HashMap<String, HashMap<String, String>>();
	public static Map<String, HashMap<String, String>> AdHashMapAutoRegist =new HashMap<String, HashMap<String, String>>();
	public static Map<String, HashMap<String, String>> AdHashMapRegist = new HashMap<String, HashMap<String, String>>();
	/**
	 * Lock object for the second check in getInstance.
	 */
	private static Object obj = new Object();
	private static DalleRio instance = null;
	public static DalleRioGoogleGameService dalleRioGoogleGameService;
	/**
	 * Scratch values for logout's read-back of the account table; logout resets them to null
	 * before each read.
	 */
	static String logout_type;
	static String logout_name;
	static String logout_pwd;
	/**
	 * Opened by init and closed and nulled by gaeaSDKonDestory. Logout, the Twitter share paths
	 * and googleInAppPurchasev3 use it, so they need init to have run after any destroy.
	 */
	public static DalleRioDBHelper db;
	/**
	 * Normalized amount and currency of the order being reported in gaeaPayment_ConsumeFinish; its
	 * server callback reads them back.
	 */
	static String pay_amount;
	static String pay_currency;
	Handler ppHandler = new Handler();
	public static ProgressDialog mSpinner;
	/**
	 * IabHelper built by googleInAppPurchasev3. gaeaOnActivityResult forwards billing results to
	 * it, and gaeaSDKonDestory disposes it.
	 */
	public static IabHelper mHelper;

	private DalleRio() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Double-checked creation. The unsynchronized test skips locking once the instance exists. The
	 * second test inside the lock stops two threads that both saw null from each building an
	 * instance.
	 */
	public static DalleRio getInstance() {
		if (instance == null) {
			synchronized (obj) {
				if (instance == null) {
					instance = new DalleRio();
				}
			}
		}
		return instance;
	}

	/**
	 * sdk init
	 *
	 * @param context
	 * @param language
	 *            en ja zh ...
	 * @param gameId
	 *            product_id
	 * @param clientVersion
	 *            localVersion
	 * @param unionId
	 *            union_id
	 * @param unionSid
	 *            child_union_id
	 * @param gameCode
	 *            game_code
	 * @param isDebug
	 *            debug model
	 * @param callbackListener
	 *            init result callback
	 */
	public static void init(final Context context, String language, String gameId,
			String clientVersion, String unionId,
			String unionSid, String gameCode, boolean isDebug,
			IInitCallbackListener callbackListener) {
		// The context is cast to Activity further down, so init must be given an Activity.
		Utils.init(context);
		// Assigned before setSDKLanguage, which reads this static context to load the localized
		// strings.
		DalleRio.context = context;
		Log.i(TAG, "Init SDK:" + DalleRio.SDK_VERSION);
		LANG = language;
		// The clientVersion argument is not used here; the value is the package's version code as
		// trimmed text.
		DalleRio.ClientVersion = String.valueOf(DalleRioUtil.getVersionCode(context)).trim();
		DalleRio.GAME_ID = gameId;
		DalleRio.GAMECODE = gameCode;
		DalleRio.UNION_ID = unionId;
		// UNION_ID ends up as the manifest's UMENG_CHANNEL metadata, replacing the unionId
		// assigned on the line before; gaeaLogin_en reads the same metadata again.
		DalleRio.UNION_ID = String.valueOf(DalleRioUtil.getApplicationMetaData(context,"UMENG_CHANNEL"));
		DalleRio.UNION_SUB_ID = unionSid;
		DalleRio.APP_NAME = DalleRioUtil.getApplicationName(context);

		// payInfo is created only once and then reused, so package and context are refreshed on
		// every init without dropping the object.
		if (DalleRio.payInfo == null) {
			DalleRio.payInfo = new GaeaPayInfo();
		}
		DalleRio.payInfo.setContext(context);
		DalleRio.payInfo.setPackagename(context.getPackageName());

		// Fixes the Nstore channel id to 20 before any PAY_CHANNEL comparison. pay writes cid "20"
		// for this channel, and the consume methods test for "20" to add nstore_v.
		DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID = 20;
		// Receives the current static languageCode (initially "en"), not the language argument;
		// the argument is kept only in LANG and passed to getUrlMessage.
		setSDKLanguage(DalleRio.languageCode);

		DalleRioURLMessage.getUrlMessage(language,isDebug);

		db = DalleRioDBHelper.getInsatnce(context);

		// These table checks and the four below are only logged; their results do not change what
		// init does next.
		boolean b1 = db.tableIsExist("TABLE_NAME_ACCOUNT");
		boolean b2 = db.tableIsExist("TABLE_NAME_GAEA_ACCOUNT");
		boolean b3 = db.tableIsExist("TABLE_NAME_GAEA_ACCOUNTTWICE");
		boolean b4 = db.tableIsExist("TABLE_NAME_UNIONCONFIG");
		DalleRioLogUtil.i(TAG, b1);
		DalleRioLogUtil.i(TAG, b2);
		DalleRioLogUtil.i(TAG, b3);
		DalleRioLogUtil.i(TAG, b4);

		boolean _b1 = db.tableIsExistNotCreateTable("TABLE_NAME_ACCOUNT");
		boolean _b2 = db.tableIsExistNotCreateTable("TABLE_NAME_GAEA_ACCOUNT");
		boolean _b3 = db.tableIsExistNotCreateTable("TABLE_NAME_GAEA_ACCOUNTTWICE");
		boolean _b4 = db.tableIsExistNotCreateTable("TABLE_NAME_UNIONCONFIG");
		DalleRioLogUtil.i(TAG, "_:"+_b1);
		DalleRioLogUtil.i(TAG, "_:"+_b2);
		DalleRioLogUtil.i(TAG, "_:"+_b3);
		DalleRioLogUtil.i(TAG, "_:"+_b4);

		// Purchase-log singletons shared by the purchase code; created here so they exist before
		// any pay call.
		Log_instace = DalleRioPurchaseLogSaveToFile.getInsatnce(context);
		instaceManage = DalleRioPurchaseLogManager.getInsatnce(context);

		((Activity) context).runOnUiThread(new Runnable() {
			// Runs on the UI thread. runOnUiThread runs it at once when init is already on that
			// thread; otherwise it is queued, and the handlers may still be null when init
			// returns.
			public void run() {
				DalleRioHandlerManageUtil.DalleRio_HandlerManage(context);
				DalleRioHandlerManageUtil.DalleRioResume_HandlerManage(context);
				DalleRioHandlerManageUtil.DalleRioStart_HandlerManage(context);
			}
		});

		// A store channel of 0 means the metadata gave nothing, so Google Play V3 (13) is used;
		// for example, a missing StoreChannel entry gives PAY_CHANNEL 13.
		PAY_CHANNEL = DalleRioUtil.getApplicationMetaData(context, "StoreChannel");
		if(PAY_CHANNEL == 0){
			PAY_CHANNEL = DalleRio.GOOGLEPLAYV3PAYMENT;
		}

		// Starts ad-tracking setup with the activation action "1"; callbackListener is handed over
		// to report the init result from there.
		DalleRioAdstrack.initGet_adsTrack(context, GAME_ID, UNION_ID, ActionNameOpen,callbackListener);

	}

	/**
	 * Create-time hook kept for the host's lifecycle wiring; setup happens in init.
	 */
	public static void gaeaSDKonCreate(Context context) {
	}

	/**
	 * Google Analytics activity reporting only runs when a property id has been configured.
	 */
	public static void gaeaSDKonStart(Context context) {
		if (!TextUtils.isEmpty(GOOGLEANALYTICSPROPERTY_ID)) {
			GoogleAnalytics.getInstance(context).reportActivityStart(
					(Activity) context);
		}
		// The try block keeps a failing ad SDK or an odd map entry from breaking the host's
		// onStart.
		try {
			if (DalleRio.AdHashMapOpen != null
					&& DalleRio.AdHashMapOpen.containsKey("chartboost")
					&& DalleRio.AdHashMapOpen.get("chartboost")
							.get("AppId") != null) {
				Chartboost.onStart((Activity) context);
				DalleRioLogUtil.i(TAG, "onstart执行");
				DalleRioLogUtil.i(TAG, "chartboost_thread_start:"
						+ Thread.currentThread().getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recreates the start handler only when none exists, so repeated restarts reuse the same one.
	 */
	public static void gaeaSDKonRestart(Context context) {
		if (DalleRio.DalleRioHandlerStart == null) {
			DalleRioHandlerManageUtil.DalleRioStart_HandlerManage(context);
		}
	}

	/**
	 * Keeps a right-docked float button on the right edge after rotation; a left-docked one keeps
	 * its x.
	 */
	public static void gaeaSDKonConfigurationChanged(Context context,Configuration newConfig) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		if(DalleRio.floatView != null && DalleRio.floatView.mPosition != null){
			switch (DalleRio.floatView.mPosition) {
			case Right:
				// For example, turning to a 1920-pixel-wide landscape screen moves the view to x =
				// 1920 before the position update.
				DalleRio.floatView.x = screenWidth;
				break;
			case Left:
				break;
			default:
				break;
			}
			DalleRio.floatView.updateViewPosition();
		}

	}

	/**
	 * Redraws the float button that gaeaSDKonPause removed, using the server and role ids
	 * remembered by createFlowView.
	 */
	public static void gaeaSDKonResume(Context context) {
		if(DalleRio.showFloatBtn){
			DalleRio.creatFloatBtn(context,showFloatBtnServerId,showFloatBtnRoleId,iGaeaFloatViewListener);
		}

		// Only rebuilds the resume handler when it is absent; the message sent below needs it.
		if (DalleRio.DalleRioHandlerResume == null) {
			DalleRioHandlerManageUtil.DalleRioResume_HandlerManage(context);
		}
		try {
			if (DalleRio.AdHashMapOpen != null
					&& DalleRio.AdHashMapOpen.containsKey("chartboost")
					&& DalleRio.AdHashMapOpen.get("chartboost")
							.get("AppId") != null) {
				Chartboost.onResume((Activity) context);
				DalleRioLogUtil.i(TAG, "onResume执行");
				DalleRioLogUtil.i(TAG, "chartboost_thread_start:"
						+ Thread.currentThread().getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every resume posts message 111 to the resume handler.
		Message MobileAppmsg = new Message();
		MobileAppmsg.what = 111;
		DalleRio.DalleRioHandlerResume.sendMessage(MobileAppmsg);
	}

	/**
	 * Removes the floating view while paused but leaves showFloatBtn set, so the next resume
	 * brings it back.
	 */
	public static void gaeaSDKonPause(Context context) {
		DalleRio.removeFloatBtn();
		try {
			if (DalleRio.AdHashMapOpen != null
					&& DalleRio.AdHashMapOpen.containsKey("chartboost")
					&& DalleRio.AdHashMapOpen.get("chartboost")
							.get("AppId") != null) {
				Chartboost.onPause((Activity) context);
				DalleRioLogUtil.i(TAG, "onPause执行");
				DalleRioLogUtil.i(TAG, "chartboost_thread_start:"
						+ Thread.currentThread().getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void gaeaSDKonStop(Context context) {
		if (!TextUtils.isEmpty(GOOGLEANALYTICSPROPERTY_ID)) {
			GoogleAnalytics.getInstance(context).reportActivityStop(
					(Activity) context);
		}
		try {
			if (DalleRio.AdHashMapOpen != null
					&& DalleRio.AdHashMapOpen.containsKey("chartboost")
					&& DalleRio.AdHashMapOpen.get("chartboost")
							.get("AppId") != null) {
				Chartboost.onStop((Activity) context);
				DalleRioLogUtil.i(TAG, "onStop执行");
				DalleRioLogUtil.i(TAG, "chartboost_thread_start:"
						+ Thread.currentThread().getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Tears down SDK state. After this, db, the IabHelpers and floatView are null, and init must
	 * run again before calls that use them.
	 */
	public static void gaeaSDKonDestory(Context context) {
		// Clears showFloatBtn as well as the view, so a later resume does not recreate the button.
		DalleRio.removeFlowView(context);
		if (DalleRio.db != null) {
			DalleRio.db.close();
			DalleRio.db = null;
		}
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
		if (DalleRioGoogleInAppPurchaseV3.mHelper != null) {
			DalleRioGoogleInAppPurchaseV3.mHelper.dispose();
			DalleRioGoogleInAppPurchaseV3.mHelper = null;
		}
		DalleRioLogUtil.i(TAG, "DalleRioNstoreIapPurchaseV2.niapHelper = null");
		if(DalleRioGaeaLoginCenterTwice.dialog !=null){
			DalleRioGaeaLoginCenterTwice.dialog.dismiss();
			DalleRioGaeaLoginCenterTwice.dialog = null;
		}
		if(mSpinner!=null){
			mSpinner.dismiss();
			mSpinner =null;
		}
		if(DalleRioAdstrack.GAEASkuItems!=null){
			DalleRioAdstrack.GAEASkuItems.clear();
			DalleRioAdstrack.GAEASkuItems = null;
		}
		DalleRio.floatView = null;
		DalleRioLogUtil.i(TAG, "DalleRioNstoreIapPurchaseV2.nstoreIaphandler == null");

		// Passing null to removeCallbacksAndMessages drops every pending message and runnable, so
		// no queued work touches the released state.
		if (DalleRio.DalleRioHandlerStart != null) {
			DalleRio.DalleRioHandlerStart.removeCallbacksAndMessages(null);
		}
		if (DalleRio.DalleRioHandlerResume != null) {
			DalleRio.DalleRioHandlerResume.removeCallbacksAndMessages(null);
		}
		if (DalleRio.DalleRioHandler != null) {
			DalleRio.DalleRioHandler.removeCallbacksAndMessages(null);
		}
		try {
			if (DalleRio.AdHashMapOpen != null
					&& DalleRio.AdHashMapOpen.containsKey("chartboost")
					&& DalleRio.AdHashMapOpen.get("chartboost")
							.get("AppId") != null) {
				Chartboost.onDestroy((Activity) context);
				DalleRioLogUtil.i(TAG, "onDestroy执行");
				DalleRioLogUtil.i(TAG, "chartboost_thread_start:"
						+ Thread.currentThread().getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The host must forward its onActivityResult here so that the Google game service,
	 * GaeaAfGameManager and the billing helper see their results. The first two are each wrapped
	 * so one failure does not stop the rest.
	 */
	public static void gaeaOnActivityResult(Context context, int requestCode,
			int resultCode, Intent data) {
		try {
			if (dalleRioGoogleGameService != null) {
				dalleRioGoogleGameService.googleGameServiceOnActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (GaeaAfGameManager.isOpen()) {
				GaeaAfGameManager.getInstance(context).onPelvaNexActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Lets IabHelper finish a purchase flow that googleInAppPurchasev3 started.
		if (mHelper != null) {
			mHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	public static void playGaeaLogo(Context context,
			Boolean bScreenOrientationVertical) {

		// Starts the logo video activity; the boolean extra picks portrait or landscape playback.
		Intent intent = new Intent(context, DalleRioVideoViewActivity.class);
		intent.putExtra(DalleRioVideoViewActivity.KEY_SCREEN_ORIENTATION,
				bScreenOrientationVertical);
		context.startActivity(intent);

	}

	/**
	 * 创建悬浮图标
	 *
	 * @param context
	 * @param floatViewListener
	 */
	public static void createFlowView(Context context, String serverId,String roleId,
			IGaeaFloatViewListener floatViewListener) {
		// Records the request so that resume can redraw the button after a pause.
		DalleRio.showFloatBtn = true;
		DalleRio.showFloatBtnServerId = serverId;
		DalleRio.showFloatBtnRoleId = roleId;
		DalleRio.creatFloatBtn(context,serverId,roleId,floatViewListener);
	}


	/**
	 * Builds the ids of the buttons to show from the floatbtn_ext bits. Id 0 is always first, and
	 * the others follow in the order of the checks below, not in bit order. For example,
	 * floatbtn_ext 0x0B (Qrcode, BBS, Home) gives [0, 6, 1, 4].
	 */
	private static void creatFloatBtn(Context context, String serverId,String roleId,
			IGaeaFloatViewListener floatViewListener){

		List<Integer> idArrayList = new ArrayList<Integer>();
		idArrayList.add(0);
		if ((DalleRioAdstrack.floatbtn_ext & DalleRio.FloatBtnQrcode) == DalleRio.FloatBtnQrcode) {
			idArrayList.add(6);
		}
		if ((DalleRioAdstrack.floatbtn_ext & DalleRio.FloatBtnBBS) == DalleRio.FloatBtnBBS) {
			idArrayList.add(1);
		}
		if ((DalleRioAdstrack.floatbtn_ext & DalleRio.PushMessage) == DalleRio.PushMessage) {
			idArrayList.add(7);
		}
		if ((DalleRioAdstrack.floatbtn_ext & DalleRio.FloatBtn5) == DalleRio.FloatBtn5) {
			idArrayList.add(5);
		}
		if ((DalleRioAdstrack.floatbtn_ext & DalleRio.FloatBtnHome) == DalleRio.FloatBtnHome) {
			idArrayList.add(4);
		}
		if ((DalleRioAdstrack.floatbtn_ext & DalleRio.FloatBtnCS) == DalleRio.FloatBtnCS) {
			idArrayList.add(2);
		}
		if ((DalleRioAdstrack.floatbtn_ext & DalleRio.FloatBtnFB) == DalleRio.FloatBtnFB) {
			idArrayList.add(3);
		}

		// Kept in a static field so that gaeaSDKonResume can pass the same listener when it
		// redraws.
		DalleRio.iGaeaFloatViewListener = floatViewListener;

		// The view itself is built by DalleRioHandler from message 10. The map carries context,
		// ids and the button list, so DalleRioHandler must already exist from init.
		Message msg = new Message();
		msg.what = 10;
		HashMap<String,Object> floatViewMap = new HashMap<String,Object>();
		floatViewMap.put("context", context);
		floatViewMap.put("serverId", serverId);
		floatViewMap.put("roleId", roleId);
		floatViewMap.put("idArrayList", idArrayList);
		msg.obj = floatViewMap;
		DalleRio.DalleRioHandler.sendMessage(msg);
	}



	/**
	 * 移除悬浮图标
	 *
	 * @param context
	 */
	public static void removeFlowView(Context context) {
		// Clearing the flag first stops the next resume from recreating the view.
		DalleRio.showFloatBtn = false;
		removeFloatBtn();
	}

	/**
	 * Does nothing when no view exists, so pause and destroy can call it freely.
	 */
	private static void removeFloatBtn() {
		if (DalleRio.floatView != null) {
			DalleRioLogUtil.i(TAG, "floatview开始移除");
			DalleRio.floatView.removeView();
			DalleRio.floatView = null;
		}
	}

	/**
	 * 直接登录
	 *
	 * @param context
	 * @param username
	 * @param password
	 * @param loginListener
	 */
	public static void login(Context context, String username, String password,
			final ILoginListener loginListener) {
		// Plain username and password login; the request runs on a worker thread.
		Bundle parameters = new Bundle();
		parameters.putString("username", username);
		parameters.putString("password", password);
		// The device id is preferred as udid, and the MAC address is used only when the id is
		// null.
		if (DalleRioUtil.getLocalDeviceId(context) != null) {
			parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
		} else {
			parameters.putString("udid",
					DalleRioUtil.getLocalMacAddress(context));
		}
		parameters.putString("product_id", GAME_ID);
		parameters.putString("union_id", UNION_ID);
		parameters.putString("child_union_id", UNION_SUB_ID);
		parameters.putString("game_code", GAMECODE);
		parameters.putString("v", SDK_VERSION);
		// All four callbacks run on the asyncRequest worker thread, not the UI thread. Network
		// failures map to code -2 for IO, -3 for file not found and -4 for a malformed URL, each
		// with a null data field.
		DalleRio.asyncRequest(API_LOGIN_URL, parameters, "POST",
				new IRequestListener() {

					@Override
					public void onComplete(String response) {
						DalleRioResponse tyr = new DalleRioResponse(response);

						int code = tyr.getCode();
						String message = tyr.getMessage();
						String data = tyr.getData();
						JSONObject jsonObject;
						// The session is stored only when the data field parses and holds both
						// "user_id" and "sign". A parse failure is just logged, and the listener
						// still gets the server's code, message and data.
						try {
							jsonObject = DalleRioUtil.parseJson(data);
							String userid = jsonObject.getString("user_id");
							String token = jsonObject.getString("sign");
							LOGIN_AUTH_USERID = userid;
							LOGIN_AUTH_TOKEN = token;
						} catch (Exception e) {
							DalleRioUtil.logd(TAG, ":Parse Json error:"
									+ e.getMessage());
						}
						loginListener.onComplete(code, message, data);
					}

					@Override
					public void onIOException(IOException ex) {
						loginListener.onComplete(-2, ex.getMessage(), null);

					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						loginListener.onComplete(-3, ex.getMessage(), null);

					}

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						loginListener.onComplete(-4, ex.getMessage(), null);
					}
				});
	}

	// 测试票据
	public static void testTicket(Context context) {
		// Sends a fixed test uid and an RSA-encrypted fixed password through DalleRioTicket; every
		// outcome is only logged, and no caller is notified.
		Bundle parameters = new Bundle();
		String encryptedPassword = DalleRioRsa.rsaEncrypt(context, "123456");
		parameters.putString("uid", "1233333");
		parameters.putString("password", encryptedPassword);
		DalleRioTicket.sendTicket("http://admin.sdkhost.example/cm_commonquery/gameList",
				parameters, "POST", new ITicketRequestListener() {

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						ex.printStackTrace();
					}

					@Override
					public void onJSONException(JSONException e) {
						e.printStackTrace();
					}

					@Override
					public void onIOException(IOException ex) {
						ex.printStackTrace();
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						ex.printStackTrace();
					}

					@Override
					public void onComplete(DalleRioTicket response) {
						int code = response.getCode();
						String message = response.getMessage();
						String sign = response.getSign();
						String sData = response.getSData();

						Log.i(TAG, "response ticket:code=" + code);
						Log.i(TAG, "response ticket:message=" + message);
						Log.i(TAG, "response ticket:sign=" + sign);
						Log.i(TAG, "response ticket:sData=" + sData);
					}
				});
	}

	/**
	 * 注册帐号
	 *
	 * @param context
	 * @param username
	 * @param password
	 * @param loginListener
	 */
	public static void regist(final Context context, String username,
			String password, final ILoginListener loginListener) {

		// Korean Tstore and Nstore builds show an agreement dialog first. Both buttons only log,
		// and the request below is sent right away without waiting for a choice.
		if (LANG.equals("ko-kr") && (PAY_CHANNEL == TstoreMain.CHANNEL_TSTORE_ID || PAY_CHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID)) {
			int icon = DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_ko_kr_icon");
			String title = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ko_kr_registagreement_title"));
			String content = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ko_kr_registagreement_content"));
			String confirmBtnTex = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ko_kr_registagreement_content"));
			String cancelBtnTex = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ko_kr_registagreement_content"));

			GaeaDialog.GaeaConfirmListener gaeaConfirmListener = new GaeaDialog.GaeaConfirmListener() {
				@Override
				public void onConfirm() {
					DalleRioLogUtil.i(TAG, "你选择了确定！");
				}
				@Override
				public void onCancel() {
					DalleRioLogUtil.i(TAG, "你选择了取消！");
				}
			};
			GaeaDialog.gaeaConfirm(context,icon,title,content,confirmBtnTex,cancelBtnTex,gaeaConfirmListener);
		}

		// The parameters match login: credentials, udid with MAC fallback, and the game and
		// channel identifiers.
		Bundle parameters = new Bundle();
		parameters.putString("username", username);
		parameters.putString("password", password);
		if (DalleRioUtil.getLocalDeviceId(context) != null) {
			parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
		} else {
			parameters.putString("udid",
					DalleRioUtil.getLocalMacAddress(context));
		}
		parameters.putString("product_id", GAME_ID);
		parameters.putString("union_id", UNION_ID);
		parameters.putString("child_union_id", UNION_SUB_ID);
		parameters.putString("game_code", GAMECODE);
		parameters.putString("v", SDK_VERSION);

		// Response handling, including notifying loginListener, belongs to
		// DalleRioRegistRequestListener.
		DalleRio.asyncRequest(API_REGIST_URL, parameters, "POST",new DalleRioRegistRequestListener(context,
				loginListener));
	}

	/**
	 * 绑定邮箱
	 *
	 * @param context
	 * @param username
	 * @param password
	 * @param udid
	 * @param bind_accountListener
	 */
	public static void bind(Context context, String username, String password,
			String udid, final IBindAccountListener bind_accountListener) {
		// Binds an email account to the device account given by udid; the request is signed with
		// the current session token.
		Bundle parameters = new Bundle();
		parameters.putString("mob_id", udid);
		parameters.putString("username", username);
		parameters.putString("password", password);
		parameters.putString("product_id", GAME_ID);
		parameters.putString("union_id", UNION_ID);
		parameters.putString("child_union_id", UNION_SUB_ID);
		parameters.putString("game_code", GAMECODE);
		parameters.putString("v", SDK_VERSION);
		parameters.putString("sign", LOGIN_AUTH_TOKEN);
		DalleRio.asyncRequest(BIND_ACCOUNT, parameters, "POST",
				new IRequestListener() {
					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						bind_accountListener.onComplete(-4, ex.getMessage(),
								null);
					}

					@Override
					public void onIOException(IOException ex) {
						bind_accountListener.onComplete(-2, ex.getMessage(),
								null);
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						bind_accountListener.onComplete(-3, ex.getMessage(),
								null);
					}

					@Override
					public void onComplete(String response) {
						DalleRioResponse tyr = new DalleRioResponse(response);
						int code = tyr.getCode();
						String message = tyr.getMessage();
						DalleRioLogUtil.i("info", message);
						String data = tyr.getData();
						JSONObject jsonObject;
						// The session is replaced whenever the data parses, even if code is not 0.
						try {
							jsonObject = DalleRioUtil.parseJson(data);
							String userid = jsonObject.getString("user_id");
							String token = jsonObject.getString("sign");
							LOGIN_AUTH_USERID = userid;
							LOGIN_AUTH_TOKEN = token;
						} catch (Exception e) {
							DalleRioUtil.logd(TAG, ":Parse Json error:"
									+ e.getMessage());
						}
						// On failure the listener gets an empty string, not the raw data, as its
						// third argument.
						if (code == 0) {
							bind_accountListener.onComplete(code, message, data);
						} else {
							bind_accountListener.onComplete(code, message, "");
						}
					}
				});
	}

	/**
	 * 自动注册
	 *
	 * @param context
	 * @param udid
	 * @param loginListener
	 */
	public static void autoRegist(final Context context, String udid,
			final ILoginListener loginListener) {

		// Device-based registration with no user credentials; it sends the local IP and both the
		// detected udid and the caller's udid (as mob_id).
		Bundle parameters = new Bundle();
		parameters.putString("ip", DalleRioUtil.getLocalIpAddress(context));

		if (DalleRioUtil.getLocalDeviceId(context) != null) {
			parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
		} else {
			parameters.putString("udid",
					DalleRioUtil.getLocalMacAddress(context));
		}
		parameters.putString("mob_id", udid);

		parameters.putString("product_id", GAME_ID);
		parameters.putString("union_id", UNION_ID);
		parameters.putString("child_union_id", UNION_SUB_ID);
		parameters.putString("game_code", GAMECODE);
		parameters.putString("clientVersion", SDK_VERSION);

		DalleRioLogUtil.i(TAG, "++++++++++++++++++++++++++++");
		// The sign is MD5 of the trimmed udid, the trimmed GAMECODE and KEY joined together. For
		// example, udid " abc " with GAMECODE "G1" and an empty KEY hashes "abcG1". The udid
		// argument must not be null, because trim is called on it.
		parameters.putString("sign", DalleRioUtil.md5(udid.trim()
				+ GAMECODE.trim() + KEY));
		DalleRioLogUtil.i(TAG, "++++++++++++++++++++++++++++");
		DalleRio.asyncRequest(API_FREGIST_URL, parameters, "POST",new DalleRioAutoRegistRequestListener(context,
				loginListener));
	}

	/**
	 * 判断用户是否已登录
	 *
	 * @return
	 */
	public static boolean isLogin() {
		// Only checks that a token is held locally; it does not ask the server whether the token
		// is still valid.
		if (LOGIN_AUTH_TOKEN == null || LOGIN_AUTH_TOKEN.equals("")) {
			return false;
		} else {

			return true;
		}
	}

	/**
	 * 修改密码
	 *
	 * @param context
	 * @param user_name
	 * @param password
	 * @param oldpwd
	 * @param change_pwdListener
	 */
	public static void changePwd(Context context, String user_name,
			String password, String oldpwd,
			final IChangePwdListener change_pwdListener) {

		// Sends the new and old passwords with the session token as sign; the values are masked in
		// the logs.
		Bundle parameters = new Bundle();
		parameters.putString("username", user_name);
		parameters.putString("password", password);
		parameters.putString("oldpwd", oldpwd);
		parameters.putString("sign", LOGIN_AUTH_TOKEN);

		DalleRioLogUtil.i(TAG, "user_name:" + user_name);
		DalleRioLogUtil.i(TAG, "password:***");
		DalleRioLogUtil.i(TAG, "oldpwd:***");
		DalleRioLogUtil.i(TAG, "sign:***");

		// Network failures are only printed; changePwdListener is not called for them.
		DalleRio.asyncRequest(CHANGE_PWD, parameters, "POST",
				new IRequestListener() {

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						ex.printStackTrace();
					}

					@Override
					public void onIOException(IOException ex) {
						ex.printStackTrace();
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						ex.printStackTrace();
					}

					@Override
					public void onComplete(String response) {

						DalleRioLogUtil.i("DalleRio", "change_pwd:" + response);
						// The listener gets the numeric code parsed from the string "code". A body
						// that is not JSON, lacks a field or has a non-numeric code goes to
						// DalleRioExceptionUtil instead, and the listener is not called.
						try {
							JSONObject jsonObj = new JSONObject(response);
							String code = jsonObj.getString("code");
							String message = jsonObj.getString("message");
							DalleRioLogUtil.i("DalleRio", "change_pwd_code:" + code);
							DalleRioLogUtil.i("DalleRio", "change_pwd_msg:" + message);
							change_pwdListener.onComplete(Integer.parseInt(code),
									message);

						} catch (Exception e) {
							DalleRioExceptionUtil.handle(e);
						}

					}
				});

	}

	/**
	 * 自定义的登录方式
	 *
	 * @param context
	 * @param gaeaLoginCenterListener
	 */
	public static void gaeaLoginCenter(Context context, IGaeaLoginCenterListener gaeaLoginCenterListener) {
		// Stored before the message is sent so that the login center built by DalleRioHandler
		// reports through it.
		iGaeaLoginCenterListener = gaeaLoginCenterListener;
		Message msg = new Message();
		msg.what = 8;
		msg.obj = context;
		DalleRioHandler.sendMessage(msg);
		// Shows a Chartboost interstitial at the "Before Login" placement whenever Chartboost is
		// configured.
		if (DalleRio.AdHashMapOpen != null
				&& DalleRio.AdHashMapOpen.containsKey("chartboost")
				&& DalleRio.AdHashMapOpen.get("chartboost")
				.get("AppId") != null) {
			Chartboost.showInterstitial("Before Login");
			DalleRioLogUtil.i(TAG, "charboost 交叉广告位置  Before Login");
		}
	}

	// 登录中心注销
	public static void gaeaLoginCenterLogout(Context context,
										ILogoutListener gaeaLogoutListener) {
		DalleRioGaeaLogout.logout(context, gaeaLogoutListener);
	}
	/**
	 * Notice
	 *
	 * @param context
	 */
	public static void gaeaNotice(Context context){
		DalleRioGaeaNotice.dalleRioNotice(context);
	}

	/**
	 * 事件记录接口
	 */
	public static void gaeaAddEvent(Context context, int event_code, final IGaeaAddEventLogListener gaeaAddEventLog) {
		DalleRioAddEventLog.dalleRioAddEventLog(context, event_code, gaeaAddEventLog);

	}

	// 悬浮框登录
	public static void popuowindowLoginCenter(Context context,	final IPopupwindowLoginCenterListener choose_skinListener) {
		DalleRioPopupwindowLoginCenter.popupLoginCenter(context,choose_skinListener);
	}


	/**
	 * Each LOGIN_CHANNEL has its own logout path; for a channel other than 13, 24 or 10,
	 * Logout_Listener is never called.
	 */
	public static void logout(Context context,final ILogoutListener Logout_Listener) {
		// Google game service logout reports success at once, without waiting for the service.
		if (LOGIN_CHANNEL == 13) {
			gaeaGoogleGameServiceLogout();
			Logout_Listener.onComplete(0, "注销成功");
		} else if (LOGIN_CHANNEL == 24) {
			GaeaAfGameManager.getInstance(context).pelvaNexUnAuthorize(new IGaeaAfResponseHandler() {
				@Override
				public void onSuccess(int resultCode, String resultMessage, String resultData) {
					Logout_Listener.onComplete(0, "注销成功");
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onError(int errorCode, String errorMessage) {
					Logout_Listener.onComplete(1, "注销失败");
				}
			});
		}else if (LOGIN_CHANNEL == 10) {
			// Reset so that values left over from an earlier call cannot turn this logout into a
			// failure.
			logout_type = logout_name = logout_pwd = null;
			db.delete_account();
			db.delete_gaeaaccount();
			db.delete_gaeaaccountTwice();
			try {
				// Reads back the account table after the deletes; the last row read wins. Success
				// is reported only when no name and password remain. For example, one row left
				// behind gives code 1.
				db_account = db.select_account_Cursor();
				for (int i = 0; i < db_account.getCount(); i++) {
					if (db_account != null) {
						while (db_account.moveToNext()) {

							int nameColumnIndex_type = db_account.getColumnIndex("type");
							int nameColumnIndex_name = db_account.getColumnIndex("account");
							int nameColumnIndex_pwd = db_account.getColumnIndex("pwd");

							logout_type = db_account.getString(nameColumnIndex_type);
							logout_name = db_account.getString(nameColumnIndex_name);
							logout_pwd = db_account.getString(nameColumnIndex_pwd);

							Log.d(TAG, logout_type);
							Log.d(TAG, logout_name);
							Log.d(TAG, "pwd:***");
						}
					}
				}
				if(logout_name == null && logout_pwd == null){
					// Nulling the token makes isLogin return false.
					LOGIN_AUTH_TOKEN = null;
					Logout_Listener.onComplete(0, "注销成功");
				}else{
					Logout_Listener.onComplete(1, "注销失败");
				}
			} catch (Exception e) {
				// On an exception the listener is not called, and the cursor is still closed
				// below.
				DalleRioExceptionUtil.handle(e);
			} finally {
				if (db_account != null) {
					db_account.close();
				}
			}

		}
	}

	/**
	 * 自定义Twitter   SDK
	 * @param context
	 * @param shareText
	 * @param bitmap
	 */
	public static void handleTwitterHandler(final Context context, final String shareText,
			final Bitmap bitmap) {
			// Each call replaces twitterHandler, capturing this call's text and bitmap. The
			// no-argument Handler binds to the calling thread's Looper, so callers need a Looper
			// thread such as the UI thread. The message's obj is the URL, and what picks
			// authorization (1), picture share (2) or status share (3).
			twitterHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						String url = (String) msg.obj;
						new DalleRioTwitterHttpAuthorizationObject((Activity) context,url,
								DalleRio.iTwitterLoginListener).show();
						break;
					case 2:
						String urlShare = (String) msg.obj;
						new DalleRioTwitterHttpSharePicObject((Activity) context,urlShare,
								shareText, bitmap, DalleRio.iTwitterShareListener)
								.show();
						break;
					case 3:
						String urlShareText = (String) msg.obj;
						new DalleRioTwitterHttpShareStatusObject((Activity) context,urlShareText,
								shareText, DalleRio.iTwitterShareListener)
								.show();
						break;
					default:
						break;

					}
				}
			};

	}
	/**
	 * Gaea Twitter   SDK
	 * @param context
	 * @param shareText
	 * @param bitmap
	 */
	public static void gaeaHandleTwitterHandler(final Context context, final String shareText,
			final Bitmap bitmap) {
			// Same dispatch as handleTwitterHandler, except that authorization reports to
			// DalleRioGaeaLoginCenter.igaeaLoginCenterListener instead of iTwitterLoginListener.
			gaeaTwitterHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						String url = (String) msg.obj;
						DalleRioLogUtil.i(TAG, "进入twitter授权");
						DalleRioLogUtil.i(TAG, "进入授权url:"+url);
						new DalleRioGaeaTwitterHttpAuthorizationObject(
								(Activity) context, url, DalleRioGaeaLoginCenter.igaeaLoginCenterListener).show();
						break;
					case 2:
						String urlShare = (String) msg.obj;
						new DalleRioTwitterHttpSharePicObject((Activity) context,urlShare,
								shareText, bitmap, DalleRio.iTwitterShareListener)
								.show();
						break;
					case 3:
						String urlShareText = (String) msg.obj;
						new DalleRioTwitterHttpShareStatusObject((Activity) context,urlShareText,
								shareText, DalleRio.iTwitterShareListener)
								.show();
						break;
					default:
						break;

					}
				}
			};

	}

	public static void twitterHttpLogin(Context context,
			ITwitterLoginListener twitterLoginListener) {
		// The listener and handler are installed before the token request; login needs no text or
		// bitmap.
		iTwitterLoginListener = twitterLoginListener;
		DalleRio.handleTwitterHandler(context, "", null);
		// With no consumer key the call only logs and stops, and the listener is not notified.
		if (DalleRioAdstrack.oauthConsumerKey_twitter == null) {
			DalleRioLogUtil.i(TAG, "不支持twitter登录");
		} else {
			DalleRioTwitterHttpRequest.twitterRequestForToken(
					context, 1);
		}

	}

	/**
	 * 自定义twitter分享图片
	 *
	 * @param context
	 * @param shareText
	 * @param bitmap
	 * @param twitterShareListener
	 */
	public static void twitterHttpSharePic(Context context, String shareText,
			Bitmap bitmap, ITwitterShareListener twitterShareListener) {
		// When no consumer key is held yet, the Twitter config is loaded from the union-config
		// table. isHaveColumn returning true is treated as "no stored data": the method returns
		// without calling the listener.
		if (DalleRioAdstrack.oauthConsumerKey_twitter == null) {

			if (db.isHaveColumn(DalleRioUnionConfig.segment,
					DalleRioUnionConfig.twitter_channel)) {
				DalleRioLogUtil.i(TAG, "数据库中没有Twitter数据");
				return;
			} else {
				DalleRioLogUtil.i(TAG, "sqlite中有twitter对应的数据");
				HashMap<?, ?> map = DalleRioDBHelper
						.select_defaultunionConfig_allvalue(
								DalleRioUnionConfig.segment,
								DalleRioUnionConfig.twitter_channel);
				// Stored fields number1, number2 and number3 become the consumer key, consumer
				// secret and callback, so later shares skip the database.
				DalleRioAdstrack.oauthConsumerKey_twitter = map.get("number1")
						.toString();
				DalleRioAdstrack.oauthConsumerSecret_twitter = map.get("number2")
						.toString();
				DalleRioAdstrack.oauthCallback_twitter = map.get("number3")
						.toString();
				DalleRioLogUtil.i(TAG, "从数据库取twitter数据："
						+ map.get("number1").toString());
				DalleRioLogUtil.i(TAG, "从数据库取twitter数据："
						+ map.get("number2").toString());
				DalleRioLogUtil.i(TAG, "从数据库取twitter数据："
						+ map.get("number3").toString());
			}
		}
		// Passes 2 to request a picture share, where login passes 1 and text sharing passes 3.
		iTwitterShareListener = twitterShareListener;
		DalleRio.handleTwitterHandler(context, shareText, bitmap);
		DalleRioTwitterHttpRequest.twitterRequestForToken(
				context, 2);
	}

	/**
	 * 自定义twitter分享文本
	 *
	 * @param context
	 * @param shareText
	 * @param twitterShareListener
	 */
	public static void twitterHttpShareText(Context context, String shareText,
			ITwitterShareListener twitterShareListener) {
		// Same config fallback as twitterHttpSharePic; a true isHaveColumn result ends the call
		// silently.
		if (DalleRioAdstrack.oauthConsumerKey_twitter == null) {
			if ( db.isHaveColumn(DalleRioUnionConfig.segment,
					DalleRioUnionConfig.twitter_channel)) {
				DalleRioLogUtil.i(TAG, "数据库中没有Twitter数据");
				return;
			}else {
				DalleRioLogUtil.i(TAG, "sqlite中有twitter对应的数据");
				HashMap<?, ?> map = DalleRioDBHelper
						.select_defaultunionConfig_allvalue(
								DalleRioUnionConfig.segment,
								DalleRioUnionConfig.twitter_channel);
				DalleRioAdstrack.oauthConsumerKey_twitter = map.get("number1")
						.toString();
				DalleRioAdstrack.oauthConsumerSecret_twitter = map.get("number2")
						.toString();
				DalleRioAdstrack.oauthCallback_twitter = map.get("number3")
						.toString();
				DalleRioLogUtil.i(TAG, "从数据库取twitter数据："
						+ map.get("number1").toString());
				DalleRioLogUtil.i(TAG, "从数据库取twitter数据："
						+ map.get("number2").toString());
				DalleRioLogUtil.i(TAG, "从数据库取twitter数据："
						+ map.get("number3").toString());
			}
		}
		iTwitterShareListener = twitterShareListener;
		DalleRio.handleTwitterHandler(context, shareText, null);
		DalleRioTwitterHttpRequest.twitterRequestForToken(
				context, 3);
	}

	// 自定义google登录
	public static void googlePlusHttpLogin(Context context,
			final IGooglePlusLoginListener googlePlusLoginListener) {
		// Adapts the login-center callback to the Google+ listener, moving the type from the first
		// argument to the last.
		IGaeaLoginCenterListener loginListener = new IGaeaLoginCenterListener() {
			@Override
			public void onComplete(String type, int code, String message, String data) {
				googlePlusLoginListener.onComplete(code, message, data, type);
			}
		};
		// The returned authorization URL is shown in a dialog that reports to the same adapter.
		String url = DalleRioGaeaGoogleHttpRequest.requestForCode(context,
				loginListener);
		new DalleRioGaeaGoogleHttpAuthoOjbect((Activity) context,url,
				loginListener).show();
	}

	/**
	 * 支付sdk
	 *
	 * @param context
	 * @param productId
	 * @param productName
	 * @param productPrice
	 * @param payFlag
	 * @param serverId
	 * @param pay_ext
	 * @param gaeaPayListener
	 */
	public static void gaeaPay(final Context context, final String productId,
			final String productName, final String productPrice, int payFlag,
			final String serverId, final String pay_ext, final IGaeaPayListener gaeaPayListener){
		// Tstore and Nstore ask for confirmation first. Confirm continues to pay, and cancel
		// reports -1 with "onCancel".
		if (PAY_CHANNEL == TstoreMain.CHANNEL_TSTORE_ID
				|| PAY_CHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID) {
			int icon = DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_beforepay_icon");
			String title = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ko_kr_beforepay_title"));
			// The dialog text comes from the per-item prompt map; payFlag selects which half of a
			// "first|second" prompt is used.
			String content = getPayprompted(payFlag, productId);
			String confirmBtnTex = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ko_kr_beforepay_confirmtex"));
			String cancelBtnTex = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ko_kr_beforepay_canceltex"));

			GaeaDialog.GaeaConfirmListener gaeaConfirmListener = new GaeaDialog.GaeaConfirmListener() {
				@Override
				public void onConfirm() {
					DalleRioLogUtil.i(TAG, "你选择了确定！");
					pay(context, productId,productName, productPrice, serverId, pay_ext, gaeaPayListener);
				}
				@Override
				public void onCancel() {
					gaeaPayListener.onComplete(-1,"onCancel");
					DalleRioLogUtil.i(TAG, "你选择了取消！");
				}
			};
			GaeaDialog.gaeaConfirm(context,icon,title,content,confirmBtnTex,cancelBtnTex,gaeaConfirmListener);
		}else {
			// Japanese Google Play purchases pass the monthly age limit first. A false result
			// shows nothing more here and reports code 1 with "purchase beyond limits".
			if("ja-jp".equals(LANG) && PAY_CHANNEL == DalleRio.GOOGLEPLAYV3PAYMENT){
				boolean isPurchaseBeyond = false;
				// ageGroup comes from what DalleRioAgeCollectDialog stored, so gaeaAgeGroupCheck
				// normally runs before this.
				isPurchaseBeyond = checkPayamountByAge(context, DalleRioAgeCollectDialog.ageGroup,productPrice);
				if(isPurchaseBeyond){
					pay(context,productId,productName,productPrice,serverId,  pay_ext,gaeaPayListener);
				} else {
					gaeaPayListener.onComplete(1, "purchase beyond limits");
				}
			}else {
				pay(context,productId,productName,productPrice,serverId,pay_ext,gaeaPayListener);
			}
		}
	}

	private static void pay(Context context, final String productId,
			final String productName, final String productPrice, final String serverId,
			final String pay_ext,final IGaeaPayListener gaeaPayListener){
		// Overwrites the shared listener and payInfo. Starting a second purchase before the first
		// finishes sends the first result to the second caller.
		DalleRio.gaeaPayListener = gaeaPayListener;
		if (payInfo == null) {
			payInfo = new GaeaPayInfo();
		}
		payInfo.setContext(context);
		payInfo.setProductCode(productId);
		payInfo.setPay_ext(pay_ext);
		payInfo.setProductPrice(productPrice);
		payInfo.setServerId(serverId);
		payInfo.setAppId(DalleRio.GAME_ID);
		payInfo.setProductName(productName);

		// A new random 10-character transaction id for every attempt.
		payInfo.setTid(DalleRioUtil.randomString(10));
		payInfo.setBPinfo(GAEAPAYMENT_CALLBACK_URL);

		// Each store branch writes its channel id into cid and records a START pay mark with
		// "no_orderId" before launching the store. A PAY_CHANNEL outside these four branches does
		// nothing, and the listener is never called.
		if (PAY_CHANNEL == DalleRio.GOOGLEPLAYV3PAYMENT) {
			payInfo.setCid("13");
			DalleRioPurchasePayMark.dallerioPurchasePayMark(payInfo,"no_orderId",DalleRioPurchasePayMark.START);

			googlePlayV3(payInfo);

		} else if (PAY_CHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID) {
			payInfo.setCid("20");
			DalleRioPurchasePayMark.dallerioPurchasePayMark(payInfo, "no_orderId", DalleRioPurchasePayMark.START);
			nstoreIapV2(payInfo);

		} else if (PAY_CHANNEL == TstoreMain.CHANNEL_TSTORE_ID) {
			payInfo.setCid("21");
			DalleRioPurchasePayMark.dallerioPurchasePayMark(payInfo, "no_orderId", DalleRioPurchasePayMark.START);
			// Tstore purchases replace the game id with TstoreMain.TSTORE_APP_ID.
			payInfo.setAppId(TstoreMain.TSTORE_APP_ID);
			tstorePay(payInfo);

		}else if (PAY_CHANNEL == 25) {
			// Channel 25 uses the web purchase page and relays its result to gaeaPayListener
			// unchanged; context must be an Activity.
			DalleRio.webPurchase((Activity) context,  pay_ext ,
					productId , serverId,
					new IPurchaseListener() {
						@Override
						public void onComplete(int code, String message) {
							gaeaPayListener.onComplete(code,message);
						}
					});

		}

	}

	private static void tstorePay(final GaeaPayInfo payInfo){

	}

	/**
	 * Google Play V3 channel id. It is also PAY_CHANNEL's default and matches the cid "13" that
	 * pay writes.
	 */
	public static final int GOOGLEPLAYV3PAYMENT = 13;

	public static void googlePlayV3(final GaeaPayInfo payInfo)
	{
		// The context stored in payInfo starts the billing activity, with product, extension data
		// and server id as extras.
		Intent intent = new Intent(payInfo.getContext(),DalleRioGooglePlayV3Activity.class);
		intent.putExtra("productId", payInfo.getProductCode());
		intent.putExtra("pay_ext", payInfo.getPay_ext());
		intent.putExtra("serverId", payInfo.getServerId());
		payInfo.getContext().startActivity(intent);

	}



	public static void nstoreIapV2(final GaeaPayInfo payInfo) {
			Intent intent = new Intent(payInfo.getContext(),
					GaeaNstoreIapV2PaymentActivity.class);
			intent.putExtra("productId", payInfo.getProductCode());
			intent.putExtra("pay_ext", payInfo.getPay_ext());
			intent.putExtra("serverId", payInfo.getServerId());
			// Unlike the Google Play path, the Nstore activity also receives the price as
			// pay_amount.
			intent.putExtra("pay_amount", payInfo.getProductPrice());
			payInfo.getContext().startActivity(intent);
	}

	/**
	 * 进入充值页面
	 */
	public static void webPurchase(final Activity context, String pay_ext,
			String item, String server_id,
			final IPurchaseListener web_purchaseListener) {
		// Builds a URL into the web user center that jumps to the payment page, with the session
		// in the query, and opens it in DalleRioWebviewPurchase.
		PURCHASE_LISTENER = web_purchaseListener;
		String mcc = DalleRioUtil.getLocalSimOperator(context);
		String network = DalleRioUtil.getLocalNetwordTypeName(context);
		String mac = DalleRioUtil.getLocalMacAddress(context);
		Bundle parameters = new Bundle();
		parameters.putString("item", item);
		parameters.putString("pid", GAME_ID);
		parameters.putString("sid", server_id);
		parameters.putString("mcc", mcc);
		parameters.putString("mac", mac);
		parameters.putString("network", network);

		parameters.putString("pay_ext", pay_ext);
		parameters.putString("v", SDK_VERSION);
		parameters.putString("union_id", UNION_ID);
		parameters.putString("child_union_id", UNION_SUB_ID);
		parameters.putString("game_code", GAMECODE);
		parameters.putString("lang", DalleRio.LANG);

		// For zh-cn, three specific SIM operator codes are each replaced by a fixed code before
		// being sent as is_mut; any other value, including null or empty, is sent as read.
		if (DalleRio.LANG.equals("zh-cn")) {
			String is_mut = DalleRioUtil.getLocalSimOperator(context);
			DalleRioLogUtil.i(TAG, "当前设备的SIM卡提供商：" + is_mut);
			if ((is_mut != null) && (!is_mut.equals(""))
					&& (is_mut.equals("46001"))) {
				is_mut = "10010";
			} else if ((is_mut != null) && (!is_mut.equals(""))
					&& (is_mut.equals("46002"))) {
				is_mut = "10086";
			} else if ((is_mut != null) && (!is_mut.equals(""))
					&& (is_mut.equals("46003"))) {
				is_mut = "10000";
			}
			parameters.putString("is_mut", is_mut);

		}

		// Result looks like base?uid=U&token=T&jumpto=/pay/mpay&item=...; encodeUrl supplies the
		// remaining parameters, and languageCode is appended last.
		String url = WEB_USERCENTER_URL + "?uid=" + LOGIN_AUTH_USERID
				+ "&token=" + LOGIN_AUTH_TOKEN + "&jumpto="
				+ "/pay/mpay&" + DalleRioUtil.encodeUrl(parameters);

		DalleRioLogUtil.i(TAG, "purchase_url:" + url);
		Intent intent = new Intent(context,
				DalleRioWebviewPurchase.class);
		intent.putExtra("purchase_url", url + "&languageCode=" + languageCode);
		context.startActivity(intent);
	}

	/**
	 * 个人中心
	 *
	 * @param context
	 * @param serverId
	 * @param rid
	 * @param person_centerListener
	 */
	public static void webPersonCenter(final Context context,
			String serverId,String rid,
			IWebPersonCenterListener person_centerListener) {
		// Opens the user-center web page at its email section; the listener is kept statically for
		// the web view to report through.
		web_Person_CenterListener = person_centerListener;
		String network = DalleRioUtil.getLocalNetwordTypeName(context);

		Bundle parameters = new Bundle();
		parameters.putString("pid", DalleRio.GAME_ID);
		parameters.putString("uid", LOGIN_AUTH_USERID);
		parameters.putString("serverId", serverId);
		parameters.putString("token", LOGIN_AUTH_TOKEN);
		parameters.putString("clientVersion", ClientVersion);
		parameters.putString("SDKVersion", SDK_VERSION);
		parameters.putString("rid", rid);
		parameters.putString("network", network);
		parameters.putString("product_id", GAME_ID);
		// The page to open inside the user center.
		parameters.putString("jumpto", "/user/email");

		String url = WEB_USERCENTER_URL + "?"
				+ DalleRioUtil.encodeUrl(parameters);
		Intent intent = new Intent(context,
				DalleRioWebviewPersonCenter.class);
		intent.putExtra("personcenter_url", url + "&languageCode="
				+ languageCode);
		context.startActivity(intent);
	}

	public static void googleInAppPurchasev3(final Context context, final String productId,
			final String serverId, final String pay_ext) {
		try {
			// Loading dialog shown while billing setup runs; this method never dismisses it.
			mSpinner_googleplay = new ProgressDialog(context);
			mSpinner_googleplay.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mSpinner_googleplay.setMessage("Loading...");
			mSpinner_googleplay.show();
			Log.d(TAG, "Creating IAB helper." + productId);
			// A key already loaded from the network wins. Otherwise the stored Google Play key is
			// used; here isHaveColumn returning false is the case that means stored data exists,
			// as in the Twitter paths. If neither source has a key, IabHelper gets null.
			if (DalleRioAdstrack.google_play_key == null) {
				if (!db.isHaveColumn(DalleRioUnionConfig.segment,
						DalleRioUnionConfig.googleplay_channel)) {
					DalleRioLogUtil.i(TAG, "sqlite中有googleplay对应的数据");
					HashMap<?, ?> map = DalleRioDBHelper
							.select_defaultunionConfig_allvalue(
									DalleRioUnionConfig.segment,
									DalleRioUnionConfig.googleplay_channel);
					DalleRioAdstrack.google_play_key = map.get("number1")
							.toString();
					DalleRioLogUtil.i(TAG, "从数据库取googleplay数据："
							+ map.get("number1").toString());
				}
			} else {
				DalleRioLogUtil.i(TAG, "从网络取googleplay对应的数据");
				DalleRioLogUtil.i(TAG, "从网络取googleplay对应的数据："
						+ DalleRioAdstrack.google_play_key);
			}
			// Replaces any earlier helper in mHelper, the field that gaeaOnActivityResult forwards
			// billing results to.
			mHelper = new IabHelper(context, DalleRioAdstrack.google_play_key);
			mHelper.enableDebugLogging(true);
			Log.d(TAG, "Starting setup.");
			// Purchase continues in DalleRioClosure14 after setup, which gets product, extension
			// data, server id and context.
			mHelper.startSetup(new DalleRioClosure14(productId, pay_ext, serverId, context));
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}
	}

	public static boolean verifyDeveloperPayload(Purchase p) {

		return true;
	}

	public interface IGaeaRoleList {
		public void onComplete(int code, String message);
	}

	public interface IServerListListener {
		public void oncomplete(int code, String message);
	}

	public interface IWebPersonCenterListener {
		public void oncomplete(int code, String message);

	}

	public interface IWebfaceBookInvateListener {
		public void oncomplete(int code, String message);

	}

	public interface IGaeaFloatViewListener {
		public void oncomplete(int code, String message);
	}

	public interface IGaeaLoginCenterListener {
		public void onComplete(String type, int code, String message,
				String data);

	}

	public interface IFaceBookLoginListener {
		public void onComplete(int code, String message, String data, String extra);
	}

	public interface IWeixinLoginListener {
		public void onComplete(int code, String message, String data, String extra);
	}

	public interface IFacebookShareListener {
		public void onComplete(int code, String message);
	}

	public interface ISinaShareListener {
		public void onComplete(int code, String message);
	}

	public interface IQQShareListener {
		public void onComplete(int code, String message);
	}

	public interface IQQWeiboShareListener {
		public void onComplete(int code, String message);
	}

	public interface ITwitterLoginListener {
		public void onComplete(int code, String message, String data,
				String extra);
	}

	public interface ITwitterShareListener {
		public void onComplete(int code, String message);
	}

	public interface GaeaBindEmailListener {
		public void onComplete(String type, int code, String message,
				String data);
	}

	public interface IGooglePlusLoginListener {
		public void onComplete(int code, String message, String data,
				String extra);
	}

	public interface IPopupwindowLoginCenterListener {
		public void onComplete(String type, int code, String message,
				String data);
	}

	public interface ILoginListener {
		public void onComplete(int code, String message, String data);
	}

	public interface ILogoutListener {
		public void onComplete(int code, String message);
	}

	public interface IGaeaAgeGroupCheckListener {
		public void onComplete(int code, String message);
	}

	public interface IGaeaAddEventLogListener {
		public void onComplete(int code, String message);
	}

	public interface IGaeaPayListener {
		public void onComplete(int code, String message);
	}

	/**
	 * Callback shape for GaeaAfGameManager calls; logout through channel 24 maps onSuccess to code
	 * 0 and onError to code 1.
	 */
	public interface IGaeaAfResponseHandler {
		public void onError(int errorCode, String errorMessage);

		public void onStart();

		public void onSuccess(int resultCode, String resultMessage, String resultData);
	}

	/**
	 * Names for analytics trackers.
	 */
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	public interface IPurchaseListener {
		public void onComplete(int code, String message);
	}

	public interface IChangePwdListener {
		public void onComplete(int code, String message);
	}

	public interface IBindAccountListener {
		public void onComplete(int code, String message, String data);
	}

	public interface IQQLoginListener {
		public void onComplete(int code, String message, String data,
				String extra);
	}

	public interface ISinaLoginListener {
		public void onComplete(int code, String message, String data,
				String extra);
	}

	/**
	 * Results of init, passed through to ad-tracking setup.
	 */
	public interface IInitCallbackListener {
		// 初始化完成
		public void onComplete(int code,String message);

		public void onFailed(int code,String message);
	}

	/**
	 * Exactly one of these is called per request unless the URL is empty, and all of them run on
	 * asyncRequest's worker thread.
	 */
	public interface IRequestListener {
		public void onComplete(String response);

		public void onFileNotFoundException(FileNotFoundException e);

		public void onIOException(IOException e);

		public void onMalformedURLException(MalformedURLException e);
	}

	public interface ITicketRequestListener {
		public void onComplete(DalleRioTicket response);

		public void onFileNotFoundException(FileNotFoundException e);

		public void onIOException(IOException e);

		public void onJSONException(JSONException e);

		public void onMalformedURLException(MalformedURLException e);
	}

	/**
	 * Runs one HTTP request on a new thread and reports to requestListener on that thread, so
	 * listeners must move UI work to the main thread themselves.
	 */
	public static void asyncRequest(final String requestUrl, final Bundle parameters,final String httpMethod, final IRequestListener requestListener) {
		DalleRioLogUtil.i(TAG, "asyncRequest start");
		// An empty URL is only logged, and the listener is never called.
		if (TextUtils.isEmpty(requestUrl)) {
			DalleRioUtil.logd(TAG, "Async request url is empty.");
		} else {
			new Thread() {
				@Override
				public void run() {
					// Gives the worker thread a Looper so that code in the callbacks can create
					// Handlers or Toasts.
					Looper.prepare();
					String resp = null;
					try {
						resp = DalleRioUtil.openUrl(requestUrl,
								httpMethod, parameters, "");
						requestListener.onComplete(resp);
					} catch (FileNotFoundException ex) {
						// FileNotFoundException and MalformedURLException are caught before
						// IOException because both are IOException subclasses; in the other order
						// they would land in onIOException.
						DalleRioUtil.logd(TAG, "onFileNotFoundException:"
								+ ex.getMessage());
						requestListener.onFileNotFoundException(ex);
					} catch (MalformedURLException ex) {
						DalleRioUtil.logd(TAG,
								"MalformedURLException:" + ex.getMessage());
						requestListener.onMalformedURLException(ex);
					} catch (IOException ex) {
						DalleRioUtil.logd(TAG, "IOException:" + ex.getMessage());
						requestListener.onIOException(ex);
					} catch (TimeoutException e) {
						// A timeout is reported as an IOException that wraps it, so listeners need
						// no separate timeout callback.
						DalleRioUtil.logd(TAG,
								"TimeoutException:" + e.getMessage());
						requestListener.onIOException(new IOException(e));
					} catch (Exception e) {
						e.printStackTrace();
						// resp is non-null only if openUrl returned, which means the exception
						// came from the listener's own onComplete. In that case it is not reported
						// again as an IO failure.
						if (resp == null) {
							requestListener.onIOException(new IOException(e));
						}
					}
					// quitSafely before loop lets loop deliver the messages already due, such as
					// those posted by a Toast in a callback, and then return, so the thread can
					// end.
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			}.start();
		}
	}




	/**
	 * Toast显示
	 *
	 * @param context
	 * @param str
	 */
	public static void ShowToast(Context context, String str) {
		// Long toast for any string; Toast needs a thread with a Looper.
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Toast显示
	 *
	 * @param cont
	 * @param msg
	 */
	public static void ToastMessage(Context cont, int msg) {
		// The int overload takes a string resource id, not a number to display.
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toast显示
	 *
	 * @param cont
	 * @param msg
	 */
	public static void ToastMessage(Context cont, String msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toast显示
	 *
	 * @param cont
	 * @param msg
	 * @param time
	 */
	public static void ToastMessage(Context cont, String msg, int time) {
		Toast.makeText(cont, msg, time).show();
	}


	/**
	 * Reports a store-completed purchase. It fills the server request, normalizes amount and
	 * currency, sends analytics to Facebook, Tune, Google Analytics and AdWords, and then posts
	 * the receipt to GAEAPAYMENT_CALLBACK_URL. The server's reply decides what the game is told.
	 */
	public static void gaeaPayment_ConsumeFinish(final Context context,
			final GaeaOrderInfo gaeaOrderInfo) {

		DalleRioLogUtil.i(TAG, "Consumption successful. Provisioning.");

		Bundle parameters = new Bundle();
		parameters.putString("uid", DalleRio.LOGIN_AUTH_USERID);
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("appid", gaeaOrderInfo.getAppId());
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", DalleRio.SDK_VERSION);
		parameters.putString("sign", DalleRio.LOGIN_AUTH_TOKEN);

		parameters.putString("pay_ext", gaeaOrderInfo.getPay_ext());
		parameters.putString("cid", gaeaOrderInfo.getCid());
		parameters.putString("pay_amount", gaeaOrderInfo.getPay_amount());
		parameters.putString("pay_currency", gaeaOrderInfo.getPay_currency());
		parameters.putString("server_id", gaeaOrderInfo.getServerId());

		parameters.putString("item", gaeaOrderInfo.getProductCode());
		parameters.putString("package_name", gaeaOrderInfo.getPackageName());
		parameters.putString("orderId", gaeaOrderInfo.getOrderId());
		parameters.putString("token", gaeaOrderInfo.getToken());
		parameters.putString("nonce", gaeaOrderInfo.getNonce());
		parameters.putString("signdata", gaeaOrderInfo.getE_receipt());
		// Nstore orders (cid "20") also tell the server they use version 2 of that store's API.
		if ("20".equals(parameters.getString("cid"))) {
			parameters.putString("nstore_v", "2");
		}
		// Normalization for the analytics events. An empty currency becomes "USD", an empty amount
		// becomes "0.00", and "KER" becomes "KRW". For example, ("KER", "") gives ("KRW", "0.00").
		pay_currency = gaeaOrderInfo.getPay_currency();
		pay_amount = gaeaOrderInfo.getPay_amount();
		if(TextUtils.isEmpty(pay_currency)){
			pay_currency = "USD";
		}
		if(TextUtils.isEmpty(pay_amount) ){
			pay_amount = "0.00";
		}
		if ("KER".equals(pay_currency)) {
			pay_currency = "KRW";
		}
		Log.i(TAG, "2222222222");
		Log.i(TAG, "uid:" + DalleRio.LOGIN_AUTH_USERID);
		Log.i(TAG, "product_id:" + DalleRio.GAME_ID);
		Log.i(TAG, "union_id:" + DalleRio.UNION_ID);
		Log.i(TAG, "child_union_id:" + DalleRio.UNION_SUB_ID);
		Log.i(TAG, "game_code:" + DalleRio.GAMECODE);
		Log.i(TAG, "sdk:" + DalleRio.SDK_VERSION);
		Log.i(TAG, "sign:***");
		Log.i(TAG, "server_id:" + gaeaOrderInfo.getServerId());
		Log.i(TAG, "item:" + gaeaOrderInfo.getProductCode());
		Log.i(TAG, "package_name:" + gaeaOrderInfo.getPackageName());
		Log.i(TAG, "orderId:" + gaeaOrderInfo.getOrderId());
		Log.i(TAG, "token:" + gaeaOrderInfo.getToken());
		Log.i(TAG, "signdata:" + gaeaOrderInfo.getE_receipt());
		Log.i(TAG, "appid:" + gaeaOrderInfo.getAppId());


		// Japanese Google Play purchases add to the stored monthly total here, before the server
		// has confirmed the order.
		if ("ja-jp".equals(LANG) && PAY_CHANNEL == GOOGLEPLAYV3PAYMENT) {
			logPurchasePrice(context,pay_amount);
		}
		AppEventsLogger logger = null;
		try {
			// Facebook event logging is skipped when the logger cannot be created.
			logger = AppEventsLogger.newLogger(context);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (logger != null) {
			Bundle aparameters = new Bundle();
			aparameters.putString("fb_num_items", "1");
			if ("KER".equals(pay_currency)) {
				aparameters.putString("fb_currency", "KRW");
			} else {
				aparameters.putString("fb_currency", pay_currency);
			}
			aparameters.putString("fb_content_type", gaeaOrderInfo.getProductCode());
			// Every purchase event sends the same fixed content id; the product code goes in
			// fb_content_type.
			aparameters.putString("fb_content_id", "HDFU-8452");
			logger.logEvent("fb_mobile_purchase", Double.parseDouble(pay_amount),aparameters);
			DalleRioLogUtil.i(TAG, "facebook 统计支付信息");
		}

		try {
			// Tune gets one item and one purchase event with the order id as advertiser reference.
			TuneEventItem eventItem = new TuneEventItem("android")
					.withRevenue(Double.parseDouble(pay_amount))
					.withAttribute1(gaeaOrderInfo.getProductCode());
			List<TuneEventItem> eventItems = new ArrayList<TuneEventItem>();
			eventItems.add(eventItem);
			Tune mobileAppTracker = Tune.getInstance();
			if(mobileAppTracker != null){
				mobileAppTracker.setUserId(LOGIN_AUTH_USERID);

				TuneEvent matEvent = new TuneEvent("purchase")
						.withEventItems(eventItems)
						.withRevenue(Double.parseDouble(pay_amount))
						.withAdvertiserRefId(
								gaeaOrderInfo.getOrderId());
				if ("KER".equals(pay_currency)) {
					matEvent.withCurrencyCode("KRW");
				} else {
					matEvent.withCurrencyCode(pay_currency);
				}
				mobileAppTracker.measureEvent(matEvent);
				DalleRioLogUtil.i(TAG,"mobileAppTracker 统计支付信息");
			}
		} catch (NumberFormatException e) {
			// A pay_amount that does not parse as a number is caught here and only logged.
			DalleRioLogUtil.i(TAG, "mobileAppTracker submit purchase error");
			e.printStackTrace();
		}

		// Google Analytics receives the order's raw amount and currency, not the normalized values
		// above.
		if (!TextUtils.isEmpty(GOOGLEANALYTICSPROPERTY_ID)) {
			Tracker appTracker = GoogleAnalytics.getInstance(context).newTracker(GOOGLEANALYTICSPROPERTY_ID);
			appTracker.send(new HitBuilders.ItemBuilder()
						  .setTransactionId(gaeaOrderInfo.getOrderId())
						  .setSku(gaeaOrderInfo.getProductCode())
						  .setPrice(Double.valueOf(gaeaOrderInfo.getPay_amount()))
						  .setQuantity(1L)
						  .setCurrencyCode(gaeaOrderInfo.getPay_currency())
						  .build());
		}

		// AdWords remarketing is reported only when both a conversion id and a label are
		// configured.
		if (!TextUtils.isEmpty(DalleRioAdstrack.google_adwords_conversionId)
				&& !TextUtils.isEmpty(DalleRioAdstrack.google_adwords_label)) {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action_type", "purchase");
			params.put("currency", pay_currency);
			params.put("value", Double.parseDouble(pay_amount));
			params.put("product_id", gaeaOrderInfo.getProductCode());
			AdWordsRemarketingReporter.reportWithConversionId(context, DalleRioAdstrack.google_adwords_conversionId, params);
		}

		try {
			// A failed request closes the store UI: the Nstore spinner and activity, or the Google
			// Play activity passed in as context. Then it reports code 1 with the exception text.
			asyncRequest(DalleRio.GAEAPAYMENT_CALLBACK_URL, parameters, "POST",
					new IRequestListener() {

						@Override
						public void onIOException(IOException ex) {
							if(DalleRio.PAY_CHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID){
								GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner.dismiss();
								if (!GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
									GaeaNstoreIapV2PaymentActivity.ctx.finish();
								}
							} else if (PAY_CHANNEL == GOOGLEPLAYV3PAYMENT) {
								((Activity) context).finish();
							}
							gaeaPayListener.onComplete(1, ex.toString());
							ex.printStackTrace();
						}

						@Override
						public void onFileNotFoundException(
								FileNotFoundException ex) {
							if(DalleRio.PAY_CHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID){
								GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner.dismiss();
								if (!GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
									GaeaNstoreIapV2PaymentActivity.ctx.finish();
								}
							} else if (PAY_CHANNEL == GOOGLEPLAYV3PAYMENT) {
								((Activity) context).finish();
							}
							gaeaPayListener.onComplete(1, ex.toString());
							ex.printStackTrace();
						}

						@Override
						public void onMalformedURLException(
								MalformedURLException ex) {

							if(DalleRio.PAY_CHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID){
								GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner.dismiss();
								if (!GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
									GaeaNstoreIapV2PaymentActivity.ctx.finish();
								}
							} else if (PAY_CHANNEL == GOOGLEPLAYV3PAYMENT) {
								((Activity) context).finish();
							}
							gaeaPayListener.onComplete(1, ex.toString());
							ex.printStackTrace();
						}

						@Override
						public void onComplete(String response) {

							DalleRioLogUtil.i(
									TAG,
									"gaeaPayment_ConsumeFinish_Response msg ==========================>>"
											+ response);
							try {
								// The server's "code" decides the outcome; 0 means the order was
								// credited.
								JSONObject json_obj = new JSONObject(response);
								String code_str = json_obj.getString("code");
								String msg = json_obj.getString("message");
								DalleRioLogUtil.i(TAG, "code:++++" + code_str);
								DalleRioLogUtil.i(TAG, "msg:+++++" + msg);
								int code = Integer.parseInt(code_str);
								if (code == 0) {

									// On success the saved lost-order record for this payload is
									// deleted, so the order is not submitted again by
									// gaeaReplacementOrder.
									DalleRio.db
											.delete_lostOrderbypayload_data(gaeaOrderInfo.getNstore_payload());
									DalleRioPurchasePayMark.dallerioPurchasePayMark(payInfo,gaeaOrderInfo.getOrderId(),
											DalleRioPurchasePayMark.STORE_SUCCESS);

									// The game receives code 0 and this JSON as the message, for
									// example
									// {"transactionId":"GPA.1","currency":"USD","amount":"0.99","productCode":"gem"}.
									JSONObject purchaseData = new JSONObject();
									purchaseData.put("transactionId", gaeaOrderInfo.getOrderId());
									purchaseData.put("currency", pay_currency);
									purchaseData.put("amount", pay_amount);
									purchaseData.put("productCode", gaeaOrderInfo.getProductCode());
									DalleRioLogUtil.i(TAG, purchaseData.toString());
									DalleRio.gaeaPayListener.onComplete(0,purchaseData.toString());
									if (context != null && PAY_CHANNEL == DalleRio.GOOGLEPLAYV3PAYMENT) {
										((Activity)context).finish();
									}
									// Nstore purchases are consumed only after the server credits
									// them, so an order the server rejects stays unconsumed in the
									// store.
									if (context != null && PAY_CHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID) {
										DalleRioNstoreIapPurchaseV2
												.consumeAsync();
									}
								} else {
									// A rejection is marked with CHECK_ORDER_FAILED followed by
									// the code, then reported per channel; for Google Play,
									// DalleRioGooglePurchaseVerify is also called with product,
									// package and token.
									DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, gaeaOrderInfo.getOrderId(),
											DalleRioPurchasePayMark.CHECK_ORDER_FAILED+code);

									if(PAY_CHANNEL == GOOGLEPLAYV3PAYMENT){
										((Activity) context).finish();
										gaeaPayListener.onComplete(code, msg);
										DalleRioGooglePurchaseVerify.DalleRioGooglePurchaseVerify(gaeaOrderInfo.getProductCode(),
												gaeaOrderInfo.getPackageName(), gaeaOrderInfo.getToken());
									}else if (PAY_CHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID) {
										GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner.dismiss();
										if (!GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
											GaeaNstoreIapV2PaymentActivity.ctx.finish();
										}
										gaeaPayListener.onComplete(code, msg);

									}else if (PAY_CHANNEL == TstoreMain.CHANNEL_TSTORE_ID) {
										gaeaPayListener.onComplete(code, msg);
									}
								}
							} catch (Exception e) {
								// A bad reply, such as non-JSON or a missing field, is marked as a
								// network error; the game's listener is not called in this case.
								if (PAY_CHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID) {
									GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner.dismiss();
									if (!GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
										GaeaNstoreIapV2PaymentActivity.ctx.finish();
									}
								}
								DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, gaeaOrderInfo.getOrderId(),
										DalleRioPurchasePayMark.NET_WORK_ERROR+" : "+e.toString());
								DalleRioExceptionUtil.handle(e);
							}

						}

					});
		} catch (Exception e) {
			// Catches failures while starting the request; the Nstore UI is closed so it does not
			// stay on screen.
			if (PAY_CHANNEL == DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID) {
				GaeaNstoreIapV2PaymentActivity.nstoreIapProgressmSpinner.dismiss();
				if (!GaeaNstoreIapV2PaymentActivity.ctx.isFinishing()) {
					GaeaNstoreIapV2PaymentActivity.ctx.finish();
				}
			}
		DalleRioExceptionUtil.handle(e);
		}

	}

	/**
	 * Resubmits a purchase that was paid but not yet credited. It sends the same parameters as
	 * gaeaPayment_ConsumeFinish but reports only through pay marks, and no game listener is
	 * called.
	 */
	public static void gaeaReplacementOrder(Context context,final GaeaOrderInfo gaeaOrderInfo) {

		DalleRioLogUtil.i(TAG, "Consumption successful. Provisioning.");
		DalleRioLogUtil.i(TAG, "nstore find lostOrder and go replacement order...");

		final Bundle parameters = new Bundle();
		parameters.putString("uid", DalleRio.LOGIN_AUTH_USERID);
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("appid", gaeaOrderInfo.getAppId());
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", DalleRio.SDK_VERSION);
		parameters.putString("sign", DalleRio.LOGIN_AUTH_TOKEN);

		parameters.putString("pay_ext", gaeaOrderInfo.getPay_ext());
		parameters.putString("cid", gaeaOrderInfo.getCid());
		parameters.putString("pay_amount", gaeaOrderInfo.getPay_amount());
		parameters.putString("pay_currency", gaeaOrderInfo.getPay_currency());
		parameters.putString("server_id", gaeaOrderInfo.getServerId());

		parameters.putString("item", gaeaOrderInfo.getProductCode());
		parameters.putString("package_name", gaeaOrderInfo.getPackageName());
		parameters.putString("orderId", gaeaOrderInfo.getOrderId());
		parameters.putString("token", gaeaOrderInfo.getToken());
		parameters.putString("nonce", gaeaOrderInfo.getNonce());
		parameters.putString("signdata", gaeaOrderInfo.getE_receipt());
		if ("20".equals(parameters.getString("cid"))) {
			parameters.putString("nstore_v", "2");
		}
		// payInfo must already exist here (init creates it). The default user id "" is not null,
		// so a replacement before login records an empty uid.
		if(LOGIN_AUTH_USERID != null ){
			payInfo.setUid(LOGIN_AUTH_USERID);
		}

		Log.i(TAG, "2222222222");
		Log.i(TAG, "uid:" + DalleRio.LOGIN_AUTH_USERID);
		Log.i(TAG, "product_id:" + DalleRio.GAME_ID);
		Log.i(TAG, "union_id:" + DalleRio.UNION_ID);
		Log.i(TAG, "child_union_id:" + DalleRio.UNION_SUB_ID);
		Log.i(TAG, "game_code:" + DalleRio.GAMECODE);
		Log.i(TAG, "sdk:" + DalleRio.SDK_VERSION);
		Log.i(TAG, "sign:***");
		Log.i(TAG, "server_id:" + gaeaOrderInfo.getServerId());
		Log.i(TAG, "item:" + gaeaOrderInfo.getProductCode());
		Log.i(TAG, "package_name:" + gaeaOrderInfo.getPackageName());
		Log.i(TAG, "orderId:" + gaeaOrderInfo.getOrderId());
		Log.i(TAG, "token:" + gaeaOrderInfo.getToken());
		Log.i(TAG, "signdata:" + gaeaOrderInfo.getE_receipt());
		Log.i(TAG, "appid:" + gaeaOrderInfo.getAppId());

		try {
			// Network failures are only printed; the lost-order record stays, so the order can be
			// retried.
			asyncRequest(DalleRio.GAEAPAYMENT_CALLBACK_URL, parameters, "POST",new IRequestListener() {

						@Override
						public void onIOException(IOException ex) {
							ex.printStackTrace();
						}

						@Override
						public void onFileNotFoundException(FileNotFoundException ex) {
							ex.printStackTrace();
						}

						@Override
						public void onMalformedURLException(MalformedURLException ex) {
							ex.printStackTrace();
						}

						@Override
						public void onComplete(String response) {
							DalleRioLogUtil.i(TAG,"gaeaReplacementOrder msg ==========================>>" + response);
							try {
								JSONObject json_obj = new JSONObject(response);
								String code_str = json_obj.getString("code");
								String msg = json_obj.getString("message");
								DalleRioLogUtil.i(TAG, "code:++++" + code_str);
								DalleRioLogUtil.i(TAG, "msg:+++++" + msg);

								int code = Integer.parseInt(code_str);

								if (code == 0) {

									DalleRioLogUtil.i(TAG, "gaeaReplacementOrder success！"+parameters.getString("item"));

									// Success removes the saved record and consumes the leftover
									// store purchase, so the replacement is not sent again.
									DalleRio.db.delete_lostOrderbypayload_data(gaeaOrderInfo.getNstore_payload());
									GaeaNstorerReplacementOrder.consumeLeavePurchase(gaeaOrderInfo.getNstore_purchase());
									DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, gaeaOrderInfo.getOrderId(), "Replacement order success");
								} else {
									// Failure is marked with the code. Only Google Play also calls
									// DalleRioGooglePurchaseVerify; the Nstore and Tstore branches
									// take no action.
									DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, gaeaOrderInfo.getOrderId(), "Replacement order failed " + code);
									if(PAY_CHANNEL == GOOGLEPLAYV3PAYMENT){
										DalleRioGooglePurchaseVerify.DalleRioGooglePurchaseVerify(gaeaOrderInfo.getProductCode(),gaeaOrderInfo.getPackageName(), gaeaOrderInfo.getToken());
									}else if (PAY_CHANNEL ==DalleRioNstoreIapPurchaseV2.CHANNEL_NSTORE_ID ) {
									}else if(PAY_CHANNEL == TstoreMain.CHANNEL_TSTORE_ID){
									}
								}
							} catch (Exception e) {
								DalleRioPurchasePayMark.dallerioPurchasePayMark(DalleRio.payInfo, gaeaOrderInfo.getOrderId(),
										"Replacement order " + DalleRioPurchasePayMark.NET_WORK_ERROR + " : " + e.toString());
								DalleRioExceptionUtil.handle(e);
							}
						}
					});
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}
	}

	public static String getPayprompted(int payFlag,String itemId) {
		// Per-item prompts keyed by item id; an item not in the map keeps the fixed default
		// prompt.
		Map<String, String> productprompted = DalleRioAdstrack.payPromptMap;
		String prompt="결제창으로 이동합니다.";

		if (productprompted != null && productprompted.containsKey(itemId)) {
			prompt = productprompted.get(itemId);
		}
		// A prompt holding '|' is split at its first '|' only. payFlag 1 takes the second part and
		// any other flag the first. For example, "A|B|C" gives "B|C" for flag 1 and "A" for flag
		// 0, and "A|" with flag 1 gives "".
		if (!TextUtils.isEmpty(prompt) && prompt.indexOf('|') >= 0) {
			String prompts[] = prompt.split("\\|", 2);
			if (prompts != null) {
				if (payFlag == 1) {
					prompt = prompts[1];
				} else
					prompt = prompts[0];
			}
		}
		// Surrounding whitespace is trimmed from whichever part was picked.
		return prompt.trim();
	}

	public static void gaeaUsercenter(String serverId,String roleId,Context context){
		// Each of these four helpers opens a floating web view for a page index (0, 2, 4 or 1),
		// with the given server and role; context must be an Activity.
		String webviewUrl = GaeaUrlUtils.getWebviewUrl(0, serverId, roleId);
		new DalleRioFloatWebview((Activity) context, webviewUrl).show();
	}

	public static void gaeaAskAndAnswer(String serverId,String roleId,Context context){
		String webviewUrl = GaeaUrlUtils.getWebviewUrl(2, serverId, roleId);
		new DalleRioFloatWebview((Activity) context, webviewUrl).show();
	}

	public static void gaeaHome(String serverId,String roleId,Context context){
		String webviewUrl = GaeaUrlUtils.getWebviewUrl(4, serverId, roleId);
		new DalleRioFloatWebview((Activity) context, webviewUrl).show();
	}

	public static void gaeaForum(String serverId,String roleId,Context context){
		String webviewUrl = GaeaUrlUtils.getWebviewUrl(1, serverId, roleId);
		new DalleRioFloatWebview((Activity) context, webviewUrl).show();
	}

	// 年龄段确认
	public static void gaeaAgeGroupCheck(Context context,
                                         final IGaeaAgeGroupCheckListener iGaeaAgeGroupCheckListener) {
		// The listener is stored on the dialog class before it opens, so the dialog can report the
		// chosen age group; gaeaPay later reads DalleRioAgeCollectDialog.ageGroup.
		DalleRioAgeCollectDialog.iGaeaAgeGroupCheckListener = iGaeaAgeGroupCheckListener;
		DalleRioAgeCollectDialog.showAgreementDialog(context,null);
	}



    public interface IcnRequestListener {

        public void onComplete(int code,String message,String data);

        public void onFileNotFoundException(FileNotFoundException e);

        public void onIOException(IOException e);

        public void onMalformedURLException(MalformedURLException e);

    }

	public interface IRequestUploadListener {
		public void onComplete(int code,String message);
	}

	public interface IRequestUploadFbListener {
		public void onComplete(String response);
	}



    public interface IRequestWithoutTicketListener{
        public void onComplete(String response);
        public void onFileNotFoundException(FileNotFoundException e);
        public void onIOException(IOException e);
        public void onMalformedURLException(MalformedURLException e);
    }

	/**
	 * 按LoginChannel选择登录方式
	 *
	 * @param context
	 * @param gaeaPlatformLoginListener
	 */
	public static void gaeaLogin_en(final Context context,
			final GaeaPlatformLoginListener gaeaPlatformLoginListener) {
		// Login entry that chooses the method from manifest metadata. It refreshes context,
		// listener, both channels and UNION_ID, then runs DalleRioLoginRunnable on the UI thread.
		DalleRio.context = context;
		DalleRio.gaeaPlatformLoginListener = gaeaPlatformLoginListener;
		// Same StoreChannel fallback as init: 0 becomes 13.
		PAY_CHANNEL = DalleRioUtil.getApplicationMetaData(context, "StoreChannel");
		if(PAY_CHANNEL == 0){
			PAY_CHANNEL = DalleRio.GOOGLEPLAYV3PAYMENT;
		}
		// A missing LoginChannel (0) falls back to 10, the built-in login center.
		LOGIN_CHANNEL = DalleRioUtil.getApplicationMetaData(context, "LoginChannel");
		if(LOGIN_CHANNEL == 0){
			LOGIN_CHANNEL = 10;
		}
		// Re-read on every platform login, so it matches the manifest even if something changed
		// UNION_ID after init.
		UNION_ID = String.valueOf(DalleRioUtil.getApplicationMetaData(context,"UMENG_CHANNEL")).trim();
		((Activity) context).runOnUiThread(new DalleRioLoginRunnable(context, gaeaPlatformLoginListener));

		if (DalleRio.AdHashMapOpen != null
				&& DalleRio.AdHashMapOpen.containsKey("chartboost")
				&& DalleRio.AdHashMapOpen.get("chartboost")
				.get("AppId") != null) {
			Chartboost.showInterstitial("Before Login");
			DalleRioLogUtil.i(TAG, "charboost 交叉广告位置  Before Login");
		}
	}

	static void login_en(final Context context,
			final GaeaPlatformLoginListener gaeaPlatformLoginListener) {
		// Performs the login for LOGIN_CHANNEL; a value other than 13, 24 or 10 does nothing and
		// the listener is never called.
		if (LOGIN_CHANNEL == 13) {
			// A stored refusal flag of 1 skips the sign-in prompt: the service is initialized and
			// told sign-in failed instead of starting a new login.
			if (DalleRioSharedPreferencesUtil.getIsRefuseGSLogin(context) == 1) {
				dalleRioGoogleGameService = DalleRioGoogleGameService.getInstance(context);
				dalleRioGoogleGameService.googleGameServiceInit();
				dalleRioGoogleGameService.onSignInFailed();
			}else {
				gaeaGoogleGameServiceLogin(context,gaeaPlatformLoginListener);
			}
		} else if (LOGIN_CHANNEL == 24) {
			// GaeaAfGameManager login reports through its own callbacks; gaeaPlatformLoginListener
			// is not passed here.
			GaeaAfGameManager.getInstance(context).pelvaNexLogin();
		} else if (LOGIN_CHANNEL == 10){
			// The login-center result is forwarded to the platform listener unchanged.
			gaeaLoginCenter(context, new IGaeaLoginCenterListener() {
				@Override
				public void onComplete(String type, int code,
						String message, String data) {
					gaeaPlatformLoginListener.onComplete(type, code, message,
							data);
				}

			});
		}
	}

	/**
	 * google game service
	 * @param context
	 * @param gaeaPlatformLoginListener
	 */

	public static void gaeaGoogleGameServiceLogin(Context context,
			final GaeaPlatformLoginListener gaeaPlatformLoginListener) {
		// The game service is kept in a static field so that activity results, logout and the
		// achievement and leaderboard calls below can reach it.
		DalleRio.gaeaPlatformLoginListener = gaeaPlatformLoginListener;
		dalleRioGoogleGameService = DalleRioGoogleGameService.getInstance(context);
		dalleRioGoogleGameService.googleGameServiceInit();
		dalleRioGoogleGameService.googleGameServiceLogin();
	}

	public static void gaeaGoogleGameServiceLogout(){
		// These calls do nothing until a Google game service login path has created the service.
		if (dalleRioGoogleGameService != null) {
			dalleRioGoogleGameService.googleGameServiceLogout();
		}
	}

	public static void gaeaGoogleGSUnlockAchievement(String achievement_id) {
		if (dalleRioGoogleGameService != null) {
			dalleRioGoogleGameService.unlockAchievement(achievement_id);
		}
	}

	public static void gaeaGoogleGSUnlockIncrement(String achievement_id,int step) {
		if (dalleRioGoogleGameService != null) {
			dalleRioGoogleGameService.unlockIncrement(achievement_id, step);
		}
	}

	public static void gaeaGoogleGSSubmitLeaderboardsScore(String leaderboards_id,long score) {
		if (dalleRioGoogleGameService != null) {
			dalleRioGoogleGameService.leaderboardsSubmitScore(leaderboards_id, score);
		}
	}

	public static void gaeaGoogleGSShowAchievement(Activity activity) {
		if (dalleRioGoogleGameService != null) {
			dalleRioGoogleGameService.showAchievement(activity);
		}
	}

	public static void gaeaGoogleGSShowLeaderboards(Activity activity,String leaderboards_id) {
		if (dalleRioGoogleGameService != null) {
			dalleRioGoogleGameService.showLeaderboards(activity,leaderboards_id);
		}
	}

	/**
	 * Result of gaeaLogin_en and gaeaAutoLogin: login type, code, message and data.
	 */
	public interface GaeaPlatformLoginListener {
		public void onComplete(String type, int code, String message, String data);
	}

	public static void gaeaAutoLogin(Context context, HashMap<String, String> mUserId,final GaeaPlatformLoginListener gaeaPlatformLoginListener) {

		DalleRioLogUtil.i(TAG, "gaeaAutoLogin start");
		DalleRio.context = context;
		DalleRio.gaeaPlatformLoginListener = gaeaPlatformLoginListener;

		// A null map is replaced, but a given map is changed in place: the caller's map gets a
		// randomKey entry.
		if( mUserId == null ){ mUserId = new HashMap<String,String>(); }
		String randomKey = DalleRioUtil.randomString(10);
		// Each auto-login adds a fresh random 10-character key; the whole map and its toString
		// form are passed on.
		mUserId.put("randomKey", randomKey);

		GaeaAuthorizationLoginManager.gaeaPlatformLogin(context, mUserId, mUserId.toString(), gaeaPlatformLoginListener);
		// Here Chartboost is called without the config check used elsewhere, so the try block
		// absorbs any failure.
		try {
			Chartboost.showInterstitial("Before Login");
			DalleRioLogUtil.i(TAG, "charboost 交叉广告位置  Before Login");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

     /**
     * 获取googlpeplay内购详情列表
     * @return
     */
	public static String getGoolgeItemDetailList() {
		// Serves the SKU details as JSON text, reading the copy saved in shared preferences when
		// the in-memory object is empty.
		int _length = GAEAGoogleSkuDetailsJSON.length();
		DalleRioLogUtil.i(TAG, "DalleRio.GAEAGoogleSkuDetailsJSON.length() == > " + _length);
		// If the saved text does not parse, the empty object is kept and "{}" is returned.
		if(GAEAGoogleSkuDetailsJSON == null || GAEAGoogleSkuDetailsJSON.length() < 1){
			String googleSkuDetailListJSONstr = DalleRioSharedPreferencesUtil.getGoogleSkuDetailListJSONstr(context);
			try {
				GAEAGoogleSkuDetailsJSON = new JSONObject(googleSkuDetailListJSONstr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return GAEAGoogleSkuDetailsJSON.toString();
	}

	public static void pelvaNexAuthorize(IGaeaAfResponseHandler gaeaAfResponseHandler) {
		// Each pelvaNex wrapper passes the static context, so init or a login entry must have set
		// it.
		GaeaAfGameManager.getInstance(context).pelvaNexAuthorize(gaeaAfResponseHandler);
	}

	public static void pelvaNexGetUserInfo(IGaeaAfResponseHandler gaeaAfResponseHandler) {
		GaeaAfGameManager.getInstance(context).pelvaNexGetUserInfo(gaeaAfResponseHandler);
	}

	public static void pelvaNexUnAuthorize(IGaeaAfResponseHandler gaeaAfResponseHandler) {
		GaeaAfGameManager.getInstance(context).pelvaNexUnAuthorize(gaeaAfResponseHandler);
	}

	public static void pelvaNexUnRegister(IGaeaAfResponseHandler gaeaAfResponseHandler) {
		GaeaAfGameManager.getInstance(context).pelvaNexUnRegister(gaeaAfResponseHandler);
	}

	public static void pelvaNexSendMessage(String receiverId, String message,
			IGaeaAfResponseHandler gaeaAfResponseHandler) {
		GaeaAfGameManager.getInstance(context).pelvaNexSendMessage(receiverId, message, gaeaAfResponseHandler);
	}

	public static void pelvaNexSendGroupMessage(String message, String messageType,
			IGaeaAfResponseHandler gaeaAfResponseHandler) {
		GaeaAfGameManager.getInstance(context).pelvaNexSendGroupMessage(message, messageType, gaeaAfResponseHandler);
	}

	public static void pelvaNexGetClanRanking(int pageNumber, int pageLimit,
			IGaeaAfResponseHandler gaeaAfResponseHandler) {
		GaeaAfGameManager.getInstance(context).pelvaNexGetClanRanking(pageNumber, pageLimit, gaeaAfResponseHandler);
	}

	public static void pelvaNexGetTopRanking(int pageNumber, int pageLimit,
			IGaeaAfResponseHandler gaeaAfResponseHandler) {
		GaeaAfGameManager.getInstance(context).pelvaNexGetTopRanking(pageNumber, pageLimit, gaeaAfResponseHandler);
	}

	public static void pelvaNexSetClan(Activity activity, IGaeaAfResponseHandler gaeaAfResponseHandler) {
		GaeaAfGameManager.getInstance(context).pelvaNexSetClan(activity, gaeaAfResponseHandler);
	}

	public static void pelvaNexGetFavoriteUsers(int pageNumber, IGaeaAfResponseHandler gaeaAfResponseHandler) {
		GaeaAfGameManager.getInstance(context).pelvaNexGetFavoriteUsers(pageNumber, gaeaAfResponseHandler);
	}

	public static void pelvaNexGetFavoriteUsersInGamecenter(int pageNumber,
			IGaeaAfResponseHandler gaeaAfResponseHandler) {
		GaeaAfGameManager.getInstance(context).pelvaNexGetFavoriteUsersInGamecenter(pageNumber, gaeaAfResponseHandler);
	}

	public static void pelvaNexGetFavoriteUsersHasThisGame(int pageNumber,
			IGaeaAfResponseHandler gaeaAfResponseHandler) {
		GaeaAfGameManager.getInstance(context).pelvaNexGetFavoriteUsersHasThisGame(pageNumber, gaeaAfResponseHandler);
	}

	public static void pelvaNexSetDebugLogEnable(boolean enable) {
		GaeaAfGameManager.getInstance(context).pelvaNexSetDebugLogEnable(enable);
	}

	public static void pelvaNexShowChocolateShop(Activity activity, IGaeaAfResponseHandler gaeaAfResponseHandler) {
		GaeaAfGameManager.getInstance(context).pelvaNexShowChocolateShop(activity, gaeaAfResponseHandler);
	}

	public static boolean pelvaNexIsAuthorized() {
		return GaeaAfGameManager.getInstance(context).pelvaNexIsAuthorized();
	}

	/**
	 * Set by setSDKLanguage; appended as languageCode to the purchase and user-center URLs.
	 */
	public static String languageCode = "en";

	public static void setSDKLanguage(String languageCode) {
		// Normalizes two codes ignoring case: "ja-jp" becomes "ja-JP" and "ko-kr" becomes "ko-KR",
		// for example "KO-KR" gives "ko-KR". Any other code, such as "zh-cn", is kept as given.
		DalleRio.languageCode = "ja-jp".equalsIgnoreCase(languageCode) ? "ja-JP"
				: "ko-kr".equalsIgnoreCase(languageCode) ? "ko-KR" : languageCode;

		// Prepares the language tables before the fourteen lookups below.
		DalleRioLanguageUtil.init();

		// Notice strings 1 to 14 are reloaded for the new code; they read the static context, so
		// it must be set first.
		DalleRio.NOTICE_LANAGE_1 = DalleRioLanguageUtil.getString(context,DalleRio.languageCode,1);
		DalleRio.NOTICE_LANAGE_2 = DalleRioLanguageUtil.getString(context,DalleRio.languageCode,2);
		DalleRio.NOTICE_LANAGE_3 = DalleRioLanguageUtil.getString(context,DalleRio.languageCode,3);
		DalleRio.NOTICE_LANAGE_4 = DalleRioLanguageUtil.getString(context,DalleRio.languageCode,4);
		DalleRio.NOTICE_LANAGE_5 = DalleRioLanguageUtil.getString(context,DalleRio.languageCode,5);
		DalleRio.NOTICE_LANAGE_6 = DalleRioLanguageUtil.getString(context,DalleRio.languageCode,6);
		DalleRio.NOTICE_LANAGE_7 = DalleRioLanguageUtil.getString(context,DalleRio.languageCode,7);
		DalleRio.NOTICE_LANAGE_8 = DalleRioLanguageUtil.getString(context,DalleRio.languageCode,8);
		DalleRio.NOTICE_LANAGE_9 = DalleRioLanguageUtil.getString(context,DalleRio.languageCode,9);
		DalleRio.NOTICE_LANAGE_10 = DalleRioLanguageUtil.getString(context,DalleRio.languageCode,10);
		DalleRio.NOTICE_LANAGE_11 = DalleRioLanguageUtil.getString(context,DalleRio.languageCode,11);
		DalleRio.NOTICE_LANAGE_12 = DalleRioLanguageUtil.getString(context,DalleRio.languageCode,12);
		DalleRio.NOTICE_LANAGE_13 = DalleRioLanguageUtil.getString(context,DalleRio.languageCode,13);
		DalleRio.NOTICE_LANAGE_14 = DalleRioLanguageUtil.getString(context,DalleRio.languageCode,14);
	}

	public interface IGaeaKaKaoLinkInvideListener{
		public void onComplete(int code, String message);
	}

	// 按年龄段检查本月累计支付额是否超限
	public static boolean checkPayamountByAge(Context context,int ageGroup,String currentPrice) {
		DalleRioLogUtil.i("DalleRio", "ageGroup==="  + ageGroup);
		DalleRioLogUtil.i("DalleRio", "currentPrice===" + currentPrice);

		// Starts as allowed; only a limit check or a JSON error below turns it false.
		boolean checkPrice = true;

		String sp_payamountMonthly = DalleRioSharedPreferencesUtil
				.getPayamountMonthly(context,LOGIN_AUTH_USERID);
		// No stored total for this user means nothing has been spent yet, so the purchase is
		// allowed.
		if (TextUtils.isEmpty(sp_payamountMonthly)) {
			DalleRioLogUtil.i("DalleRio", "sp_payamountMonthly===null");
		} else {
			//有记录
			try {
				Log.i("DalleRio", "月支付总额已经有记录 ");
				JSONObject json_payamountMonthly = new JSONObject(sp_payamountMonthly);
				// A record missing its date or amount is treated as no record, and the purchase is
				// allowed.
				if (json_payamountMonthly.isNull(DalleRioSharedPreferencesUtil.DATE)) {
				}else if (json_payamountMonthly.isNull(DalleRioSharedPreferencesUtil.PAYAMOUNT)) {
				}
				else{
					String gaeaCurrentDate = DalleRioUtil.gaeaCurrentDate();
					String sp_date = json_payamountMonthly.getString(DalleRioSharedPreferencesUtil.DATE);
					Float payamount_monthly = 0F;
					Log.i("DalleRio", "月支付总额记录时间: " + sp_date);
					// Only a total stored for the same date string as gaeaCurrentDate counts. With
					// a different date, the old total is ignored and the purchase is allowed.
					if (gaeaCurrentDate.equals(sp_date)) {
						Float current_payamount = Float.valueOf(json_payamountMonthly
								.getString(DalleRioSharedPreferencesUtil.PAYAMOUNT));
						// The stored total plus this price is checked; for example, 4800 stored
						// and a price of 300 gives 5100.
						payamount_monthly = current_payamount + Float.valueOf(currentPrice);
						Log.i("DalleRio", "当前月支付总额: " + current_payamount);

						// Group 1 may reach 5000 and group 2 may reach 20000. Going strictly over
						// blocks the purchase and shows an alert, so exactly 5000 still passes for
						// group 1. Group 3 and any other value have no limit.
						switch (ageGroup) {
							case 1:
								if (payamount_monthly > 5000) {
									checkPrice =false;
									showAlert(context);
								}
								break;
							case 2:
								if (payamount_monthly > 20000) {
									checkPrice =false;
									showAlert(context);
								}
								break;
							case 3:
								break;
							default:
								break;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A stored value that is not valid JSON blocks the purchase instead of allowing
				// it.
				checkPrice =false;
			}

		}
		return checkPrice;
	}

	private static void showAlert(Context context) {
		// Explains the limit to the user; the purchase was already refused by the caller's check.
		DalleRioPurchaseBeyondDialog.showAgreementDialog(context, null);
	}

	private static void logPurchasePrice(Context context,String currentPrice) {
		String sp_payamountMonthly = DalleRioSharedPreferencesUtil
				.getPayamountMonthly(context,LOGIN_AUTH_USERID);
		// With no record the first purchase's price becomes the total, as in a first buy of 300.
		if (TextUtils.isEmpty(sp_payamountMonthly)) {
			DalleRioLogUtil.i("DalleRio", "logPurchasePrice sp_payamountMonthly===null");
			DalleRioSharedPreferencesUtil.setPayamountMonthly(context, LOGIN_AUTH_USERID, currentPrice);
		} else {
			//有记录
			try {
				JSONObject json_payamountMonthly = new JSONObject(sp_payamountMonthly);
				// A record missing amount or date is first reset to this price; the update below
				// still runs after that.
				if (json_payamountMonthly.isNull(DalleRioSharedPreferencesUtil.PAYAMOUNT)) {
					DalleRioSharedPreferencesUtil.setPayamountMonthly(context, LOGIN_AUTH_USERID, currentPrice);
				}
				if (json_payamountMonthly.isNull(DalleRioSharedPreferencesUtil.DATE)) {
					DalleRioSharedPreferencesUtil.setPayamountMonthly(context, LOGIN_AUTH_USERID, currentPrice);
				}

				// Carries the stored amount forward only when its date matches gaeaCurrentDate,
				// and otherwise starts from 0.
				Float current_payamount = DalleRioUtil.gaeaCurrentDate().equals(json_payamountMonthly
						.optString(DalleRioSharedPreferencesUtil.DATE)) ? Float.valueOf(json_payamountMonthly
						.getString(DalleRioSharedPreferencesUtil.PAYAMOUNT)) : 0F;
				Float payamount_monthly = current_payamount + Float.valueOf(currentPrice);

				DalleRioLogUtil.i("DalleRio", "logPurchasePrice currentPrice===" + currentPrice);
				DalleRioLogUtil.i("DalleRio", "logPurchasePrice current_payamount===" + current_payamount);
				DalleRioLogUtil.i("DalleRio", "logPurchasePrice payamount_monthly===" + payamount_monthly);

				// Saved through Float.toString, for example 4800 plus 300 is stored as "5100.0",
				// and a new date gives "300.0".
				DalleRioSharedPreferencesUtil.setPayamountMonthly(context, LOGIN_AUTH_USERID, payamount_monthly.toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
