/*
 * Holds the addresses used by the Facebook, Twitter and Google OAuth login and sharing flows as
 * public static strings, grouped by provider; none of them is final, so any code can reassign
 * them.
 */
package com.dallerio.android.constant;

/**
 * 第三方登录/分享接口地址
 */
public class DalleRioHttpConstant {
	// Facebook
	public static String fb_Token = "https://www.facebook.com/dialog/oauth?";
	public static String fb_ACCESS_TOKEN = "https://graph.facebook.com/oauth/access_token?";
	public static String fb_user = "https://graph.facebook.com/me";

	// Twitter
	public static String twitterRequestForTokenUrl = "https://api.twitter.com/oauth/request_token";
	public static String twitterAuthorizeUrl = "https://api.twitter.com/oauth/authorize";
	public static String twitterAccessTokenUrl = "https://api.twitter.com/oauth/access_token";
	public static String twitterUpdateUrl = "https://api.twitter.com/1.1/statuses/update.json";
	public static String twitterUpdateWithMediaUrl = "https://api.twitter.com/1.1/statuses/update_with_media.json";

	// Google
	public static String googleRedirectUri = "http://localhost";
	/**
	 * Scope asking Google only for basic profile information.
	 */
	public static String googleScope = "https://www.googleapis.com/auth/userinfo.profile";
	public static String requestForTokenUrl = "https://accounts.google.com/o/oauth2/auth";
	public static String requestForAccessToken = "https://accounts.google.com/o/oauth2/token";
	public static String requestForUserInfo = "https://www.googleapis.com/oauth2/v1/userinfo";
}
