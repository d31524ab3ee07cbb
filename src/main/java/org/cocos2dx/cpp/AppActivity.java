/*
 * Hosts the Cocos2d-x game on Android and connects it to the push, analytics, Facebook share and
 * DalleRio account/payment SDKs. onCreate sets the static instance ins, starts each SDK and sends
 * device facts (CPU frequency, memory, addresses, OBB path, country) to JniTestHelper. Game
 * requests arrive as Messages on mHandler: msg.what picks a GAME_TAG_ constant, the MyMessage
 * payload supplies arguments, and each case calls one Game* method. That method calls an SDK and
 * reports the outcome through JniTestHelper static methods. Login results pass through
 * GaeaUserInfo into the static currentUserId, and lifecycle callbacks are forwarded to the SDKs.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.data.JPushLocalNotification;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.quadatix.android.gatasdkbase.GATAAgent;
import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;
import com.galdeno.DalleRioSharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NewApi lint is silenced for the whole class, which covers the immersive system UI flags set in
 * onCreate.
 */
@SuppressLint("NewApi")
public class AppActivity extends Cocos2dxActivity{
		/**
		 * API level of Gingerbread; onCreate requests sensor landscape only when the parsed SDK
		 * level is at least this.
		 */
		public static final int ANDROID_BUILD_GINGERBREAD = 9;
		/**
		 * Same value as the platform's sensor-landscape orientation, so the screen follows the
		 * sensor between both landscape directions.
		 */
		public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
		/**
		 * Set true only by the DalleRio init callback on code 0, and read through isInitSdk.
		 */
		static boolean isinitsdk = false;
		/**
		 * Values for msg.what that mHandler switches on; each case reads a different set of
		 * MyMessage fields.
		 */
		static final int GAME_TAG_PAY=1; //游戏购买回调
		static final int GAME_TAG_MOREGAME=2; //更多游戏
		static final int GAME_TAG_LOGIN=3; //游戏登陆回调
		static final int GAME_TAG_SWITCHACCOUNT=4; //游戏切换帐号回调
		static final int GAME_TAG_LOGOUT=5; //游戏登出回调
		static final int GAME_TAG_GAMEEXIT=6; //游戏退出回调
		static final int GAME_TAG_GAMECOUNT=7; //游戏统计回调
		static final int GAME_TAG_GAMEPUSH=8; //游戏推送回调
		static final int GAME_TAG_SETALIAS=9; //设置别名
		static final int GAME_TAG_LOGINROLE=10; //登录角色
		static final int GAME_TAG_SETLEVEL=11; //角色升级
		static final int GAME_TAG_SERVICE=12; //服务条款
		static final int GAME_TAG_PRIVACY=13; //隐私政策
		static final int GAME_TAG_SENDMESSAGE=14; //分享
		static final int GAME_TAG_USERCENTER=15; //用户中心
		static final int GAME_TAG_KEFU=16; //客服
		static final int GAME_TAG_DOWNLOAD=17; //下载

		/**
		 * Paired SDK result codes: each failure code is the negative of its success code.
		 */
		public static final int INIT_FAILED = -122;
		public static final int INIT_SUCCESS = 122;
		public static final int LOGIN_FAILED = -123;
		public static final int LOGIN_SUCCESS = 123;
		public static final int LOGOUT_SUCCESS = 124;
		public static final int PAY_FAILED = -128;
		public static final int PAY_SUCCESS = 128;

		static{  
			// Runs once when the class loads, so the native cocos2dcpp library is present before
			// onCreate and the base activity run.
			System.loadLibrary("cocos2dcpp");  
		}  

		/**
		 * Store product ids, indexed by SMS_ID minus one in GamePay; entry i pairs with
		 * PayDecimal[i], so both arrays must keep the same 18-entry order.
		 */
		public static final String[] gamePayID = {"com.cyvodex.en.wdzz.g150",//0.99
			"com.cyvodex.en.wdzz.g501",//4.99
			"com.cyvodex.en.wdzz.g1201",//9.99
			"com.cyvodex.en.wdzz.g2501",//19.99
			"com.cyvodex.en.wdzz.g6501",//49.99
			"com.cyvodex.en.wdzz.g14001",//99.99
			"com.cyvodex.en.wdzz.m1g13",//19.99 
			"com.cyvodex.en.wdzz.g101",//4.99
			"com.cyvodex.en.wdzz.g101",//0.99
			"com.cyvodex.en.wdzz.g17",//1.99 
			"com.cyvodex.en.wdzz.g4",//2.99  
			"com.cyvodex.en.wdzz.g14",//4.99
			"com.cyvodex.en.wdzz.g5",//9.99
			"com.cyvodex.en.wdzz.g9",//14.99 
			"com.cyvodex.en.wdzz.g16",//19.99
			"com.cyvodex.en.wdzz.g12",//49.99
			"com.cyvodex.en.wdzz.g15",//99.99
			"com.cyvodex.en.wdzz.g3900"//29.99
	};
	/**
	 * Prices sent with each purchase, aligned index by index with gamePayID; e.g. index 13 is
	 * "14.99" for the g9 product.
	 */
	public static final String[] PayDecimal = {"0.99",
			"4.99",
			"9.99",
			"19.99",
			"49.99",
			"99.99",
			"19.99",
			"4.99",
			"0.99",
			"1.99",
			"2.99",
			"4.99",
			"9.99",
			"14.99",
			"19.99",
			"49.99",
			"99.99",
			"29.99"
	};

	/**
	 * The field is initialised during construction on the main thread, so the no-argument Handler
	 * binds to the main looper and every case runs on the UI thread; onCreate passes it to
	 * JniTestHelper.init.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			// The payload is cast before the switch; each case then uses only the MyMessage fields
			// it needs.
			MyMessage dm=(MyMessage)msg.obj;
			switch(msg.what)
			{
				case GAME_TAG_PAY:
				{
					// Both catches only print the trace, so a purchase that fails to start sends
					// no result back to the game.
					try
					{
						System.out.println("Call GamePay");
						GamePay(dm.smsid,dm.smsMercenaryId,
								dm.smsProductName,dm.smsServicePayAddress,dm.rolePid);
					}catch (IOException e)
					{
						e.printStackTrace();
					}catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				}
				// This tag calls GameLogin_en, the English login screen, not the auto-login path
				// in GameLogin.
				case GAME_TAG_LOGIN:
				{
					GameLogin_en();
					break;
				}
				case GAME_TAG_LOGOUT:
				{
					GameLoginOut();
					break;
				}
				case GAME_TAG_LOGINROLE:
				{
					GameLoginRole(dm.roleName,dm.rolePid,dm.roleLevel,dm.roleNewAid,dm.roleCreateTime,dm.roleUpTime);
					break;
				}
				// Switching logs out first; GameSwitchAccount logs in again only when logout
				// returns 0.
				case GAME_TAG_SWITCHACCOUNT:
				{
					GameSwitchAccount();
					break;
				}
				case GAME_TAG_SETLEVEL:
				{
					GameSetLevel(dm.roleName,dm.rolePid,dm.roleLevel,dm.roleCreateTime,dm.roleUpTime);
					break;
				}
				case GAME_TAG_SENDMESSAGE:
				{
					GameSendMessage(dm.language,dm.shareId);
					break;
				}
				case GAME_TAG_SERVICE:
				{
					GameService(dm.language);
					break;
				}
				case GAME_TAG_PRIVACY:
				{
					GamePrivacy(dm.language);
					break;
				}
				case GAME_TAG_GAMEEXIT:
				{
					exitGame();
					break;
				}
				case GAME_TAG_SETALIAS:
				{
					GameSetAlias(dm.pushAlias);
					break;
				}
				case GAME_TAG_GAMEPUSH:
				{
					GamePush(dm.pushTime,dm.pushid,dm.pushTitle,dm.pushMsg);
					break;
				}
				case GAME_TAG_GAMECOUNT:
				{
					GameCount(dm.countInfo,dm.countLevel,dm.countSoldierType,dm.countValue,dm.countLevelName);
					break;
				}
				case GAME_TAG_USERCENTER:
				{
					GameUserCenter();
					break;
				}
				case GAME_TAG_KEFU:
				{
					GameKeFu(dm.kefuData);
					break;
				}
				case GAME_TAG_DOWNLOAD:
				{
					GameDownload();
					break;
				}
			}
		}
	};

	/**
	 * Game id passed to DalleRio.init.
	 */
	String gameID = "YOUR_GAME_ID";

	private static final String TAG = "AppActivity";

	// 当前登录的账号
	public static String currentUserId;

	/**
	 * Last role id, name and level, overwritten by GameLoginRole and GameSetLevel.
	 */
	String role_pid="";
	String role_name="";
	int role_level=0;
	int osVersion = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DalleRio lifecycle hook; it is called again later in onCreate, after the Facebook setup.
		DalleRio.gaeaSDKonCreate(this);

		try
		{
			// Build.VERSION.SDK is the API level as a string; if it won't parse, osVersion stays 0
			// and the orientation request below is skipped.
			osVersion = Integer.valueOf(Build.VERSION.SDK);
		}catch(NumberFormatException e1)
		{
			osVersion = 0;
		}
		if( osVersion >= ANDROID_BUILD_GINGERBREAD )
		{
			setRequestedOrientation(  SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
		}
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Immersive sticky hides the status and navigation bars; a swipe shows them briefly and
		// they hide again on their own.
		params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		window.setAttributes(params);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		// ins is set here, before isNetworkConnected, the device helpers that receive ins and the
		// static OBB helpers, since each of them reads it.
		ins = this;
		
		JPushInterface.setDebugMode(false);   // 关闭调试日志
		JPushInterface.init(this);     // 初始化 JPush 
		// Drops local notifications that GamePush scheduled in an earlier session; onResume does
		// the same.
		JPushInterface.clearLocalNotifications(this);

		// 初始化游戏统计分析
		GATAAgent.initApplication(getApplicationContext());

		//数据回调 应用层
		JniTestHelper.init(mHandler);

		//-----------------------Facebook sdk-------------------------//

		//初始化Facebook
		FacebookSdk.sdkInitialize(getApplicationContext());
		// callbackManager must exist before onActivityResult forwards results to it, so the share
		// callbacks below can fire.
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
		// Share outcomes are only logged; nothing is reported back to the game.
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Log.d("tag","OnSuccess");
			}

			@Override
			public void onCancel() {
				Log.d("tag","onCancel");
			}

			@Override
			public void onError(FacebookException error) {
				Log.d("tag","onError");
			}
		});
		//----------------------------------------------------//

		// Gaea SDK 生命周期函数
		DalleRio.gaeaSDKonCreate(this);

		// SDK language is fixed to English, matching the "en" passed to DalleRio.init.
		String curLang = "en";
		DalleRio.setSDKLanguage(curLang);

		// 统计接入
		GATAAgent.initContext(this, GATAConstant.GATACountry.GATA_CHINA, false);

		// Device facts are pushed to the game once at startup: maximum CPU frequency as the kernel
		// file gives it (kHz) and total memory in bytes.
		JniTestHelper.GetMaxCpuFreq(getMaxCpuFreq());
		JniTestHelper.GetMaxDeviceMemory(getTotalMemory());

		//用户IMEI，设备Mac地址，设备ip,JPush_AppKey,虚拟OBB文件完整路径
		JniTestHelper.LoginDeviceOk(getLocalMacAddress(ins), getLocalIp(ins), getIMEI(ins), getMy_JPushAppKey(ins), getVirtualObbFileFullpath());
		String os_version = new StringBuilder(String.valueOf(osVersion)).toString();

		final Locale locale = Locale.getDefault();

		JniTestHelper.LoginDeviceInfo(getOs_System(ins), GetNetWorkType(ins), getModel(ins), locale.getCountry());
		// The public IP lookup does blocking HTTP, which Android forbids on the main thread, so it
		// runs on its own thread and reports when it finishes.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				GetNetIp();
			}
		}).start();
		// getAdid returns "", so an empty id is sent.
		JniTestHelper.LoginAdidOk (getAdid(ins));


		// The SDK is initialised only when a network is available at launch; otherwise isinitsdk
		// stays false for this process.
		if( isNetworkConnected() )
		{
			DalleRio.init(this, "en", gameID, "1.0", "", "", "Dallerio_EN_Android", false, new DalleRio.IInitCallbackListener() {

				@Override
				public void onComplete(int code, String message) {

					if (code == 0) {
						isinitsdk=true;
						// On success the cached user id goes into mUserId under "gs_code" for
						// later auto-login calls; "" is stored when nothing is cached.
						String cacheUserGSID = getCacheGsUserId ();
						mUserId.put("gs_code",cacheUserGSID);
						DalleRioLogUtil.i(TAG,"init complete");
					} else {
						DalleRioLogUtil.i(TAG,"init Failed 1");
					}

				}

				@Override
				public void onFailed(int code, String message) {
					DalleRioLogUtil.i(TAG,"init Failed 2");
				}

			});
		}
	}
	/**
	 * Reads the saved login user info JSON and returns its "userId"; returns "" when nothing is
	 * saved, the key is missing or null, or the JSON won't parse.
	 */
	private String getCacheGsUserId ()
	{
		String gs_userId = "";

		String gSuserInfostr = DalleRioSharedPreferencesUtil.getLoginUserInfo(this);
		DalleRioLogUtil.i(TAG,"gSuserInfostr====" + gSuserInfostr);
		if (!TextUtils.isEmpty(gSuserInfostr)) {
			try {
				JSONObject gs_userInfo = new JSONObject(gSuserInfostr);
				if(!gs_userInfo.isNull("userId"))
				{
					gs_userId=gs_userInfo.getString("userId");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return gs_userId;
	}
	/*
	 * 登陆googleService
	 *
	 */
	private void loginGoogleService() {
		//登陆服务成功后，更新用户信息
		GoogleGameServiceManager googleGameServiceManager = GoogleGameServiceManager.getInstance(this);
		// Initialises the game service manager, then logs in; the listener below chains the
		// DalleRio auto-login on success.
		googleGameServiceManager.googleGameServiceInit ();
		googleGameServiceManager.googleGameServiceLogin(new GoogleGameServiceManager.GoogleLoginListener() {

			@Override
			public void onSuccess(GoogleUserInfo userInfo, String data) {
				// The game service account id replaces gs_code, so the auto-login that follows
				// binds to that account.
				mUserId.put("gs_code",userInfo.getChannelUserId ());

				DalleRio.gaeaAutoLogin(AppActivity.this, mUserId, new DalleRio.GaeaPlatformLoginListener() {
					@Override
					public void onComplete(final String type, final int code,
							final String message, final String data) {
						// The SDK callback may arrive off the UI thread; the dialog and state
						// updates are moved onto it.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								DalleRioLogUtil.i(TAG, "loginGoogleService--type = " + type + "|code = " + code + "|message = " + message + "|data = " + data);
								DalleRioLogUtil.i(TAG, type);
								DalleRioLogUtil.i(TAG, code);
								DalleRioLogUtil.i(TAG, message);
								DalleRioLogUtil.i(TAG, data);

								if (code == 0) {
									Json2GaeaUserInfoUtil.parseJson(data);
									final String newUserId = GaeaUserInfo
											.getInstance().getChannelUserId();

									// A prompt appears only when an account was already logged in
									// and the new one differs; on a first login, with
									// currentUserId empty or null, nothing happens here.
									if (!TextUtils.isEmpty(currentUserId)
											&& !currentUserId.equals(newUserId)) {
										new AlertDialog.Builder(AppActivity.this)
												.setCancelable(true)
												.setMessage(
														"监测到当前有新账号登录，是否切换到新账号？")
												.setTitle("新账号登录")
												.setPositiveButton(
														"切换",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																// Confirming adopts the new account, saves it as the
																// cached login, reports it to analytics and tells
																// the game through LoginGameOk2.
																currentUserId = newUserId;

																DalleRioSharedPreferencesUtil.setLoginUserInfo(
																		AppActivity.this,
																		userInfo
																				.getChannelUserName(),
																		userInfo
																				.getChannelUserId(),
																		"",
																		userInfo
																				.toString());
																DalleRioLogUtil.i(TAG, "login 2");
																GATAAgent
																		.gaeaLogin(currentUserId);
																JniTestHelper.LoginGameOk2(
																		currentUserId,
																		"",
																		getMy_Channel(ins),
																		"");
															}
														})
												.setNegativeButton(
														"不切换",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																// Declining restores the cached id and auto-logs in
																// again with no listener, so the game hears nothing.
																mUserId.put("gs_code",getCacheGsUserId ());
																DalleRio.gaeaAutoLogin(AppActivity.this, mUserId, null);
															}
														})
												.show();

									}

								}
							}
						});
					}
				});
			}

			@Override
			public void onFailed(int errorCode, String message) {
				DalleRioLogUtil.i(TAG,"googleGameServiceLogin  fail");
			}
		});
	}

	/**
	 * Arguments for gaeaAutoLogin; only "gs_code" is written, from the cached login or the game
	 * service id.
	 */
	final HashMap<String, String> mUserId = new HashMap<String, String>();

	/**
	 * Opens the SDK's English login. On code 0 it parses the result into GaeaUserInfo, stores the
	 * channel user id in currentUserId and reports it to analytics and to the game with the
	 * manifest channel; other codes are only logged.
	 */
	public void GameLogin_en() {
		DalleRioLogUtil.i(TAG, "gamelogin start");
		DalleRio.gaeaLogin_en(this, new DalleRio.GaeaPlatformLoginListener() {
			@Override
			public void onComplete(final String type, final int code,
								   final String message, final String data) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DalleRioLogUtil.i(TAG, "gaeaAutoLogin--type = " + type + "|code = " + code + "|message = " + message + "|data = " + data);
						DalleRioLogUtil.i(TAG, type);
						DalleRioLogUtil.i(TAG, code);
						DalleRioLogUtil.i(TAG, message);
						DalleRioLogUtil.i(TAG, data);

						if (code == 0) {
							DalleRioLogUtil.i(TAG, "login true");
							Json2GaeaUserInfoUtil.parseJson(data);
							currentUserId = GaeaUserInfo.getInstance()
									.getChannelUserId();

							DalleRioLogUtil.i(TAG, "currentUserId===" + currentUserId);
							GATAAgent.gaeaLogin(currentUserId);
							JniTestHelper.LoginGameOk(currentUserId, "",
									getMy_Channel(ins), "");
						}
					}
				});
			}
		});
		DalleRioLogUtil.i(TAG, "gamelogin end");
	}

	/**
	 * Like GameLogin_en, but it auto-logs in with mUserId and, on success, also starts
	 * loginGoogleService, which may later prompt for an account switch.
	 */
	public void GameLogin() {
		DalleRioLogUtil.i(TAG, "gamelogin start");
		DalleRio.gaeaAutoLogin(this, mUserId, new DalleRio.GaeaPlatformLoginListener() {
			@Override
			public void onComplete(final String type, final int code,
					final String message, final String data) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DalleRioLogUtil.i(TAG, "gaeaAutoLogin--type = " + type + "|code = " + code + "|message = " + message + "|data = " + data);
						DalleRioLogUtil.i(TAG, type);
						DalleRioLogUtil.i(TAG, code);
						DalleRioLogUtil.i(TAG, message);
						DalleRioLogUtil.i(TAG, data);

						if (code == 0) {
							DalleRioLogUtil.i(TAG, "login true");
							Json2GaeaUserInfoUtil.parseJson(data);
							currentUserId = GaeaUserInfo.getInstance()
									.getChannelUserId();

							loginGoogleService ();
							DalleRioLogUtil.i(TAG, "currentUserId===" + currentUserId);
							GATAAgent.gaeaLogin(currentUserId);
							JniTestHelper.LoginGameOk(currentUserId, "",
									getMy_Channel(ins), "");
						}
					}
				});
			}
		});
		DalleRioLogUtil.i(TAG, "gamelogin end");
	}

	/**
	 * Returns false before onCreate sets ins or when there is no active network; otherwise returns
	 * whether the active network is available.
	 */
	public static boolean isNetworkConnected() {
		if (ins != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) ins
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	/**
	 * Both buttons have empty handlers, so either one only dismisses the dialog.
	 */
	protected void dialog()
	{
		android.app.AlertDialog.Builder builder=new AlertDialog.Builder(ins);
		builder.setMessage("系统提示框信息？");
		builder.setTitle("系统提示框");  
		builder.setPositiveButton("确认",  
				new android.content.DialogInterface.OnClickListener()
	    {  
			@Override
			public void onClick(android.content.DialogInterface dialog, int which)
			{  
			}
	    });  
		builder.setNegativeButton("取消",  
				new android.content.DialogInterface.OnClickListener()
	    {  
			@Override
			public void onClick(android.content.DialogInterface dialog, int which)
			{
			}
	    });  
		android.app.AlertDialog alert=builder.create();  
		alert.show(); 

	}
	//服务条款
	public void GameService(String language)
	{
		// Default terms page; "ko" and "zh_hans" choose their own pages and any other code keeps
		// this one. The page opens in whichever app handles ACTION_VIEW.
		String urlStr="http://www.publisher.example/en/termsofuse";
		if(language.equals("ko"))
		{
			urlStr="http://www.gameportal.example/article/2552.html";		
		}
		else if(language.equals("zh_hans"))
		{
			urlStr="http://www.mobileportal.example/cn/termsofuse";	
		}
        Uri uri = Uri.parse(urlStr);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
	
	}
	//隐私政策
	public void GamePrivacy(String language)
	{
		// Same language choice as GameService, applied to the privacy page.
		String urlStr="http://www.publisher.example/en/privacy";
		if(language.equals("ko"))
		{
			urlStr="http://www.gameportal.example/article/2716.html";		
		}
		else if(language.equals("zh_hans"))
		{
			urlStr="http://www.mobileportal.example/cn/privacy";	
		}
        Uri uri = Uri.parse(urlStr);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
	}
	public void GameUserCenter()
	{
		// Opens the SDK user center with fixed arguments.
		DalleRio.gaeaUsercenter("1", "99999999",ins);
		
	}
	//客服
	public void GameKeFu(String data)
	{
		// The address comes from the game unchanged; ACTION_VIEW opens it in a matching app.
		String url=data;
		DalleRioLogUtil.i(TAG, "url===" + url);
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
	}
	//下载
	public void GameDownload()
	{
		// Opens this game's store listing.
		String url="https://play.google.com/store/apps/details?id=com.cyvodex.en.wdzz";
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
	}
	//分享
	public void GameSendMessage(String language,int share)
	{
		// The share link is base + language code + ref suffix. For example, "ja" with share 1
		// gives base + "jp&ref=battle", and "fr" with share 0 falls back to base + "en&ref=every".
		String url="http://sf1944.mobilegames.example/landpage/landpage1019?from=";
		String nsLang="en";
		String nsShareId="&ref=every";
		if(language.equals("zh_hans"))
		{
			nsLang="zh";
		}
		else if(language.equals("zh_hanz"))
		{
			nsLang="zht";
		}
		else if(language.equals("ja"))
		{
			nsLang="jp";
		}
		else if(language.equals("ko"))
		{
			nsLang="kr";
		}
		if(share!=0)
		{
			nsShareId="&ref=battle";
		}
		url=url+nsLang+nsShareId;
		ShareLinkContent linkContent = new ShareLinkContent.Builder()
		.setContentUrl(Uri.parse(url))
		.build();

		// AUTOMATIC lets the Facebook SDK choose the native app or the web dialog; results reach
		// the callback registered in onCreate.
		shareDialog.show(linkContent,ShareDialog.Mode.AUTOMATIC);
	}
	/**
	 * Created in onCreate and shared by the share dialog and onActivityResult.
	 */
	CallbackManager callbackManager;
	ShareDialog shareDialog;

	/****************************************************************
	    SMS_ID  -1	price:0.99    com.cyvodex.en.wdzz.g150
        SMS_ID  -2	price:4.99    com.cyvodex.en.wdzz.g501
        SMS_ID  -3	price:9.99    com.cyvodex.en.wdzz.g1201
        SMS_ID  -4	price:19.99    com.cyvodex.en.wdzz.g2501
        SMS_ID  -5	price:49.99    com.cyvodex.en.wdzz.g6501
        SMS_ID  -6	price:99.99    com.cyvodex.en.wdzz.g14001
	    SMS_ID  -7	price:19.99    com.cyvodex.en.wdzz.m1g13
        SMS_ID  -8	price:4.99    com.cyvodex.en.wdzz.g101
        SMS_ID  -9	price:0.99    com.cyvodex.en.wdzz.g101
        SMS_ID  -10	price:1.99    com.cyvodex.en.wdzz.g17
        SMS_ID  -11	price:2.99    com.cyvodex.en.wdzz.g4
        SMS_ID  -12	price:4.99    com.cyvodex.en.wdzz.g14
        SMS_ID  -13	price:9.99    com.cyvodex.en.wdzz.g5
        SMS_ID  -14	price:14.99    com.cyvodex.en.wdzz.g9
        SMS_ID  -15	price:19.99    com.cyvodex.en.wdzz.g16
        SMS_ID  -16	price:49.99    com.cyvodex.en.wdzz.g12
        SMS_ID  -17	price:99.99   com.cyvodex.en.wdzz.g15
		SMS_ID  -18	price:29.99	com.cyvodex.en.wdzz.g3900
	 ****************************************************************/
	//购买
	public void GamePay(int sSMS_ID,int sFee,String sSMS_Name,String sSMSContent,String sPid) throws IOException {
		System.out.println("Call GamePay 1");
		// Extra data sent with the order, "android,<pid>,<SMS_ID>,<fee>"; e.g. pid "r42", SMS_ID 3
		// and fee 0 give "android,r42,3,0".
		String strPayExt = "android," + sPid+","+sSMS_ID+","+sFee;
		// SMS_ID is one-based: 3 selects index 2, product g1201 at "9.99", and the ids run from 1
		// to 18 as listed above.
		DalleRio.gaeaPay(this, gamePayID[sSMS_ID-1], sSMS_Name, PayDecimal[sSMS_ID-1], 0, "103", strPayExt, new DalleRio.IGaeaPayListener(){

			@Override
			public void onComplete(int code, String message) {
				JSONObject js = new JSONObject();
				try {
					js.put("code", code);
					js.put("message", message);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Code 0 tells the game the purchase succeeded, with an empty argument; every
				// other code goes to smsFail.
				if (0 == code) {
					JniTestHelper.smsSuccessed("");
				} else {
					JniTestHelper.smsFail();
				}
			}
			
		});

	}

	/**
	 * 直接分享图片和文本
	 *
	 * @param uri
	 *      分享图片的uri
	 * @param shareTitle
	 *      分享标题
	 * @param shareContent
	 *      分享文本内容
	 */
	public void shareWechatMoments(Uri uri, String shareTitle, String shareContent) {
		// Fixed target package and share activity class, passed on to shareToApp.
		String packageName = "com.tencent.mm";
		String className = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
		// isAppInstalled always returns true, so the share is always attempted.
		if (isAppInstalled()) {
			shareToApp(uri, shareTitle, shareContent, packageName, className);
		}
	}

	/**
	 * 始终视为已安装微信
	 *
	 * @return
	 *      true
	 */
	public static boolean isAppInstalled() {

		return true;
	}

	/**
	 * 直接分享到系统本身的应用中
	 *
	 * @param uri
	 *      图片路径
	 * @param shareTitle
	 *      分享标题
	 * @param shareContent
	 *      分享文本内容
	 * @param packageName
	 *      包名
	 * @param className
	 *      类名
	 */
	private void shareToApp(Uri uri, String shareTitle, String shareContent, String packageName, String className) {
		// Builds an explicit ACTION_SEND intent aimed at one component, carrying an image stream
		// plus subject and text.
		Intent intent = new Intent();
		ComponentName comp = new ComponentName(packageName, className);
		intent.setComponent(comp);
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		intent.putExtra(Intent.EXTRA_TEXT, shareContent);
		startActivity(intent);
	}

	//更新角色
	public void GameLoginRole(String name,String Pid,int level,int newAid,String createTime,String upTime)
	{

		// The role is cached in the fields before anything is reported to analytics.
		role_pid = Pid;
		role_level = level;
		role_name = name;

		JSONObject jsonExData = new JSONObject();
		try {
			String strLevel = new StringBuilder(String.valueOf(level)).toString();
			jsonExData.put("roleId", Pid);
			jsonExData.put("roleName", name);
			jsonExData.put("roleLevel", strLevel);//玩家角色等级
			jsonExData.put("zoneId", "1");
			jsonExData.put("zoneName", "我的战争");
			jsonExData.put("roleCTime", createTime);//角色创建时间
			jsonExData.put("roleLevelMTime", upTime);//玩家角色最后一次升级时间戳
			// newAid 1 reports a role creation; any other value reports a role login at the given
			// level, both under zone "1".
			if(newAid==1)
			{
				GATAAgent.roleCreate(Pid,"1");
			}
			else
			{
				GATAAgent.roleLogin(Pid,"1",level);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//更新等级
	public void GameSetLevel(String name,String Pid,int level,String createTime,String upTime)
	{

		// Caches the role like GameLoginRole, but reports only the new level to analytics.
		role_pid = Pid;
		role_level = level;
		role_name = name;
		
		GATAAgent.setLevel(level); 

		System.out.println("name = " + name);
		JSONObject jsonExData = new JSONObject();


		try {
			String strLevel = new StringBuilder(String.valueOf(level)).toString();
			jsonExData.put("roleId", Pid);
			jsonExData.put("roleName", name);
			jsonExData.put("roleLevel", strLevel);//玩家角色等级
			jsonExData.put("zoneId", "1");
			jsonExData.put("zoneName", "我的战争");
			jsonExData.put("roleCTime", createTime);//角色创建时间
			jsonExData.put("roleLevelMTime", upTime);//玩家角色最后一次升级时间戳

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void GameLoginOut()
	{
		// On logout code 0 the game is told to leave the role; other codes are only logged.
		DalleRio.logout(this, new DalleRio.ILogoutListener() {
			@Override
			public void onComplete(int code, String message) {
				DalleRioLogUtil.i(TAG, "logout--code = " + code + "|message = " + message);
				if (code == 0) {
					JniTestHelper.exitRoleOk();
				}
			}
		});
	}
	public void GameSwitchAccount()
	{
		DalleRio.logout(this, new DalleRio.ILogoutListener() {
			@Override
			public void onComplete(int code, String message) {
				DalleRioLogUtil.i(TAG, "switchAccount--code = " + code + "|message = " + message);
				if (code == 0) {
					GameLogin_en();
				}
			}
		});
	}
	public static boolean isMusicMainOpen()
	{
		// Always true.
		return true;	
	}

	public static boolean isInitSdk()
	{
		return isinitsdk;	
	}

	/**
	 * Finishes this activity and also NewAppActivity's static instance when it is set.
	 */
	public void exitGame() {
		finish();
		if (NewAppActivity.mNewAppActivity != null) {
			NewAppActivity.mNewAppActivity.finish();
		}
	}

	/*
	 *	扩展包配置
	 */
	private static final String EXP_PATH = "/Android/obb/";
	//获取Obb存放目录
	public static String getObbDirectory() {
		// Builds <external storage>/Android/obb/<package> and creates it if missing; returns ""
		// when storage isn't mounted or the path isn't a directory. Needs ins.
		String packageName = ins.getPackageName();
		String path = "";
		boolean state = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (state) {
			File rootFile = Environment.getExternalStorageDirectory();
			File file = new File(rootFile.toString() + EXP_PATH + packageName);
			if (!file.exists()) {
				file.mkdirs();
			}
			if (file.isDirectory()) {
				path = file.getPath();
			}
		}
		return path;
	}

	//获取指定版本Obb文件名称
	public static String getObbFileName() {
		String str = "";
		try {
			PackageInfo info = ins.getPackageManager().getPackageInfo(
					ins.getPackageName(), 0);
			// Name is main.<versionCode>.<package>.obb, e.g. version 12 gives
			// "main.12.<package>.obb"; stays "" if the package lookup fails.
			str = "main" + "." + info.versionCode + "." + ins.getPackageName()
					+ ".obb";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return str;
	}

	//获取当前版本Obb虚拟文件路径
	public static String getVirtualObbFileFullpath() {
		String filePath = "";
		// Joins directory and name without checking for the file; an empty directory gives a path
		// that starts with the separator.
		filePath = getObbDirectory() + File.separator + getObbFileName();
		return filePath;
	}

	//当前版本Obb文件是否已经下载
	public static boolean isObbFileExist() {
		String pp = getVirtualObbFileFullpath();
		File main = new File(pp);
		// isFile is false both for a missing path and for a directory.
		return main.isFile();
	}
	/*
	 *	自定义事件统计
	 */
	public void GameCount(String info,int level,String soldierType,int value,String levelName)
	{
		// Only attributes with content are added: level when above 0, and soldierType and
		// levelName when non-empty.
		HashMap<String,String> map=new HashMap<String,String>();
		if(level>0)
		{
			String strLevel = new StringBuilder(String.valueOf(level)).toString();
			map.put("level", strLevel);
		}
		if(soldierType.length()>0)
		{
			map.put("soldierType", soldierType);
		}
		if(levelName.length()>0)
		{
			map.put("levelName", levelName);
		}
	}
	public static void onEvent(Context context, String eventId, HashMap<String, String> m, long value){
		// Stores value as a string under "__ct__", e.g. 5 becomes "5"; m is changed in place, so
		// it must be mutable.
		m.put("__ct__", String.valueOf(value));
	}
	/*
	 *	设置别名
	 */
	public void GameSetAlias(String pushMsg)
	{
		// The alias result comes back through mAliasCallback.
		JPushInterface.setAlias(getApplicationContext(), pushMsg, mAliasCallback);
	}

	/*
	 *	设置通知
	 */
	public void GamePush(int pushTime,int pushId,String pushTitle,String pushMsg)
	{
		// pushTime is seconds from now; zero or negative schedules nothing, and 3600 fires one
		// hour later.
		if(pushTime>0)
		{
			JPushLocalNotification ln=new JPushLocalNotification();
			ln.setBuilderId(0);
			ln.setContent(pushMsg);
			ln.setTitle(pushTitle);
			ln.setNotificationId(pushId);
			// 1000L makes the multiplication long; an int product would overflow once pushTime
			// passes 2,147,483 seconds.
			ln.setBroadcastTime(System.currentTimeMillis() + pushTime*1000L);
			JPushInterface.addLocalNotification(getApplicationContext(), ln);
		}
	}
	/**
	 * Static reference to the running activity, set in onCreate and read by the static helpers.
	 */
	static AppActivity ins;

	/**
	 * Code 0 logs success, 6002 passes without any log, and any other code is logged as an error.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
				case 0:
					logs = "Set tag and alias success";
					Log.d("jpush", logs);
					break;

				case 6002:
					break;

				default:
					logs = "Failed with errorCode = " + code;
					Log.e("jpush", logs);
					break;
			}
		}

	};

	@Override
	protected void onStart() {
		super.onStart();
		// Each lifecycle step is forwarded to DalleRio, and start, stop, destroy, resume and pause
		// also go to GATAAgent.
		DalleRio.gaeaSDKonStart(this);
		GATAAgent.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		DalleRio.gaeaSDKonRestart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		DalleRio.gaeaSDKonStop(this);

		GATAAgent.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DalleRio.gaeaSDKonDestory(this);

		GATAAgent.onDestroy();
	}

	public void onResume() {
		super.onResume();

		// Every return to the foreground clears pending local notifications, so the game must
		// reschedule reminders through GamePush.
		JPushInterface.clearLocalNotifications(this);
		JPushInterface.onResume(this);
		DalleRio.gaeaSDKonResume(this);

		// 应用进入前台统计接口
		GATAAgent.onResume();
	}

	public void onPause() {
		super.onPause();
		// Pairs with JPushInterface.onResume above.
		JPushInterface.onPause(this);
		DalleRio.gaeaSDKonPause(this);

		// 下面是数据统计
		GATAAgent.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result goes to both SDKs; the Facebook manager routes share results to
		// the callback set in onCreate.
		DalleRio.gaeaOnActivityResult(this, requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}



	//低内存会被系统回调是这个
	public void onLowMemory() {
		System.out.println("Receive memory warning from system!");
	}

	public static String getServiceAddress() {
		String ret = "";

		// Fixed host:port string.
		ret = "yyblogin.ctw.mobileportal.example:6865";
		return ret;
	}

	public static String getIMEI(Context context){
		// Device id, brand, OS name and network type all come from GATADevice.
		String imei = GATADevice.getDeviceId(context);
		return imei;
	}

	public static String getModel(Context context){
		String model = GATADevice.getDeviceBrand(context);
		return model;
	}

	public static String getOs_System(Context context){
		String os_system = GATADevice.getOs();
		return os_system;
	}

	public static String GetNetWorkType(Context context){
		String networktype = GATADevice.getNetworkType(context);
		return networktype;
	}

	public String getAdid(Context context){
		return "";
	}

	public static String getLocalMacAddress(Context context) {
		// Reads the MAC from the Wi-Fi connection info; recent Android versions return a
		// placeholder address to apps.
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	public static String getLocalIp(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// getIpAddress packs the first octet into the low byte; intToIp unpacks it in that order.
		int ipAddress = info.getIpAddress();

		return intToIp(ipAddress);
	}

	public static void GetNetIp()
	{
		try {
			URL infoUrl = new URL("http://city.ip138.com/ip2city.asp");
			URLConnection connection = infoUrl.openConnection();
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream inStream = httpConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
				StringBuilder strber = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null)
					strber.append(line + "\n");
				inStream.close();
				int start = strber.indexOf("[");
				int end = strber.indexOf("]", start + 1);
				line = strber.substring(start + 1, end);
				JniTestHelper.LoginDeviceNetIp (line);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String intToIp(int i) {   
		return (i & 0xFF)+ "." + ((i >> 8 ) & 0xFF) + "." + ((i >> 16 ) & 0xFF) + "." + ((i >> 24 ) & 0xFF); 
	}  

	/**
	 * Returns the manifest meta-data "JPUSH_APPKEY".
	 */
	public static String getMy_JPushAppKey(Context context) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String my_channel = appInfo.metaData.getString("JPUSH_APPKEY");
		return my_channel;
	}

	/**
	 * Returns the manifest meta-data "my_channel", which every LoginGameOk call passes to the
	 * game.
	 */
	public static String getMy_Channel(Context context) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String my_channel = appInfo.metaData.getString("my_channel");
		return my_channel;
	}

	public static int getMaxCpuFreq() {
		String result = "";
		try {
			// Runs cat on cpu0's maximum-frequency file and reads the output in 24-byte chunks.
			// trim strips the newline and the buffer's trailing zero bytes before parsing, and a
			// read or parse failure returns 0.
			String[] args = { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			ProcessBuilder cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
		}   catch (IOException ex) {
			ex.printStackTrace();
			result = "0";
		}
		int freq = 0;
		try {
			freq = Integer.parseInt(result.trim());
		}catch(Exception e) {
			System.out.println("字符串转换为整型失败");
		}
		return freq;
	}

	public static int getTotalMemory() {
		// The first meminfo line, e.g. "MemTotal: 2048000 kB", splits to ["MemTotal:", "2048000",
		// "kB"]; 2048000 × 1024 = 2097152000 bytes.
		String str1 = "/proc/meminfo";// 系统内存信息文件
		long initial_memory=0L;
		try {
			FileReader localFileReader = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			//读取meminfo第一行，系统总内存大小
			String[] arrayOfString = localBufferedReader.readLine().split("\\s+");
			for (String num : arrayOfString) {
			}
			initial_memory = Long.valueOf(arrayOfString[1]).longValue() * 1024;
			localBufferedReader.close();

		} catch (IOException e) {

		}
		// Clamps to Integer.MAX_VALUE, so a 4 GB device reports 2147483647.
		return (int) Math.min(initial_memory, Integer.MAX_VALUE);
	}

	/**
	 * Dumps the log with "logcat -d" and prints each line to standard output. For every line read
	 * it also starts "logcat -c", which clears the log buffer, and it prints a marker when the
	 * dump ends.
	 */
	public static void readErrorStockLog() {
		try {
			System.out.println("Start read error stock");
			ArrayList<String> cmdLine = new ArrayList<String>();
			cmdLine.add("logcat");
			cmdLine.add("-d");
			ArrayList<String> clearLog = new ArrayList<String>();
			clearLog.add("logcat");
			clearLog.add("-c");
			Process process = Runtime.getRuntime().exec(cmdLine.toArray(new String[cmdLine.size()]));
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String str = "";
			while ((str=bufferedReader.readLine()) != null ) {
				Runtime.getRuntime().exec(clearLog.toArray(new String[clearLog.size()]));
				System.out.println(str);
			}
			System.out.println("--   is null   --");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
