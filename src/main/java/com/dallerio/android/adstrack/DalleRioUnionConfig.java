/*
 * Constant names for the stored union config: segment selects the row group and each *_channel
 * names a provider row, as used with DalleRioDBHelper lookups.
 */
package com.dallerio.android.adstrack;

/**
 * 第三方配置（TABLE_NAME_UNIONCONFIG 的 segment 与 channel）
 */
public class DalleRioUnionConfig {
	public static final String segment = "default";

	public static final String twitter_channel = "twitter";
	public static final String googleplay_channel = "googleplay";
	public static final String facebook_channel = "facebook";
	public static final String googleplus_channel = "googleplus";
	public static final String appsFlyer_channel = "appsFlyer";
	public static final String chartboost_channel = "chartboost";
	public static final String vpon_channel = "vpon";

	/**
	 * Signature method and version for OAuth 1.0 requests.
	 */
	public static final String oauthSignatureMethod = "HMAC-SHA1";
	public static final String oauthVersion = "1.0";
}
