/*
 * Sends one event record to the server asynchronously and passes the server's reply code and
 * message to the caller's listener. The event code and fields read from DalleRio are packed into a
 * Bundle and POSTed through DalleRio.asyncRequest. When the request completes, the JSON reply is
 * parsed and its "code" and "message" are handed to the listener. The listener is called only from
 * that completion path.
 */
package com.weldeza.event;

import android.content.Context;
import android.os.Bundle;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class DalleRioAddEventLog {

	private static String TAG = "DalleRioAddEventLog";
	
public static void dalleRioAddEventLog(Context context,int event_code,final DalleRio.IGaeaAddEventLogListener gaeaAddEventLog){
		
		
		// The event code is sent as its decimal string. The other fields are static DalleRio
		// values, so whatever they hold at call time is what gets sent.
		Bundle parameters = new Bundle();
		parameters.putString("event_id", String.valueOf(event_code));
		parameters.putString("user_id", DalleRio.LOGIN_AUTH_USERID);
    	parameters.putString("product_id", DalleRio.GAME_ID);
    	parameters.putString("union_id", DalleRio.UNION_ID);
    	parameters.putString("ad_id", DalleRio.UNION_SUB_ID);
    	parameters.putString("d_time", DalleRioUtil.getNowTime());
		DalleRio.asyncRequest(DalleRio.ADD_EVENT_LOG, parameters, "POST", new DalleRio.IRequestListener() {
			
			// The three failure callbacks are empty, so on these errors the listener gets no
			// callback at all.
			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				
			}
			
			@Override
			public void onIOException(IOException ex) {
				
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				
			}
			
			@Override
			public void onComplete(String response) {
				
				DalleRioLogUtil.i(TAG,response);
				try {
				JSONObject json=new JSONObject(response);	
				String code=json.getString("code");
				String msg=json.getString("message");
				// The "code" field must hold a numeric string, for example "0" becomes
				// onComplete(0, msg). A missing field or a non-numeric code throws and goes to the
				// exception handler instead, so the listener is not called.
				gaeaAddEventLog.onComplete(Integer.parseInt(code),msg);
				}catch(Exception e){
					DalleRioExceptionUtil.handle(e);
				}

			}
			});
		
		
		
	}
	
}
