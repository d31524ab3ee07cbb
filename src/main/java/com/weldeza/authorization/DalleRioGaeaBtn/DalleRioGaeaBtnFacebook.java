/*
 * Starts a Facebook login. The app id, secret and callback URL are cached in static fields on
 * DalleRioAdstrack. When the app id is null, they are first copied from the Facebook channel row
 * that DalleRioDBHelper returns. The listener is then stored on DalleRio, and a
 * DalleRioGaeaFaceBookHttpAuthorizationObject is shown on the activity.
 */
package com.weldeza.authorization.DalleRioGaeaBtn;

import android.app.Activity;
import android.content.Context;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.authorization.DalleRioGaeaFaceBookHttpAuthorizationObject;
import com.galdeno.DalleRioDBHelper;

import java.util.HashMap;

public class DalleRioGaeaBtnFacebook  {

	private static final String TAG = "DalleRioGaeaBtnFacebook";
	
	public static void  DalleRioGaeabtnfacebook(Context context,DalleRio.IGaeaLoginCenterListener loginListener){
		if(DalleRioAdstrack.AppId_fb == null){
			// The config is loaded only when isHaveColumn returns false; a true result returns
			// without storing the listener or showing anything.
			if(!DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.facebook_channel)){
				DalleRioLogUtil.i(TAG, "sqlite中有facebook对应的数据");
				HashMap<String,Object> map = DalleRioDBHelper.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment, DalleRioUnionConfig.facebook_channel);
				// number1 to number3 must all be non-null, since toString on a missing value
				// throws NullPointerException.
				DalleRioAdstrack.AppId_fb = map.get("number1").toString(); 
				DalleRioAdstrack.APPSecret_fb = map.get("number2").toString(); 
				DalleRioAdstrack.callbackurl_fb = map.get("number3").toString();
				DalleRioLogUtil.i(TAG, "从数据库取facebook数据："+map.get("number1").toString());
				DalleRioLogUtil.i(TAG, "从数据库取facebook数据：******");
				DalleRioLogUtil.i(TAG, "从数据库取facebook数据："+map.get("number3").toString());

				DalleRio.iGaeaLoginCenterListener = loginListener;
				// context must be an Activity, otherwise this cast throws ClassCastException.
				new DalleRioGaeaFaceBookHttpAuthorizationObject((Activity)context,loginListener).show();
			}	
		}
		else{
			//直接调用
			DalleRio.iGaeaLoginCenterListener = loginListener;
			new DalleRioGaeaFaceBookHttpAuthorizationObject((Activity)context,loginListener).show();
		}
	}
}
