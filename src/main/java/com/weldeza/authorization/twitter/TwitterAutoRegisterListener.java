/*
 * Handles the server reply to a Twitter auto-register request and reports the outcome to the login
 * listener passed in. On a success code it closes the login dialog, sends a registration or login
 * event to the ad-tracking SDKs, starts ad tracking, saves the session in DalleRio static fields
 * and writes the account to two local account tables. Every callback first posts message 4 to
 * DalleRio.DalleRioHandler and ends by calling the listener with the provider name "twitter".
 * Network failures reach the listener as codes -2, -3 or -4 with empty data.
 */
package com.weldeza.authorization.twitter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.DalleRioGaeaLoginCenterTwice;
import com.tune.Tune;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TwitterAutoRegisterListener implements DalleRio.IRequestListener {

	private final Context context;
	/**
	 * Twitter user id and token from the caller; they are stored in both local account tables on
	 * success.
	 */
	private final String uid;
	private final String accessToken;
	private final DalleRio.IGaeaLoginCenterListener twitterLoginListener;

	TwitterAutoRegisterListener(Context context, String uid, String accessToken,
			DalleRio.IGaeaLoginCenterListener twitterLoginListener) {
		this.context = context;
		this.uid = uid;
		this.accessToken = accessToken;
		this.twitterLoginListener = twitterLoginListener;
	}

	@Override
	public void onComplete(String response) {
		// Splits the raw reply into a numeric code, a message and a data string; the data string
		// is parsed twice below.
		DalleRioResponse dallerioResponse = new DalleRioResponse(
				response);
		int code = dallerioResponse.getCode();
		String message = dallerioResponse.getMessage();
		String data = dallerioResponse.getData();
		Message msg = new Message();
		msg.what = 4;
		DalleRio.DalleRioHandler.sendMessage(msg);
		// Only code 0 triggers the dialog, tracking and storage work; any other code goes straight
		// to the listener with the server's values unchanged.
		if (code == 0) {
			// An empty gaeaaccount table selects the first-time login center dialog; otherwise the
			// repeat-login dialog is sent with message 2.
			if (DalleRio.db.select_gaeaaccount().getCount() == 0) {
				DalleRioLogUtil.i("DalleRioTwitterHttpAuthorizationObject",
						"让popup消失");
				Message msg_popup = new Message();
				msg_popup.what = 2;
				msg_popup.obj = DalleRioGaeaLoginCenter.dialogLoginCenter;
				DalleRio.DalleRioHandler.sendMessage(msg_popup);
			} else if (DalleRio.db.select_gaeaaccount().getCount() != 0) {
				DalleRioLogUtil.i("DalleRioTwitterHttpAuthorizationObject",
						"让dialog消失");
				Message msg_dialog = new Message();
				msg_dialog.what = 2;
				msg_dialog.obj = DalleRioGaeaLoginCenterTwice.dialog;
				DalleRio.DalleRioHandler.sendMessage(msg_dialog);
			}
			// userid stays null when user_id is missing or the data is not valid JSON; an empty
			// is_newuser sends control to the login branch.
			String userid = null;
			String is_newuser = "";
			try {
				JSONObject jsonObjectLogin = DalleRioUtil
						.parseJson(data);
				if (!jsonObjectLogin.isNull("user_id")) {
					
					userid = jsonObjectLogin.getString("user_id");
					
				}
				if (!jsonObjectLogin.isNull("is_newuser")) {
					is_newuser = jsonObjectLogin.getString("is_newuser");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// A value of exactly "1" counts as a new registration; each SDK call has its own try
			// block, so a failure in one does not stop the others.
			if("1".equals(is_newuser)){
				try{
					Tune mobileAppTracker = Tune.getInstance();
					if(mobileAppTracker != null){
						mobileAppTracker.setUserId(userid);
						mobileAppTracker.measureEvent("registration");
						DalleRioLogUtil.i("DalleRioTwitterHttpAuthorizationObject", "mobileAppTracker statistics registration event");
					}
				}catch(Exception e){
					DalleRioLogUtil.i("DalleRioTwitterHttpAuthorizationObject", "MAT submit regist error");
					e.printStackTrace();
				}
				
				try{
					AppEventsLogger facebookLogger = AppEventsLogger.newLogger(context);
					if(facebookLogger != null){
						Bundle parameters = new Bundle();
						parameters.putString("fb_registration_method", "guest");
						facebookLogger.logEvent("fb_mobile_complete_registration", parameters);
					}
				}catch(Exception e){
					DalleRioLogUtil.i("DalleRioTwitterHttpAuthorizationObject", "facebook event submit regist error");
					e.printStackTrace();
				}

				try{
					// The AppsFlyer event is sent only when its dev key has been set.
					if( DalleRioAdstrack.Appflyer_Dev_Key != null ){
						Map<String, Object> eventValue = new HashMap<String, Object>();
						eventValue.put("af_customer_user_id", userid);
						eventValue.put("af_content_type", "guest");
						AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "af_complete_registration", eventValue);
					}
				}catch(Exception e){
					DalleRioLogUtil.i("DalleRioTwitterHttpAuthorizationObject", "appflyer submit regist error");
					e.printStackTrace();
				}
				
				
			} else{	
				// Returning users send login events to Tune and AppsFlyer only; no Facebook event
				// is logged on this path.
				try{
					//mobileAppTracker  统计广告数据
					Tune mobileAppTracker = Tune.getInstance();
					if(mobileAppTracker != null){
						mobileAppTracker.setUserId(userid);
						mobileAppTracker.measureEvent("login");
						DalleRioLogUtil.i("DalleRioTwitterHttpAuthorizationObject", "mobileAppTracker statistics login event");
					}
				}catch(Exception e){
					DalleRioLogUtil.i("DalleRioTwitterHttpAuthorizationObject", "MAT submit fastlogin error");
					e.printStackTrace();
				}
				
				try{
					if( DalleRioAdstrack.Appflyer_Dev_Key != null ){
						Map<String, Object> eventValue = new HashMap<String, Object>();
						eventValue.put("af_customer_user_id", userid);
						eventValue.put("af_content_type", "gaeaLogin");
						AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "af_login", eventValue);
					}
				}catch(Exception e){
					DalleRioLogUtil.i("DalleRioTwitterHttpAuthorizationObject", "appflyer submit fastlogin error");
					e.printStackTrace();
				}
			}

			// 投放广告
			DalleRioAdstrack.initGet_adsTrack(context, DalleRio.GAME_ID,
					DalleRio.UNION_ID, DalleRio.ActionNameAutoRegist,
					new DalleRioUnionConfigCallback());
			// 联运返回用户的信息
			Message noticeMsg = new Message();
			// Message 7 carries the context to the handler after ad tracking has been started.
			noticeMsg.what = 7;
			noticeMsg.obj = context;
			DalleRio.DalleRioHandler.sendMessage(noticeMsg);

			String token = "";
			try {

				// If the sign field is missing, getString throws. The login fields and both
				// account tables are then left unchanged, and message 4 is posted again.
				JSONObject json_data = new JSONObject(data);
				token = json_data.getString("sign");

				// These static fields are assigned only after the token has been read
				// successfully.
				DalleRio.LOGIN_AUTH_USERID = userid;
				DalleRio.LOGIN_AUTH_TOKEN = token;
				DalleRio.LOGIN_AUTH_DATA = data;
				// When isHaveGaeaColumn returns true the row is inserted with
				// insert_gaeaaccount_pwd; when it returns false, updateGaeaData is used instead.
				if (DalleRio.db.isHaveGaeaColumn(userid)) {
					DalleRio.db.insert_gaeaaccount_pwd("twitter",
							DalleRioGaeaTwitterHttpAuthorizationObject.nick_name, uid, accessToken, userid);
				} else if (!DalleRio.db.isHaveGaeaColumn(userid)) {
					DalleRio.db.updateGaeaData("twitter", DalleRioGaeaTwitterHttpAuthorizationObject.nick_name,
							uid, accessToken, userid);
				}
				// The second account table is inserted into when it is empty and updated
				// otherwise, so it holds the latest Twitter login.
				if (DalleRio.db.select_gaeaaccountTwice().getCount() == 0) {
					DalleRio.db.insert_gaeaaccount_pwdTwice("twitter", DalleRioGaeaTwitterHttpAuthorizationObject.nick_name,
							uid, accessToken, userid);
				} else {
					DalleRio.db.updateGaeaDataTwice("twitter",
							DalleRioGaeaTwitterHttpAuthorizationObject.nick_name, uid, accessToken, userid);
				}
			} catch (Exception e) {
				Message msg_exception = new Message();
				msg_exception.what = 4;
				DalleRio.DalleRioHandler.sendMessage(msg_exception);
				e.printStackTrace();
			}

			
		}
		// Runs for every code, including failures, and after any storage exception, because that
		// exception is caught above.
		twitterLoginListener.onComplete("twitter", code, message, data);

	}

	@Override
	public void onIOException(IOException e) {
		Message msg_exception = new Message();
		msg_exception.what = 4;
		DalleRio.DalleRioHandler.sendMessage(msg_exception);
		// The -2 code marks an IOException; the exception message is passed on and the data is
		// empty.
		twitterLoginListener.onComplete("twitter", -2, e.getMessage(),
				"");
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e) {
		Message msg_exception = new Message();
		msg_exception.what = 4;
		DalleRio.DalleRioHandler.sendMessage(msg_exception);
		// The -3 code marks a missing file or endpoint reported as FileNotFoundException.
		twitterLoginListener.onComplete("twitter", -3, e.getMessage(),
				"");
	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {
		Message msg_exception = new Message();
		msg_exception.what = 4;
		DalleRio.DalleRioHandler.sendMessage(msg_exception);
		// The -4 code marks a malformed request URL.
		twitterLoginListener.onComplete("twitter", -4, e.getMessage(),
				"");
	}

}
