/*
 * Wraps android.util.Base64: encoding writes one unbroken line, while decoding uses DEFAULT flags
 * and so also accepts line-broken input.
 */
package com.dallerio.android.googleinapp.util;

/**
 * Base64 编解码（不换行），用于签名与公钥
 */
public class Base64 {

	public static String encode(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String source) {
		return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
	}
}
