/*
 * Handles the server reply to a guest registration request. It turns the reply into handler
 * messages and, on success, stores the user id, sign and raw data in DalleRio's static LOGIN_AUTH
 * fields, reports a login to Tune and writes the account into two local tables through
 * DalleRio.db. Each of the four callbacks first posts message 4 to DalleRio.DalleRioHandler and
 * ends by calling the wrapped login-center listener with the tag "guest", so the caller hears of
 * every outcome. Transport failures reach the listener as codes -2, -3 and -4 with an empty data
 * string.
 */
package com.weldeza;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;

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

import org.json.JSONObject;

class GuestRequestListener implements DalleRio.IRequestListener {

	private final Context context;
	private final DalleRio.IGaeaLoginCenterListener listener;
	GuestRequestListener(Context context,
			DalleRio.IGaeaLoginCenterListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public void onComplete(String response) {
		// DalleRioResponse splits the raw reply into code, message and data; code 0 is the only
		// value treated as success below.
		DalleRioResponse tyr = new DalleRioResponse(response);
		int code = tyr.getCode();
		String message = tyr.getMessage();
		String data = tyr.getData();
		Message pd_msg = new Message();
		pd_msg.what = 4;
		// Message 4 is posted before the code is checked, so it goes out for success and failure
		// alike.
		DalleRio.DalleRioHandler.sendMessage(pd_msg);

		if (code != 0) {
			Message msg = new Message();
			msg.what = 5;
			// The map's only entries are the context and the server's message, under the keys
			// "context" and "msg", carried as the obj of message 5.
			HashMap ToastMap = new HashMap();
			ToastMap.put("context", context);
			ToastMap.put("msg", message);
			msg.obj = ToastMap;
			DalleRio.DalleRioHandler.sendMessage(msg);
		}
		// The ad-tracking init gets the game id, union id and auto-register action name; its
		// result is only logged by InitCallbackListener and does not affect the rest of this
		// method.
		if (code == 0) {
			//激活获取广告跟踪信息
			DalleRioAdstrack.initGet_adsTrack(context, DalleRio.GAME_ID,
					DalleRio.UNION_ID, DalleRio.ActionNameAutoRegist,
					new InitCallbackListener() );
			
			Message msg = new Message();
			msg.what = 2;
			// Message 2 carries the static dialog of DalleRioGaeaLoginCenterTwice, and message 7
			// carries the context.
			msg.obj = DalleRioGaeaLoginCenterTwice.dialog;
			DalleRio.DalleRioHandler.sendMessage(msg);

			Message noticeMsg = new Message();
			noticeMsg.what = 7;
			noticeMsg.obj = context;
			DalleRio.DalleRioHandler.sendMessage(noticeMsg);

			// 解析数据json，并进行保存
			try {

				// A missing "user_id" or "sign" key throws here and lands in the outer catch. The
				// static fields then keep their old values, no table is written, and the listener
				// is still called with code 0.
				JSONObject jsonObject = DalleRioUtil.parseJson(data);
				String userid = jsonObject.getString("user_id");
				String token = jsonObject.getString("sign");

				// The statics are set before any table write, because the writes below read
				// LOGIN_AUTH_TOKEN as the value to store.
				DalleRio.LOGIN_AUTH_USERID = userid;
				DalleRio.LOGIN_AUTH_TOKEN = token;
				DalleRio.LOGIN_AUTH_DATA = data;

				// Tune errors are caught here, so a tracking failure does not skip the account
				// storage that follows.
				try {
					Tune mobileAppTracker = Tune.getInstance();
					if (mobileAppTracker != null) {
						mobileAppTracker.setUserId(userid);
						mobileAppTracker.measureEvent("login");
						DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice",
								"mobileAppTracker statistics login event");
					}
				} catch (Exception e) {
					DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice",
							"MAT submit login error");
					e.printStackTrace();
				}


				//判断是否需要绑定
				if(0==Integer.parseInt(jsonObject.getString("need_bind"))){
					
					// Reached when "need_bind" parses to 0; any other number takes the guest
					// branch, and a non-numeric value throws NumberFormatException into the outer
					// catch. This branch stores the server's user_name under account type "gaea".
					String user_name = jsonObject.getString("user_name");
					// 先判断gaea_account 库中是否存在此玩家的账号信息
					if (DalleRio.db.isHaveGaeaColumn(userid)) {
						if (!DalleRio.db.isHaveGaeaColumnTypeGuest("guest")) {
							//数据库没有游客信息，只能更新
							DalleRio.db.updateGaeaDataGuest("gaea", user_name,
									"guest", DalleRio.LOGIN_AUTH_TOKEN, userid);
							// The numbered log tags only mark which storage branch ran.
							DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "11111111");
						} else {
							//有游客信息，直接插入
							DalleRio.db
									.insert_gaeaaccount_pwd("gaea", user_name,
											"guest", DalleRio.LOGIN_AUTH_TOKEN, userid);
							DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "2222222");
						}
					} else {
						if (!DalleRio.db.isHaveGaeaColumn(userid)) {
							DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "33333333");
							DalleRio.db.updateGaeaData("gaea", user_name,
									"guest", DalleRio.LOGIN_AUTH_TOKEN, userid);
						}
					}// 判断结束

					// Only the cursor's row count is used: 0 means insert and any other count
					// means update, so the second table is written on every successful reply in
					// both branches.
					Cursor abc = DalleRio.db.select_gaeaaccountTwice();
					int count = abc.getCount();
					if (count == 0) {
						// 当第二个库表中没有数据，直接插入
						DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "4444444");
						DalleRio.db.insert_gaeaaccount_pwdTwice("gaea", user_name,
								"guest", DalleRio.LOGIN_AUTH_TOKEN, userid);
					} else {
						// 当第二个库表中有数据，只做更新
						DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "555555555");
						DalleRio.db.updateGaeaDataTwice("gaea", user_name,
								"guest", DalleRio.LOGIN_AUTH_TOKEN, userid);
					}
				}else{
					//游客登录
					//游客模式名字的处理，本地的名字为 Guest+user_id
					StringBuilder sb=new StringBuilder();
					// The display name is a language-dependent prefix followed by the user id; for
					// user id 1024 and LANG "en" it is "Guest1024". A null LANG throws here and is
					// caught below.
					if(DalleRio.LANG.equals("zh-cn") || DalleRio.LANG.equals("zh-sg")){
						sb.append("游客").append(userid);
					}else if(DalleRio.LANG.equals("zh-tw")){
						sb.append("遊客").append(userid);
					}else{
						sb.append("Guest").append(userid);
					}
					
					// 先判断gaea_account 库中是否存在此玩家的账号信息
					if (DalleRio.db.isHaveGaeaColumn(userid)) {
						if (!DalleRio.db.isHaveGaeaColumnTypeGuest("guest")) {
							//数据库没有游客信息，只能更新
							DalleRio.db.updateGaeaDataGuest("guest", sb.toString(),
									"guest", DalleRio.LOGIN_AUTH_TOKEN, userid);
						} else {
							//有游客信息，直接插入
							DalleRio.db
									.insert_gaeaaccount_pwd("guest", sb.toString(),
											"guest", DalleRio.LOGIN_AUTH_TOKEN, userid);
						}
					} else {
						if (!DalleRio.db.isHaveGaeaColumn(userid)) {
							DalleRio.db.updateGaeaData("guest", sb.toString(),
									"guest", DalleRio.LOGIN_AUTH_TOKEN, userid);
						}
					}// 判断结束

					// The same count rule as above applies, with type "guest" and the built name
					// in place of user_name.
					Cursor abc = DalleRio.db.select_gaeaaccountTwice();
					int count = abc.getCount();
					if (count == 0) {
						// 当第二个库表中没有数据，直接插入
						DalleRio.db.insert_gaeaaccount_pwdTwice("guest", sb.toString(),
								"guest", DalleRio.LOGIN_AUTH_TOKEN, userid);
					} else {
						// 当第二个库表中有数据，只做更新
						DalleRio.db.updateGaeaDataTwice("guest", sb.toString(),
								"guest", DalleRio.LOGIN_AUTH_TOKEN, userid);
					}

				}
		} catch (Exception ex) {
			// After a parse or storage failure, message 4 is posted again and the error is logged.
			// The code stays 0, so the listener below still reports success.
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			DalleRioUtil.logd("DalleRioGaeaLoginCenterTwice",
					":Parse Json error:" + ex.getMessage());
		}
	}
	// Runs for every reply, successful or not, after all handler messages have been posted.
	listener.onComplete("guest",code, message, data);
	}

	@Override
	public void onIOException(IOException ex) {
		// An I/O failure is reported as code -2 with the exception's message and empty data.
		Message exception_msg = new Message();
		exception_msg.what = 4;
		DalleRio.DalleRioHandler.sendMessage(exception_msg);
		listener.onComplete("guest",-2, ex.getMessage(), "");
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException ex) {
		// A missing file is reported as code -3.
		Message exception_msg = new Message();
		exception_msg.what = 4;
		DalleRio.DalleRioHandler.sendMessage(exception_msg);
		listener.onComplete("guest",-3, ex.getMessage(), "");
	}

	@Override
	public void onMalformedURLException(MalformedURLException ex) {
		// A malformed URL is reported as code -4.
		Message exception_msg = new Message();
		exception_msg.what = 4;
		DalleRio.DalleRioHandler.sendMessage(exception_msg);
		listener.onComplete("guest",-4, ex.getMessage(), "");
	}

}
