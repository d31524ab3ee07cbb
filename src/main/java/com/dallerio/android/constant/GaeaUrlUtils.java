/*
 * Builds the web page URLs that the SDK opens in a webview, choosing a page by its integer menu
 * key. Both `getWebviewUrl` overloads use the same switch. The user-center and question-ask pages
 * get a fresh base URL from `DalleRio` plus a query string holding the login, game, server, role
 * and language values. The forum, Facebook and home pages only get a `languageCode` parameter. The
 * overloads differ in where the simple pages get their base URL and in what an unknown key yields.
 */
package com.dallerio.android.constant;

import android.os.Bundle;
import android.util.Log;

import com.renvonix.DalleRioMenuData;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;

public class GaeaUrlUtils {
	private static String TAG = "GaeaUrlUtils";
	public static final int KEY_USER_CENTER = 0;
	public static final int KEY_FORUM = 1;
	public static final int KEY_QUESTION_ASK = 2;
	public static final int KEY_FACEBOOK = 3;
	public static final int KEY_HOME = 4;
	private static final int KEY_FLOATBTN5 = 5;

	/**
	 * Takes the base URL from the menu item. Only the user-center and question-ask keys replace
	 * it. Every other key keeps it and appends the current language.
	 */
	public static String getWebviewUrl(DalleRioMenuData data, String serverId,
			String rid) {
		String url = data.getUrl();
		switch (data.getKey()) {
		case KEY_USER_CENTER:
			// `pid` and `product_id` both carry the game id. `token` carries the login token, so
			// this URL is only meaningful after login has filled those `DalleRio` fields.
			Bundle params = new Bundle();
			params.putString("pid", DalleRio.GAME_ID);
			params.putString("uid", DalleRio.LOGIN_AUTH_USERID);
			params.putString("serverId", serverId);
			params.putString("rid", rid);
			params.putString("token", DalleRio.LOGIN_AUTH_TOKEN);
			params.putString("clientVersion", DalleRio.ClientVersion);
			params.putString("SDKVersion", "Android5.2.8");
			params.putString("product_id", DalleRio.GAME_ID);
			params.putString("jumpto", "/user/email");	
			params.putString("languageCode", DalleRio.languageCode);
			// The parameters are encoded by `DalleRioUtil.encodeUrl` and follow a single `?`. Only
			// the base URL is logged, so the token in the query does not reach the log.
			url = DalleRio.WEB_USERCENTER_URL + "?"
					+ DalleRioUtil.encodeUrl(params);
			Log.i(TAG, "usercenter url=" + DalleRio.WEB_USERCENTER_URL);
			break;
		case KEY_FORUM:
			// The language becomes the first query parameter, so the menu URL is expected to carry
			// no query of its own. For example, `/forum` becomes `/forum?languageCode=en`.
			url += "?languageCode=" + DalleRio.languageCode;
			Log.i(TAG, "usercenter forum url=" + url);
			break;
		case KEY_FACEBOOK:
			url += "?languageCode=" + DalleRio.languageCode;
			Log.i(TAG, "user facebook url=" + url);
			break;
		case KEY_HOME:
			url += "?languageCode=" + DalleRio.languageCode;
			Log.i(TAG, "user facebook url=" + url);
			break;
		case KEY_QUESTION_ASK:
			Bundle params2 = new Bundle();
			params2.putString("pid", DalleRio.GAME_ID);
			params2.putString("uid", DalleRio.LOGIN_AUTH_USERID);
			params2.putString("serverId", serverId);
			params2.putString("rid", rid);
			params2.putString("token", DalleRio.LOGIN_AUTH_TOKEN);
			params2.putString("clientVersion", DalleRio.ClientVersion);
			params2.putString("SDKVersion", "Android5.2.8");
			params2.putString("product_id", DalleRio.GAME_ID);			
			params2.putString("languageCode", DalleRio.languageCode);
			url = DalleRio.WEB_QUESTION_ASK_URL + "?"
					+ DalleRioUtil.encodeUrl(params2);
			Log.i(TAG, "usercenter ask question url=" + DalleRio.WEB_QUESTION_ASK_URL);
			break;
		// Unknown keys, such as 5, still get the language appended to the menu URL.
		default:
			url += "?languageCode=" + DalleRio.languageCode;
			break;
		}

		return url;
	}
	
/**
 * Takes the base URLs of the forum, Facebook and home pages from `DalleRioAdstrack` instead of a
 * menu item. Any key not handled here returns an empty string.
 */
public static String getWebviewUrl(int key, String serverId,
		String rid) {
	String url = "";
	switch (key) {
	case KEY_USER_CENTER:
		Bundle params = new Bundle();
		params.putString("pid", DalleRio.GAME_ID);
		params.putString("uid", DalleRio.LOGIN_AUTH_USERID);
		params.putString("serverId", serverId);
		params.putString("rid", rid);
		params.putString("token", DalleRio.LOGIN_AUTH_TOKEN);
		params.putString("clientVersion", DalleRio.ClientVersion);
		params.putString("SDKVersion", "Android5.2.8");
		params.putString("product_id", DalleRio.GAME_ID);
		params.putString("jumpto", "/user/email");
		params.putString("languageCode", DalleRio.languageCode);
		url = DalleRio.WEB_USERCENTER_URL + "?"
				+ DalleRioUtil.encodeUrl(params);
		Log.i(TAG, "usercenter url=" + DalleRio.WEB_USERCENTER_URL);
		break;
	case KEY_FORUM:
		Log.i(TAG, "usercenter forum url=" + url);
		url = DalleRioAdstrack.game_forum_url + "?languageCode=" + DalleRio.languageCode;
		break;
	case KEY_FACEBOOK:		
		url = DalleRioAdstrack.game_facebook_url + "?languageCode=" + DalleRio.languageCode;
		Log.i(TAG, "user facebook url=" + url);
		break;
	case KEY_HOME:
		url = DalleRioAdstrack.game_home_url + "?languageCode=" + DalleRio.languageCode;
		Log.i(TAG, "user facebook url=" + url);
		break;
	case KEY_QUESTION_ASK:
		Bundle params2 = new Bundle();
		params2.putString("pid", DalleRio.GAME_ID);
		params2.putString("uid", DalleRio.LOGIN_AUTH_USERID);
		params2.putString("serverId", serverId);
		params2.putString("rid", rid);
		params2.putString("token", DalleRio.LOGIN_AUTH_TOKEN);
		params2.putString("clientVersion", DalleRio.ClientVersion);
		params2.putString("SDKVersion", "Android5.2.8");
		params2.putString("product_id", DalleRio.GAME_ID);			
		params2.putString("languageCode", DalleRio.languageCode);
		url = DalleRio.WEB_QUESTION_ASK_URL + "?"
				+ DalleRioUtil.encodeUrl(params2);
		Log.i(TAG, "usercenter ask question url=" + DalleRio.WEB_QUESTION_ASK_URL);
		break;
	default:
		break;
	}

	return url;
}

}
