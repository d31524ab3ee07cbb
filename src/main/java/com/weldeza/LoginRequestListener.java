/*
 * Handles the server reply to an account login and stores the name and password held in
 * DalleRioGaeaLoginCenterTwice's static person_name and person_pwd fields. It posts the same
 * handler message sequence as the guest flow. On success it saves the user id, sign and data to
 * DalleRio's static fields, reports the login to Tune and, when an AppsFlyer dev key is set, to
 * AppsFlyer, then posts empty message 18 and writes the account into two local tables. Every
 * callback ends by calling the wrapped listener with the tag "login"; transport errors give -2, -3
 * or -4.
 */
package com.weldeza;

import android.content.Context;
import android.database.Cursor;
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

class LoginRequestListener implements DalleRio.IRequestListener {

	private final Context context;
	private final DalleRio.IGaeaLoginCenterListener listener;
	LoginRequestListener(Context context, DalleRio.IGaeaLoginCenterListener listener) {
		this.context=context;
		this.listener=listener;
	}
	//游戏登录失败或成功时的接口回调
	@Override
	public void onComplete(String response) {
		// Code 0 is the only success value; the message and data are passed to the listener
		// unchanged at the end.
		DalleRioResponse tyr=new DalleRioResponse(response);
		int code=tyr.getCode();
		String message=tyr.getMessage();
		String data=tyr.getData();

		Message pd_msg = new Message();
		pd_msg.what=4;
		// Message 4 is posted for every reply before the code is checked.
		DalleRio.DalleRioHandler.sendMessage(pd_msg);
		
		if(code!=0)
		{
			Message msg = new Message();
			msg.what=5;
			// On failure, the context and the server message go out together as the obj of message
			// 5.
			HashMap ToastMap = new HashMap();
			ToastMap.put("context", context);
			ToastMap.put("msg", message);
			msg.obj = ToastMap;
			DalleRio.DalleRioHandler.sendMessage(msg);
		}
		if(code==0)
		{
			Message msg = new Message();
			msg.what=2;
			// Message 2 carries the static login dialog; message 7 carries the context.
			msg.obj=DalleRioGaeaLoginCenterTwice.dialog;
			DalleRio.DalleRioHandler.sendMessage(msg);
			
			Message noticeMsg = new Message();
			noticeMsg.what=7;
			noticeMsg.obj=context;
			DalleRio.DalleRioHandler.sendMessage(noticeMsg);

			//解析数据json，并进行保存
			try {
				
				   // Missing "user_id" or "sign" throws into the outer catch, which skips
				   // tracking, message 18 and all table writes.
				   JSONObject  jsonObject = DalleRioUtil.parseJson(data);	
				   String userid=jsonObject.getString("user_id");
				   String token=jsonObject.getString("sign");
				   	
				   DalleRio.LOGIN_AUTH_USERID=userid;
				   DalleRio.LOGIN_AUTH_TOKEN=token;
				   DalleRio.LOGIN_AUTH_DATA=data;	
				   
				   // Tune failures are caught locally so the steps after them still run.
				   try {
						Tune mobileAppTracker = Tune.getInstance();
			            if (mobileAppTracker != null) {
			        		mobileAppTracker.setUserId(DalleRio.LOGIN_AUTH_USERID);
			                mobileAppTracker.measureEvent("login");
				            DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "mobileAppTracker statistics login event");
			            } 
				   } catch (Exception e) {
						DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "MAT submit login error");
					   e.printStackTrace();
				   }
				   
				   try{
					   // AppsFlyer is only called when a dev key is set. The "af_login" event
					   // carries the user id and content type "gaeaLogin" and uses the application
					   // context.
					   if (DalleRioAdstrack.Appflyer_Dev_Key != null) {
						   Map<String, Object> eventValue = new HashMap<String, Object>();
						   eventValue.put("af_customer_user_id", DalleRio.LOGIN_AUTH_USERID);
						   eventValue.put("af_content_type", "gaeaLogin");
						  
						   AppsFlyerLib.getInstance().trackEvent( context.getApplicationContext(), "af_login",eventValue );
					   }
				   }catch (Exception e) {
						DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "appflyer submit login error");
						e.printStackTrace();
				   }
				   
				   // Empty message 18 is sent only after the ids are stored and tracking has been
				   // attempted, and before the local tables are written.
				   DalleRio.DalleRioHandler.sendEmptyMessage(18);
				   
				   //先判断gaea_account 库中是否存在此玩家的账号信息
				   if(DalleRio.db.isHaveGaeaColumn(userid)){
					   // The static name is passed in both the second and third argument
					   // positions, with person_pwd in the fourth, where the guest flow passes the
					   // sign.
					   if (!DalleRio.db.isHaveGaeaColumnName(DalleRioGaeaLoginCenterTwice.person_name)) {
						   DalleRio.db.updateGaeaData("gaea", DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd,userid);
					   }else{
						   DalleRio.db.insert_gaeaaccount_pwd("gaea", DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd,userid);
					   }
				   }else{
					   if (!DalleRio.db.isHaveGaeaColumn(userid)) {
						   DalleRio.db.updateGaeaData("gaea", DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd,userid);
					   }
				   }//判断结束
				   
				   // The row count alone decides between inserting into the second table (count 0)
				   // and updating it (any other count).
				   Cursor abc= DalleRio.db.select_gaeaaccountTwice();
					int count= abc.getCount();
					if(count==0){
						//当第二个库表中没有数据，直接插入
						DalleRio.db.insert_gaeaaccount_pwdTwice("gaea", DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd,userid);
					}else{
						//当第二个库表中有数据，只做更新
						DalleRio.db.updateGaeaDataTwice("gaea", DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd,userid);		
					}
			} catch (Exception e) {
			    // The code stays 0 here, so the listener below still reports success after a parse
			    // or storage failure.
			    Message exception_msg = new Message();
				exception_msg.what=4;
				DalleRio.DalleRioHandler.sendMessage(exception_msg);
				DalleRioUtil.logd("DalleRioGaeaLoginCenterTwice", ":Parse Json error:"+e.getMessage());
		   }
		}
		// Called once per reply, success or failure, after every handler message.
		listener.onComplete("login",code, message, data);	
	}
	//IOException错误处理
	@Override
	public void onIOException(IOException ex) {
		// An I/O failure becomes code -2 with the exception's message and empty data.
		Message exception_msg = new Message();
		exception_msg.what=4;
		DalleRio.DalleRioHandler.sendMessage(exception_msg);
		listener.onComplete("login",-2, ex.getMessage(), "");	
	}
	//FileNotFoundException错误处理
	@Override
	public void onFileNotFoundException(FileNotFoundException ex) {
		// A missing file becomes code -3.
		Message exception_msg = new Message();
		exception_msg.what=4;
		DalleRio.DalleRioHandler.sendMessage(exception_msg);
		listener.onComplete("login",-3, ex.getMessage(), "");
	}
	//MalformedURLException错误处理
	@Override
	public void onMalformedURLException(MalformedURLException ex) {
		// A malformed URL becomes code -4.
		Message exception_msg = new Message();
		exception_msg.what=4;
		DalleRio.DalleRioHandler.sendMessage(exception_msg);
		listener.onComplete("login",-4, ex.getMessage(), "");
	}
}
