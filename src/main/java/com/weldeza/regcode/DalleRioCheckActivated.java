/*
 * Reads the "activated" field from a JSON reply and posts a message with what 13 to the shared
 * DalleRio handler when that field is "null" or 0. This check runs only when
 * DalleRioAdstrack.limited_reg is set to 1.
 */
package com.weldeza.regcode;

import android.os.Message;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioLogUtil;

import org.json.JSONObject;

/**
 * ClassName: DalleRioCheckActivated
 * 类的描述：验证激活码
 */
public class DalleRioCheckActivated {
	private static String TAG = "DalleRioCheckActivated";
	
	
	public static void DalleRioCheckActivated(String data){

		// limited_reg must be non-null, non-empty and parse to 1. A non-numeric value throws here,
		// outside the try, so the exception reaches the caller.
		if(DalleRioAdstrack.limited_reg != null && !DalleRioAdstrack.limited_reg.equals("")){
			if(Integer.parseInt(DalleRioAdstrack.limited_reg) == 1){
				try {
					JSONObject jsonObject=DalleRioUtil.parseJson(data);
			    	if(jsonObject.has("activated")){
						String activated = jsonObject.getString("activated");
						DalleRioLogUtil.i(TAG,"activated ."+jsonObject.getString("activated"));
						// A value of "null" and a value of 0 both post the same message, while any
						// other number, such as 1, posts nothing. A missing key also posts
						// nothing, and any parse error is caught without action.
						if(!"null".equals(activated)){
							if(Integer.parseInt(activated) == 0){
								Message RegCodeMsg=new Message();
								RegCodeMsg.what=13;
								DalleRio.DalleRioHandler.sendMessage(RegCodeMsg);
							}
						}else if("null".equals(activated)){
							Message RegCodeMsg=new Message();
							RegCodeMsg.what=13;
							DalleRio.DalleRioHandler.sendMessage(RegCodeMsg);
						}
					}
				} catch (Exception e) {
				}
			}
		}
		
	}

	
}
