/*
 * Static channel settings for the T-store; both are public mutable fields.
 */
package com.dallerio.tstore;

/**
 * T-store 渠道配置
 */
public class TstoreMain {
	public static int CHANNEL_TSTORE_ID = 21;
	public static String TSTORE_APP_ID = "";
}
