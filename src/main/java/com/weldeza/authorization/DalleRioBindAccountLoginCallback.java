/*
 * Handles the server's reply to the bind-account request. It first closes the progress indicator
 * through the shared DalleRio handler. On code 0 it reports a login event to the Tune and
 * AppsFlyer trackers and posts handler messages carrying the bind dialog and the context; on any
 * other code it posts the server message together with the context. It then parses the reply data
 * for user_id and sign, stores them with the raw data in DalleRio's static login fields, and saves
 * the credentials in two account tables of DalleRio.db. Every callback ends by calling the
 * login-center listener with "login" and a status code.
 */
package com.weldeza.authorization;

import android.content.Context;
import android.os.Message;

import com.appsflyer.AppsFlyerLib;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.tune.Tune;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class DalleRioBindAccountLoginCallback implements DalleRio.IRequestListener {
	final DalleRioBindAccountSubmitCallback outer;
	private final Context context;
	private final String username;
	private final String userpwd;
	private final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener;

	DalleRioBindAccountLoginCallback(DalleRioBindAccountSubmitCallback outer,
			Context context, String username, String userpwd,
			DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
		this.outer = outer;
		this.context = context;
		this.username = username;
		this.userpwd = userpwd;
		this.gaealoginCenterListener = gaealoginCenterListener;
	}

	@Override
	public void onComplete(String response) {
		DalleRioResponse tyr = new DalleRioResponse(response);
		int code = tyr.getCode();
		String message = tyr.getMessage();
		String data = tyr.getData();
		// 进度条关闭
		Message pd_msg = new Message();
		pd_msg.what = 4;
		DalleRio.DalleRioHandler.sendMessage(pd_msg);

		if (code == 0) { // 绑定成功

			// MAT商品SDK submit login event
			try {
				Tune mobileAppTracker = Tune.getInstance();
				if (mobileAppTracker != null) {
					// LOGIN_AUTH_USERID still holds whatever was stored before this reply, because
					// this method assigns it only after parsing the data further down.
					mobileAppTracker.setUserId(
							DalleRio.LOGIN_AUTH_USERID); // set
														// an
														// unique
														// id
														// for
														// the
														// current
														// user
					mobileAppTracker.measureEvent("login"); // sends the login
															// event to MAT
					DalleRioLogUtil.i("DalleRioGaeaLoginCenterBindaccount",
							"mobileAppTracker statistics login event");
				}
			} catch (Exception e) {
				DalleRioLogUtil.i("DalleRioGaeaLoginCenterBindaccount", "MAT submit login error");
				e.printStackTrace();
			}

			// Appflyer
			try {
				// The AppsFlyer login event is sent only when a dev key has been set; otherwise
				// this block does nothing.
				if (DalleRioAdstrack.Appflyer_Dev_Key != null) {
					Map<String, Object> eventValue = new HashMap<String, Object>();
					eventValue
							.put("af_customer_user_id", DalleRio.LOGIN_AUTH_USERID);
					eventValue.put("af_content_type", "gaeaLogin");
					AppsFlyerLib.getInstance().trackEvent(
							context.getApplicationContext(), "af_login",
							eventValue);
				}
			} catch (Exception e) {
				DalleRioLogUtil.i("DalleRioGaeaLoginCenterBindaccount", "appflyer submit login error");
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 2;
			msg.obj = DalleRioGaeaBindAccount.dialogBindAccount;
			DalleRio.DalleRioHandler.sendMessage(msg);

			Message noticeMsg = new Message();
			noticeMsg.what = 7;
			noticeMsg.obj = context;
			DalleRio.DalleRioHandler.sendMessage(noticeMsg);

		} else { // 绑定失败
			Message msg = new Message();
			msg.what = 5;
			// The handler gets both the context and the server's message in one map, under the
			// keys "context" and "msg".
			HashMap ToastMap = new HashMap();
			ToastMap.put("context", context);
			ToastMap.put("msg", message);
			msg.obj = ToastMap;
			DalleRio.DalleRioHandler.sendMessage(msg);
		}
		// Parsing runs whatever the code was; if the data lacks user_id or sign, getString throws,
		// the static login fields and the database are left unchanged, and the catch below handles
		// it.
		try {
			JSONObject jsonObject = DalleRioUtil.parseJson(data);
			String userid = jsonObject.getString("user_id");
			String token = jsonObject.getString("sign");
			DalleRio.LOGIN_AUTH_USERID = userid;
			DalleRio.LOGIN_AUTH_TOKEN = token;
			DalleRio.LOGIN_AUTH_DATA = data;

			// 数据库处理
			if (DalleRio.db.isHaveGaeaColumn(userid)) { // 数据库不存在已切换的gaea平台帐号数据，则插入数据

				DalleRio.db.insert_gaeaaccount_pwd("gaea", username, username,
						userpwd, userid);
			} else if (!DalleRio.db.isHaveGaeaColumn(userid)) { // 数据库存在已切换的gaea平台帐号数据，则更新数据

				DalleRio.db.updateGaeaData("gaea", username, username, userpwd, userid);
			}

			// The second table is keyed by its row count alone: with zero rows the account is
			// inserted, and with one or more the existing data is updated.
			if (DalleRio.db.select_gaeaaccountTwice().getCount() == 0) {
				DalleRio.db.insert_gaeaaccount_pwdTwice("gaea", username, username,
						userpwd, userid);
			} else {
				DalleRio.db.updateGaeaDataTwice("gaea", username, username, userpwd,
						userid);
			}
		} catch (Exception ex) {
			// A close-progress message is sent again here, so the handler can receive message 4
			// twice for one reply.
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);

			DalleRioUtil.logd("DalleRioGaeaLoginCenterBindaccount", ":Parse Json error:" + ex.getMessage());
		}
		// This runs after the try block, so the listener is notified even when parsing failed, and
		// it receives the server's original code, message and data.
		gaealoginCenterListener.onComplete("login", code, message, data);
	}

	@Override
	public void onIOException(IOException ex) {
		Message exception_msg = new Message();
		exception_msg.what = 4;
		DalleRio.DalleRioHandler.sendMessage(exception_msg);
		// Transport failures map to fixed codes: -2 here for I/O, -3 for file-not-found and -4 for
		// a malformed URL, each with empty data.
		gaealoginCenterListener.onComplete("login", -2, ex.getMessage(), "");
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException ex) {

		Message exception_msg = new Message();
		exception_msg.what = 4;
		DalleRio.DalleRioHandler.sendMessage(exception_msg);
		gaealoginCenterListener.onComplete("login", -3, ex.getMessage(), "");
	}

	@Override
	public void onMalformedURLException(MalformedURLException ex) {

		Message exception_msg = new Message();
		exception_msg.what = 4;
		DalleRio.DalleRioHandler.sendMessage(exception_msg);
		gaealoginCenterListener.onComplete("login", -4, ex.getMessage(), "");
	}
}
