/*
 * Handles a failed Google Play games connection: if the failure has a resolution, it launches the
 * system resolution screen, whose result comes back to the Activity under requestCode. Otherwise
 * it shows a dialog with the fallback message.
 */
package com.dallerio.android.googlegameservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * @description: 谷歌游戏服务登录失败的处理
 */
public class BaseGameUtils {

	private static final String TAG = "BaseGameUtils";

	/**
	 * 能解决的失败（需要玩家登录）打开登录界面，结果回到 onActivityResult(requestCode)，返回true；
	 * 不能解决的提示fallbackErrorMessage，返回false
	 */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		// A null result, or one with no resolution, goes straight to the dialog.
		if (result != null && result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, requestCode);
				return true;
			} catch (IntentSender.SendIntentException e) {
				// If the resolution intent cannot be sent, the failure is only logged and the
				// dialog is shown instead.
				Log.i(TAG, "startResolutionForResult failed: " + e.getMessage());
			}
		}
		new AlertDialog.Builder(activity).setMessage(fallbackErrorMessage)
				.setPositiveButton(android.R.string.ok, null).show();
		return false;
	}
}
