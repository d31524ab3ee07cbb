/*
 * Attaches click handlers to the static buttons of DalleRioGaeaLoginCenter so that each button
 * starts one sign-in path: Facebook, Google Plus, Twitter, guest quick registration, account
 * login, registration or password recovery. The guest path builds a signed POST to
 * DalleRio.API_FREGIST_URL. Its reply is turned into numbered messages for
 * DalleRio.DalleRioHandler, registration or login events for Tune, Facebook and AppsFlyer, account
 * rows in DalleRio.db, and finally the listener's onComplete with "guest". State is shared through
 * DalleRio's static fields, such as LANG, mSpinner, the handler and the LOGIN_AUTH values.
 * gaeaLoginCenterFirst must therefore run after the login center's buttons have been created.
 */
package com.weldeza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRio.IGaeaLoginCenterListener;
import com.dallerio.android.DalleRio.IInitCallbackListener;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnFacebook;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnGooglePlus;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnTwitter;
import com.weldeza.authorization.DalleRioGaeaMissPasswordObject;
import com.weldeza.authorization.DalleRioGaeaRegist;
import com.weldeza.util.DalleRioGaeaLanguageManage;
import com.tune.Tune;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioGaeaLoginCenterFirst {
		private static final String TAG ="DalleRioGaeaLoginCenterFirst";
		
	/** 初始化gaea账号登录页的事件 */
	public static void gaeaLoginCenterFirst(
			final Context context, 
			final IGaeaLoginCenterListener gaealoginCenterListener) {
		//btn:facebook登录
		DalleRioGaeaLoginCenter.btnsinaweibofacebookLogin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The spinner is shown before the language check, so when LANG is "zh-cn" a
					// click only shows the spinner and starts no Facebook login.
					DalleRio.mSpinner.show();
					if (!DalleRio.LANG.equals("zh-cn")) {
						// 1:Facebook登录------------------------------
						DalleRioGaeaBtnFacebook.DalleRioGaeabtnfacebook(
								context,
								gaealoginCenterListener);
					}	
				}
			});
		//btn:google登录
		DalleRioGaeaLoginCenter.btnqqweibogoogleLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//google plus登录--------
				DalleRio.mSpinner.show();
				// Same rule as the Facebook button: under "zh-cn" the spinner appears but Google
				// Plus login is not started.
				if (!DalleRio.LANG.equals("zh-cn")) {
					DalleRioGaeaBtnGooglePlus.DalleRioGaeabtngoogleplus(context,
							gaealoginCenterListener);
				}
			}
		});
		//btn:twitter登录
		DalleRioGaeaLoginCenter.btnTwitterLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//3:Twitter登录------------------------------
				DalleRio.mSpinner.show();
				// Unlike the two buttons above, Twitter login has no language check and starts
				// under every LANG.
				DalleRioGaeaBtnTwitter.dalleRioGaeabtntwitter(context,gaealoginCenterListener);
			}
		});
		//btn:快速登录
		DalleRioGaeaLoginCenter.btnFastLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 5:快速登录------------------------------
				DalleRio.mSpinner.show();
				// gaeaFastRegist is declared inside this anonymous listener, so only the
				// quick-login button can reach it.
				gaeaFastRegist(context, gaealoginCenterListener);
			}
			
			/** 快速注册账号 */
			public void gaeaFastRegist(final Context context, final IGaeaLoginCenterListener gaealoginCenterListener) {
				
				Bundle parameters = new Bundle();
				String mob_id;
				
				// The device id is preferred and the MAC address is the fallback; the same choice
				// is made again for "udid", so mob_id and udid always come from the same source.
				if(DalleRioUtil.getLocalDeviceId(context) != null){
					mob_id = DalleRioUtil.getLocalDeviceId(context);
					parameters.putString("mob_id", DalleRioUtil.getLocalDeviceId(context));
				}else{
					mob_id = DalleRioUtil.getLocalMacAddress(context);
					parameters.putString("mob_id", DalleRioUtil.getLocalMacAddress(context));
				}
				// When mob_id equals either of these two fixed values, nothing is sent. Message 4
				// is posted (the same code used after a reply) and the device-error dialog from
				// accountShowAlert is shown, unless that method returned null for a finishing
				// Activity.
				if(mob_id.equals("352005048247251") || mob_id.equals("00000000000000")){
					Message pd_msg = new Message();
					pd_msg.what=4;
					DalleRio.DalleRioHandler.sendMessage(pd_msg);
					//设备错误提示
					AlertDialog dialog = accountShowAlert(context);
					if(dialog != null){
						dialog.show();
					}
					return;
				}
				// Writes "mob_id" again with the value chosen above, replacing the entry put in
				// the branch.
				parameters.putString("mob_id", mob_id);
				
				parameters.putString("ip",DalleRioUtil.getLocalIpAddress(context));
				if(DalleRioUtil.getLocalDeviceId(context) != null){
					parameters.putString("udid",DalleRioUtil.getLocalDeviceId(context));
				}else{
					parameters.putString("udid", DalleRioUtil.getLocalMacAddress(context));
				}
				parameters.putString("product_id", DalleRio.GAME_ID);
				parameters.putString("union_id", DalleRio.UNION_ID);
				parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
				parameters.putString("game_code", DalleRio.GAMECODE);
				parameters.putString("clientVersion", "Android5.2.8");
				// The signature is the md5 of mob_id, GAMECODE and KEY joined in that order;
				// changing the order or any part gives a different digest.
				parameters.putString("sign",DalleRioUtil.md5(mob_id + DalleRio.GAMECODE + DalleRio.KEY));
				//谷歌广告ID
				parameters.putString("googleAdid", DalleRio.googleAdid);
				
				// Each failure callback below reports its own code (-2 for IO, -3 for
				// file-not-found, -4 for malformed URL), while onComplete passes through the
				// server's code.
				DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters,
						"POST", new DalleRio.IRequestListener() {
							@Override
							public void onComplete(final String response) {
								// DalleRioResponse splits the raw reply into code, message and
								// data; every later step reads only these three values.
								DalleRioResponse tyr = new DalleRioResponse(response);
								final int code = tyr.getCode();
								final String message = tyr.getMessage();
								final String data = tyr.getData();

								// msg:关闭等待框
								Message pd_msg = new Message();
								pd_msg.what = 4;
								DalleRio.DalleRioHandler.sendMessage(pd_msg);
								
								// Any non-zero code posts message 5 with a map holding the context
								// and the server message. The code-0 block below is skipped, but
								// the listener is still called at the end.
								if (code != 0
										&& !String.valueOf(code).equals(null)) {
									// msg:登录失败提示
									Message msg = new Message();
									msg.what = 5;
									HashMap<String, Object> ToastMap = new HashMap<String, Object>();
									ToastMap.put("context", context);
									ToastMap.put("msg", message);
									msg.obj = ToastMap;
									DalleRio.DalleRioHandler.sendMessage(msg);
								} // 登录成功
								
								if (code == 0) {
									String userid = "";
									String is_newuser = "";
									//统计是否是新用户,并进行对mat和appflyer进行注册统计
									try {
										// userid and is_newuser stay "" when a field is missing or
										// parsing fails; an empty is_newuser then takes the login
										// branch, not the registration one.
										JSONObject jsonObjectLogin = DalleRioUtil.parseJson(data);
										if (!jsonObjectLogin.isNull("user_id")) {// 获取user_id
											userid = jsonObjectLogin.getString("user_id");
										}
										if (!jsonObjectLogin.isNull("is_newuser")) {// 获取is:newuser
											is_newuser = jsonObjectLogin.getString("is_newuser");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									//initGet_adsTrack获取unionconfig
									DalleRioAdstrack.initGet_adsTrack(context,DalleRio.GAME_ID, DalleRio.UNION_ID,
											DalleRio.ActionNameAutoRegist,
											new IInitCallbackListener() {
												// A failure to fetch the union config is ignored, so
												// it never stops the registration flow.
												@Override
												public void onFailed(int code, String message) {
												}
												@Override
												public void onComplete(int code2,
														String msg) {
													DalleRioLogUtil.i(TAG, "快速注册unionconfig：code="+ code2+";msg:"+ msg);
												}
											});
									// Only the exact string "1" counts as a new user. Registration
									// events go to Tune, Facebook and AppsFlyer; the else branch
									// sends login events only to Tune and AppsFlyer.
									if ("1".equals(is_newuser)) {// 判断是否是新用户
										
										// 注册统计接口MobileAppTracker---------
										try {
											// Each tracker call has its own try block, so an
											// exception in one does not stop the events sent to
											// the others.
											Tune mobileAppTracker = Tune.getInstance();
											if (mobileAppTracker != null) {
												mobileAppTracker.setUserId(userid);
						
												mobileAppTracker.measureEvent("registration");
												DalleRioLogUtil.i(TAG,"mobileAppTracker statistics registration event");
											}
										} catch (Exception e) {
											DalleRioLogUtil.i(TAG,"MAT submit regist error");
											e.printStackTrace();
										}
										
										// 注册统计接口Facebook---------
										try {
											AppEventsLogger logger = AppEventsLogger.newLogger(context);
											if (logger != null) {
												Bundle parameters = new Bundle();
												parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "guest");
												logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
											}
										} catch (Exception e) {
											DalleRioLogUtil.i(TAG,"facebook event submit regist error");
											e.printStackTrace();
										}
										
										// 注册统计接口Appflyer------------------
										try {
											// AppsFlyer
											if (DalleRioAdstrack.Appflyer_Dev_Key!= null) {
												/* appflyer官方提供的统计注册接口 */
												Map<String, Object> eventValue = new HashMap<String, Object>();
												// AppsFlyer receives the event only when
												// DalleRioAdstrack.Appflyer_Dev_Key is non-null;
												// "guest" marks a registration made through quick
												// login.
												eventValue.put(AFInAppEventParameterName.CUSTOMER_USER_ID,userid);
												eventValue.put(AFInAppEventParameterName.CONTENT_TYPE,"guest");
												AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(),AFInAppEventType.COMPLETE_REGISTRATION,eventValue);
											}
										} catch (Exception e) {
											DalleRioLogUtil.i(TAG,"appflyer submit regist error");
											e.printStackTrace();
										}
									}else{// 登录~计入登录统计
										//登录统计----------
										try {
											//MobileAppTracker接口：
											Tune mobileAppTracker = Tune.getInstance();
											if (mobileAppTracker != null) {
												mobileAppTracker.setUserId(userid);//设置UserId
												mobileAppTracker.measureEvent("login"); //记录登录事件
												DalleRioLogUtil.i(TAG,"mobileAppTracker statistics login event");
											}
										} catch (Exception e) {
											DalleRioLogUtil.i(TAG,"MAT submit fastlogin error");
											e.printStackTrace();
										}
										// 登录统计接口Appflyer------------------
										try {
											// AppsFlyer
											if (DalleRioAdstrack.Appflyer_Dev_Key != null) {
												/* appflyer官方提供的统计登录接口 */
												Map<String, Object> eventValue = new HashMap<String, Object>();
												eventValue.put(AFInAppEventParameterName.CUSTOMER_USER_ID,userid);
												// Login events carry the content type "gaeaLogin",
												// which separates them from "guest" registrations in
												// AppsFlyer.
												eventValue.put(AFInAppEventParameterName.CONTENT_TYPE,"gaeaLogin");
												AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(),	AFInAppEventType.LOGIN, eventValue);
												
											}
										} catch (Exception e) {
											DalleRioLogUtil.i(TAG,"appflyer submit fastlogin error");
											e.printStackTrace();
										}
									}
									// msg:关闭账户登录中心页面-------------------
									Message msg = new Message();
									// Message 2 carries the login center dialog object as its
									// payload, so the handler knows which dialog the message
									// refers to.
									msg.what = 2;
									msg.obj = DalleRioGaeaLoginCenter.dialogLoginCenter;
									DalleRio.DalleRioHandler.sendMessage(msg);
									
									/* 添加推送通知 */
									Message noticeMsg = new Message();
									noticeMsg.what = 7;
									noticeMsg.obj = context;
									DalleRio.DalleRioHandler.sendMessage(noticeMsg);
									try {
										// data is parsed again here. If the "sign" field is
										// missing, getString throws before the LOGIN_AUTH fields
										// are set, and the catch below posts message 4 instead.
										JSONObject jsonObject = DalleRioUtil.parseJson(data);
										String token = jsonObject.getString("sign");
										// These static fields hold the session for the rest of the
										// program; LOGIN_AUTH_TOKEN is also the token written into
										// the database rows below.
										DalleRio.LOGIN_AUTH_USERID = userid;
										DalleRio.LOGIN_AUTH_TOKEN = token;
										DalleRio.LOGIN_AUTH_DATA = data;

										// msg:登录后获取SNS配置---------------
										DalleRio.DalleRioHandler.sendEmptyMessage(18);

										// 数据--帐号入库:登录成功一次登入过程只存入一次----------------------
										// /当need_bind[fast:0;其他:1]=0时;把gaea账号密码存入数据库-------
										if (Integer.parseInt(jsonObject.getString("need_bind")) == 0) {
											String user_name = jsonObject.getString("user_name");
											// The main table row is either inserted or updated,
											// chosen by isHaveGaeaColumn(userid).
											if (DalleRio.db.isHaveGaeaColumn(userid)) {
												DalleRio.db.insert_gaeaaccount_pwd("gaea", user_name, "guest",DalleRio.LOGIN_AUTH_TOKEN, userid);
											} else if (!DalleRio.db.isHaveGaeaColumn(userid)) {
												DalleRio.db.updateGaeaData("gaea", user_name, "guest",DalleRio.LOGIN_AUTH_TOKEN, userid);
											}
											/**注意一下：是否已经存储多一次到数据库中*/
											if(DalleRio.db.select_gaeaaccountTwice().getCount() == 0){
												DalleRio.db.insert_gaeaaccount_pwdTwice("gaea", user_name, "guest", DalleRio.LOGIN_AUTH_TOKEN, userid);
											} else {//存在同样的项：进行更新
												DalleRio.db.updateGaeaDataTwice("gaea", user_name, "guest", DalleRio.LOGIN_AUTH_TOKEN, userid);
											}

										} else {//适用于快速登录
											String user_name;
											StringBuilder sb = new StringBuilder();
											// Example: with userid "123", LANG "zh-tw" gives
											// "遊客123", "zh-sg" gives "游客123", and "en" gives
											// "Guest123". An empty userid leaves only the prefix.
											if (DalleRio.LANG.equals("zh-cn")
													|| DalleRio.LANG.equals("zh-sg")) {
												sb.append("游客").append(userid);
											} else if (DalleRio.LANG.equals("zh-tw")) {
												sb.append("遊客").append(userid);
											} else {
												sb.append("Guest").append(userid);
											}
											user_name = sb.toString();

											if (DalleRio.db.isHaveGaeaColumn(userid)) {
												DalleRio.db.insert_gaeaaccount_pwd("guest", user_name, "guest",DalleRio.LOGIN_AUTH_TOKEN, userid);
											} else if (!DalleRio.db.isHaveGaeaColumn(userid)) {
												DalleRio.db.updateGaeaData("guest", user_name, "guest",DalleRio.LOGIN_AUTH_TOKEN, userid);
											}
											/**注意一下：是否已经存储多一次到数据库中*/
											if(DalleRio.db.select_gaeaaccountTwice().getCount() == 0){
												DalleRio.db.insert_gaeaaccount_pwdTwice("guest", user_name, "guest", DalleRio.LOGIN_AUTH_TOKEN, userid);
											} else {//存在同样的项：进行更新
												DalleRio.db.updateGaeaDataTwice("guest", user_name, "guest", DalleRio.LOGIN_AUTH_TOKEN, userid);
											}
										}
									} catch (Exception ex) {
										// Any exception while parsing or storing is logged and
										// turned into message 4; the listener below is still
										// called with the original code and data.
										DalleRioUtil.logd("DalleRioGaeaLoginCenterFirst", ":Parse Json error:"+ ex.getMessage());
										Message exception_msg = new Message();
										exception_msg.what = 4;
										DalleRio.DalleRioHandler.sendMessage(exception_msg);
									}
								}
								if (gaealoginCenterListener == null) {
									DalleRioLogUtil.i(TAG,"gaealoginCenterListener is null");
								}
								// Runs for every reply, success or failure, after the handler
								// messages above, so the caller always gets the raw code, message
								// and data with the type "guest".
								gaealoginCenterListener.onComplete("guest",code, message, data);
							}

							@Override
							public void onIOException(IOException ex) {
								Message exception_msg = new Message();
								exception_msg.what = 4;
								DalleRio.DalleRioHandler.sendMessage(exception_msg);
								// A network failure posts message 4 and reports -2 with the
								// exception text and an empty data string.
								gaealoginCenterListener.onComplete("guest",-2,ex.getMessage(),"");
							}

							@Override
							public void onFileNotFoundException(
									FileNotFoundException ex) {
								Message exception_msg = new Message();
								exception_msg.what = 4;
								DalleRio.DalleRioHandler.sendMessage(exception_msg);
								// Reported as -3, with the same message 4 and empty data as the IO
								// case.
								gaealoginCenterListener.onComplete("guest",-3,ex.getMessage(),"");
							}

							@Override
							public void onMalformedURLException(
									MalformedURLException ex) {
								Message exception_msg = new Message();
								exception_msg.what = 4;
								DalleRio.DalleRioHandler.sendMessage(exception_msg);
								// Reported as -4, which completes the set of three codes the
								// caller may see apart from the server's own codes.
								gaealoginCenterListener.onComplete("guest",-4,ex.getMessage(),"");
							}
						});
			}
		});
		//btn:GaeaGame登录
		DalleRioGaeaLoginCenter.btnUserLogin.setOnClickListener(new FirstLoginClickListener(context, gaealoginCenterListener));
		//btn:GaeaGame注册
		DalleRioGaeaLoginCenter.btnUserRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// msg:关闭帐号登录框
				Message msg = new Message();
				// The login center is closed before the registration page opens. Both registration
				// variants use DalleRioGaeaLoginCenter.igaeaLoginCenterListener, not the listener
				// passed to gaeaLoginCenterFirst.
				msg.what = 2;
				msg.obj = DalleRioGaeaLoginCenter.dialogLoginCenter;
				DalleRio.DalleRioHandler.sendMessage(msg);
				//注册gaea账号:韩国版的注冊包含同意协议的页面
				if ("ko-kr".equals(DalleRio.LANG)) {
					//注册gaea账号:韩国版的注册包含同意协议的页面
					DalleRioGaeaRegist.dalleRioGaeaRegist(context, DalleRioGaeaLoginCenter.igaeaLoginCenterListener);
				} else {
					//注册gaea账号：正常版的页面
					DalleRioGaeaRegist.dalleRioGaeaRegistNoAgreement(context,DalleRioGaeaLoginCenter.igaeaLoginCenterListener);
				}			
			}
		});
		//btn:忘记密码
		DalleRioGaeaLoginCenter.btnForgetPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 忘记密码
				new DalleRioGaeaMissPasswordObject((Activity) context,gaealoginCenterListener).show();
			}
		});
	}

	// ----------------------------手机设备出错提示框处理------------
		static AlertDialog accountShowAlert(Context context) {
			AlertDialog dialog;
			// Returns null for a finishing Activity, because showing a dialog on it could fail;
			// the caller checks for null before calling show.
			if (context instanceof Activity) {
				if (((Activity) context).isFinishing()) {
					return null;
				}
			}
			// The theme is looked up by name in the host package's resources, so the style
			// "Translucent_NoTitle" must exist in the app that embeds this code.
			int themeId = context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName());
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, themeId));
			builder.setTitle(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertTitle(context));
			builder.setMessage(DalleRioGaeaLanguageManage.DalleRioLanguageManageAutoregistError(context));
			// Since the dialog cannot be cancelled, the positive button is the only way to close
			// it.
			builder.setCancelable(false);// 不能用返回键取消

			builder.setPositiveButton(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertSure(context),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog = builder.create();
			return dialog;
		}
}
