/*
 * Starts the Twitter OAuth token request with this SDK's consumer keys and sends the outcome to
 * the login or the share listener depending on the flag.
 */
package com.galdetro.twitterhttp;

import android.content.Context;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.weldeza.authorization.twitter.DalleRioGaeaTwitterHttpRequest;

/**
 * 自定义Twitter SDK的请求：request_token之后把授权地址交给DalleRio.twitterHandler
 */
public class DalleRioTwitterHttpRequest extends DalleRioGaeaTwitterHttpRequest {

	/**
	 * Static, and refreshed from DalleRioAdstrack and the HTTP constants on every
	 * twitterRequestForToken call.
	 */
	public static String oauthConsumerKey;
	public static String oauthConsumerSecret;
	public static String oauthSignatureMethod = DalleRioUnionConfig.oauthSignatureMethod;
	public static String oauthVersion = DalleRioUnionConfig.oauthVersion;
	public static String twitterAccessTokenUrl;

	public static void twitterRequestForToken(Context context, final int flag) {
		oauthConsumerKey = DalleRioAdstrack.oauthConsumerKey_twitter;
		oauthConsumerSecret = DalleRioAdstrack.oauthConsumerSecret_twitter;
		twitterAccessTokenUrl = DalleRioHttpConstant.twitterAccessTokenUrl;
		twitterRequestForToken(context, flag, new DalleRio.IGaeaLoginCenterListener() {
			@Override
			public void onComplete(String type, int code, String message, String data) {
				// TWITTERAUTHORIZE selects the login listener; any other flag goes to the share
				// listener, which gets only code and message.
				if (flag == TWITTERAUTHORIZE) {
					DalleRio.iTwitterLoginListener.onComplete(code, message, data, "");
				} else {
					DalleRio.iTwitterShareListener.onComplete(code, message);
				}
			}
		}, DalleRio.twitterHandler);
	}
}
