/*
 * Starts a Twitter login by requesting a token. The consumer key, secret and callback are cached
 * in static fields on DalleRioAdstrack. When the key is null, they are first loaded from the
 * Twitter channel row of DalleRioDBHelper. Each path then prepares DalleRio's Twitter handler and
 * passes it, with the listener, to twitterRequestForToken.
 */
package com.weldeza.authorization.DalleRioGaeaBtn;

import android.content.Context;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.authorization.twitter.DalleRioGaeaTwitterHttpRequest;
import com.galdeno.DalleRioDBHelper;

import java.util.HashMap;

public class DalleRioGaeaBtnTwitter{

	private static final String TAG = "DalleRioGaeaBtnTwitter";

	/**
	 * twitter登录
	 * @param context
	 * @param loginListener
	 */
	public static void dalleRioGaeabtntwitter(Context context,DalleRio.IGaeaLoginCenterListener loginListener){
		if(DalleRioAdstrack.oauthConsumerKey_twitter == null){  
			// As in the Facebook button, only a false isHaveColumn result loads the config; a true
			// result returns without any request and leaves the listener unused.
			if(!DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.twitter_channel)){
				DalleRioLogUtil.i(TAG, "sqlite中有twitter对应的数据");
				HashMap<String,Object> map = DalleRioDBHelper.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment, DalleRioUnionConfig.twitter_channel);
				// number1 to number3 must be non-null, or toString throws NullPointerException.
				DalleRioAdstrack.oauthConsumerKey_twitter = map.get("number1").toString(); 
				DalleRioAdstrack.oauthConsumerSecret_twitter = map.get("number2").toString(); 
				DalleRioAdstrack.oauthCallback_twitter = map.get("number3").toString();
				DalleRioLogUtil.i(TAG, "从数据库取twitter数据："+map.get("number1").toString());
				DalleRioLogUtil.i(TAG, "从数据库取twitter数据：******");
				DalleRioLogUtil.i(TAG, "从数据库取twitter数据："+map.get("number3").toString());

				// This runs before the token request, so DalleRio.gaeaTwitterHandler is read only
				// after it returns.
				DalleRio.gaeaHandleTwitterHandler(context,"",null);
				DalleRioGaeaTwitterHttpRequest.twitterRequestForToken(context,1,loginListener,DalleRio.gaeaTwitterHandler);
			}
		}
		else{

			DalleRio.gaeaHandleTwitterHandler(context,"",null);
			DalleRioGaeaTwitterHttpRequest.twitterRequestForToken(context,1,loginListener,DalleRio.gaeaTwitterHandler);
		}
	}
}
