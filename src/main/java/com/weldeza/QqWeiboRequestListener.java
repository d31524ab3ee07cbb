/*
 * Handles the server reply to a QQ Weibo login, posting the same handler message sequence as the
 * other request listeners but tagging the account "qqweibo". On success it parses the data with
 * JSONObject, stores the user id, sign and data in DalleRio's static fields and reports the login
 * to Tune. It then writes the nickname, name and password held in DalleRioGaeaLoginCenterTwice
 * into two local tables. Failures while parsing or storing post message 4 and go to
 * DalleRioExceptionUtil.handle; every callback ends by calling the listener with the tag
 * "qqweibo".
 */
package com.weldeza;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.tune.Tune;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

class QqWeiboRequestListener implements DalleRio.IRequestListener {

	private final Context context;
	private final DalleRio.IGaeaLoginCenterListener listener;
	QqWeiboRequestListener(Context context, DalleRio.IGaeaLoginCenterListener listener) {
		this.context=context;
		this.listener=listener;
	}
	//qq微博登入成功或失败接口回调
	@Override
	public void onComplete(String response) {
		// The reply is split into code, message and data; only code 0 leads to parsing and
		// storage.
		DalleRioResponse tyr=new DalleRioResponse(response);
		
		int code=tyr.getCode();
		String message=tyr.getMessage();
		String data=tyr.getData();

		Message pd_msg = new Message();
		pd_msg.what=4;
		// Message 4 goes out for every reply, before the code is checked.
		DalleRio.DalleRioHandler.sendMessage(pd_msg);
		
		if(code!=0)
		{
			Message msg = new Message();
			msg.what=5;
			// On failure, the context and the server message are sent as the obj of message 5.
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
			// Message 2 carries the static dialog and message 7 the context; both are posted
			// before parsing, so they go out even if parsing fails.
			msg.obj=DalleRioGaeaLoginCenterTwice.dialog;
			DalleRio.DalleRioHandler.sendMessage(msg);
			
			Message noticeMsg = new Message();
			noticeMsg.what=7;
			noticeMsg.obj=context;
			DalleRio.DalleRioHandler.sendMessage(noticeMsg);

		
		
		 try {
			   // The data is parsed with org.json directly; data that is not a JSON object, or
			   // lacks "user_id" or "sign", throws and skips tracking and both table writes.
			   JSONObject json_data = new JSONObject(
					   data);		   
					   String userid=json_data.getString("user_id");
					   String token=json_data.getString("sign");
					   
						DalleRio.LOGIN_AUTH_USERID=userid;
						DalleRio.LOGIN_AUTH_TOKEN=token;
						DalleRio.LOGIN_AUTH_DATA=data;
						
						   // Tune errors are caught here so storage still runs.
						   try {
								Tune mobileAppTracker = Tune.getInstance();
					            if (mobileAppTracker != null) {
					        		mobileAppTracker.setUserId(userid);
					                mobileAppTracker.measureEvent("login");
						            DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "mobileAppTracker statistics login event");
					            } 
						   } catch (Exception e) {
								DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "MAT submit login error");
							   e.printStackTrace();
						   }
						
						   // When isHaveGaeaColumn reports the user id, a row is inserted,
						   // otherwise the data is updated; unlike the login flow there is no
						   // second check on the name.
						   if(DalleRio.db.isHaveGaeaColumn(userid)){
							   DalleRio.db.insert_gaeaaccount_pwd("qqweibo", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_name,userid);
						   }else{
							   if(!DalleRio.db.isHaveGaeaColumn(userid)){
								   DalleRio.db.updateGaeaData("qqweibo", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd,userid);	
							   }
						   }
						   
						   

						   //第二个账号库
						   Cursor abc= DalleRio.db.select_gaeaaccountTwice();
						   // A row count of 0 means insert into the second table, and any other
						   // count means update.
						   int count= abc.getCount();
						   if(count==0){   //当第二个库表中没有数据，直接插入
							   DalleRio.db.insert_gaeaaccount_pwdTwice("qqweibo", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd,userid);
						   }else{      //当第二个库表中有数据，只做更新
							   DalleRio.db.updateGaeaDataTwice("qqweibo", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd,userid);		
						   }					   
					}catch (Exception e) {
						// Errors here are passed to DalleRioExceptionUtil.handle rather than
						// logged, and the code stays 0 for the listener below.
						Message exception_msg = new Message();
						exception_msg.what=4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						DalleRioExceptionUtil.handle(e);
		   }
		
		}
		// Called once per reply, after all handler messages.
		listener.onComplete("qqweibo",code, message, data);	
	}
	//IOException错误处理
	@Override
	public void onIOException(IOException ex) {
		// An I/O failure becomes code -2 with the exception's message and empty data.
		Message exception_msg = new Message();
		exception_msg.what=4;
		DalleRio.DalleRioHandler.sendMessage(exception_msg);
		listener.onComplete("qqweibo",-2, ex.getMessage(), "");
	}
	//FileNotFoundException错误处理
	@Override
	public void onFileNotFoundException(FileNotFoundException ex) {
		// A missing file becomes code -3.
		Message exception_msg = new Message();
		exception_msg.what=4;
		DalleRio.DalleRioHandler.sendMessage(exception_msg);
		listener.onComplete("qqweibo",-3, ex.getMessage(), "");
	}
	//MalformedURLException错误处理
	@Override
	public void onMalformedURLException(MalformedURLException ex) {
		// A malformed URL becomes code -4.
		Message exception_msg = new Message();
		exception_msg.what=4;
		DalleRio.DalleRioHandler.sendMessage(exception_msg);
		listener.onComplete("qqweibo",-4, ex.getMessage(), "");
	}
}
