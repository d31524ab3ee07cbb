/*
 * Starts a Google login. When DalleRioAdstrack.googleClientId is null, it first copies the client
 * id and API key from the Google channel row of DalleRioDBHelper into static fields, so later
 * calls go straight to the login. DalleRioGaeaGoogleHttpRequest then builds a URL from the context
 * and listener, and a DalleRioGaeaGoogleHttpAuthoOjbect shown on the activity is given that URL.
 */
package com.weldeza.authorization.DalleRioGaeaBtn;

import android.app.Activity;
import android.content.Context;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.authorization.googleplus.DalleRioGaeaGoogleHttpAuthoOjbect;
import com.weldeza.authorization.googleplus.DalleRioGaeaGoogleHttpRequest;
import com.galdeno.DalleRioDBHelper;

import java.util.HashMap;

public class DalleRioGaeaBtnGooglePlus {

	private static final String TAG = "DalleRioGaeaBtnGooglePlus";

	/**
	 * google登录
	 * @param context
	 * @param loginListener
	 */
	public static void DalleRioGaeabtngoogleplus(Context context,DalleRio.IGaeaLoginCenterListener loginListener){
		if(DalleRioAdstrack.googleClientId == null){
			// Unlike the Facebook and Twitter buttons, a true result here ends the login: only
			// DalleRio.mSpinner is dismissed and the listener is not used.
			if(DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplus_channel)){
				DalleRioLogUtil.i(TAG, "没有从数据库中查询到数据！不支持google登录");
				DalleRio.mSpinner.dismiss();
			}
			else{
				HashMap<String,Object> map = DalleRioDBHelper.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplus_channel);
				// Only number1 and number2 are read, and both must be non-null for toString.
				DalleRioAdstrack.googleClientId = map.get("number1").toString(); 
				DalleRioAdstrack.googleApiKey = map.get("number2").toString();
				DalleRioLogUtil.i(TAG, "从数据库取googleplus数据："+map.get("number1").toString());
				DalleRioLogUtil.i(TAG, "从数据库取googleplus数据：******");
				//直接调用
				String url = DalleRioGaeaGoogleHttpRequest.requestForCode(context,loginListener);  
				// context must be an Activity for this cast to succeed.
				new DalleRioGaeaGoogleHttpAuthoOjbect((Activity)context,url,loginListener).show();
			}	
		}
		else{
			//直接调用
			String url = DalleRioGaeaGoogleHttpRequest.requestForCode(context,loginListener);  
			new DalleRioGaeaGoogleHttpAuthoOjbect((Activity)context,url,loginListener).show();
		}
	}
}
