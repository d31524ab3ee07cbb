/*
 * Reads device identifiers through the Context saved by Utils.init, so init must run first or
 * getContext throws.
 */
package com.dallerio.android.utils;

import com.dallerio.android.DalleRioUtil;

/**
 * 设备信息（使用 Utils.init 保存的 Context）
 */
public class DeviceUtils {

	public static String getIMEI() {
		return DalleRioUtil.getLocalDeviceId(Utils.getContext());
	}

	public static String getAndroidID() {
		return DalleRioUtil.getLocalAndroidId(Utils.getContext());
	}
}
