/*
 * Reads the game's app id, channel, version name and CPS tag. The app id and channel come from
 * manifest meta-data through getMetaData. The tag is searched for in three sources in turn and
 * cached in a static field.
 */
package com.quadatix.android.gatasdkbase.util.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.quadatix.android.gatasdkbase.util.cps.v1.CommentReader;
import com.quadatix.android.gatasdkbase.util.cps.v1.MetainfReader;
import com.quadatix.android.gatasdkbase.util.cps.v2.SigV2IDvalueReader;

public class GATAGameInfo {

	/**
	 * Stays null until a lookup yields a non-null value, so a null result is searched for again on
	 * the next call.
	 */
	private static String tag;

	/**
	 * 应用id，AndroidManifest meta-data: GATA_APPID
	 */
	public static String getAppId(Context context) {
		return getMetaData(context, "GATA_APPID");
	}

	/**
	 * 渠道号，AndroidManifest meta-data: my_channel
	 */
	public static String getChannel(Context context) {
		return getMetaData(context, "my_channel");
	}

	public static String getVersionName(Context context) {
		try {
			// Returns null if the package lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			GATALogger.exception(e);
		}
		return null;
	}

	/**
	 * cps分包标识：依次读取v2签名块、zip注释、META-INF
	 */
	public static String getTag(Context context) {
		if (tag == null) {
			try {
				String cpsTag = SigV2IDvalueReader.readCpsTag(context);
				// An empty or whitespace-only result moves the search on to the next source.
				if (GATAStrUtil.isEmpty(cpsTag)) {
					cpsTag = CommentReader.readCpsTag(context);
				}
				if (GATAStrUtil.isEmpty(cpsTag)) {
					cpsTag = MetainfReader.readCpsTag(context);
				}
				tag = cpsTag;
			} catch (RuntimeException e) {
				GATALogger.exception(e);
				tag = "";
			}
		}
		return tag;
	}

	private static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// String.valueOf also handles non-string values, since Android parses a numeric
			// meta-data value such as 12345 as a number. A missing key or missing meta-data gives
			// null.
			if (ai.metaData != null && ai.metaData.get(key) != null) {
				return String.valueOf(ai.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			GATALogger.exception(e);
		}
		return null;
	}
}
