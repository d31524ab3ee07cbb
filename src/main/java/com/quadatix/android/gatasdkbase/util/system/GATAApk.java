/*
 * Gives the file path of the app's installed base APK from its ApplicationInfo.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;

public class GATAApk {

	/**
	 * 安装包路径
	 */
	public static String getApkPath(Context context) {
		return context.getApplicationInfo().sourceDir;
	}
}
