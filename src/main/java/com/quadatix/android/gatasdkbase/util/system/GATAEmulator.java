/*
 * Guesses whether the app runs in an emulator. It checks Build strings first, then QEMU-specific
 * files on disk, and returns true on the first match.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * 模拟器判断
 */
public class GATAEmulator {

	/**
	 * Device and library paths found on QEMU-based emulators. Any one of them existing counts as a
	 * match.
	 */
	private static final String[] QEMU_FILES = {"/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
			"/sys/qemu_trace", "/system/bin/qemu-props"};

	public static boolean isEmulator(Context context) {
		// One OR chain of emulator markers in the fingerprint, model, manufacturer, brand with
		// device, product and hardware (goldfish, ranchu). It stops at the first hit.
		if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT) || Build.PRODUCT.startsWith("sdk")
				|| Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")) {
			return true;
		}
		for (String path : QEMU_FILES) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
