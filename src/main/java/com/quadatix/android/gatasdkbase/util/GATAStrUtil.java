/*
 * String helpers for report data: a blank check, removal of characters that break the payload, and
 * Base64 of UTF-8 bytes.
 */
package com.quadatix.android.gatasdkbase.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class GATAStrUtil {

	public static boolean isEmpty(String str) {
		// A string of only whitespace counts as empty, so "  " gives true.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 去掉会破坏上报数据的字符：引号、反斜杠和控制字符
	 */
	public static String filterSpecialChar(String str) {
		if (str == null) {
			return null;
		}
		// Removes double quotes, single quotes, backslashes and control characters. For example,
		// say "hi" followed by a newline becomes say hi.
		return str.replaceAll("[\"'\\\\\\p{Cntrl}]", "");
	}

	public static String base64(String str) {
		if (str == null) {
			return null;
		}
		// NO_WRAP keeps the output on one line with no trailing newline.
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
