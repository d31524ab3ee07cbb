/*
 * Binds an email address to a user account on the platform's server. gaeaBindEmail picks a device
 * id, using the device id if there is one and otherwise the MAC address. If that id equals either
 * of two fixed values, it shows a non-cancelable alert and stops. Otherwise it sends a signed POST
 * with the user, email, nickname, device and DalleRio game settings through DalleRio.asyncRequest.
 * The reply, or a transport failure mapped to this class's -2/-3/-4 constants, goes to the
 * listener tagged "bindemail".
 */
package com.dallerio.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class GaeaBindEmailUtil {

	private static String TAG = "GaeaBindEmailUtil";
	/**
	 * These fields share names with the java.io and java.net exception types. Java keeps type and
	 * field names apart, so the callbacks can still name the exception types and reach these
	 * fields by qualifying them with the class name.
	 */
	public static final int IOException = -2;
	public static final int FileNotFoundException = -3;
	public static final int MalformedURLException = -4;

	public GaeaBindEmailUtil() {
	}

	public static void gaeaBindEmail(final Context gaeaContext, String uid,
			String email,
			final DalleRio.GaeaBindEmailListener gaeaBindEmailListener) {
		DalleRioLogUtil.i(TAG, "GaeaPlatformLogin start -------------------------------------");
		Bundle parameters = new Bundle();
		parameters.putString("user_id", uid);
		parameters.putString("email", email);
		parameters.putString("nickname",DalleRio.LOGIN_AUTH_NICKNAME);
		String mob_id = "";
		// getLocalDeviceId is consulted first; only when it returns null does the MAC address
		// become mob_id.
		if (DalleRioUtil.getLocalDeviceId(gaeaContext) != null) {
			mob_id = DalleRioUtil.getLocalDeviceId(gaeaContext);
			parameters.putString("mob_id",DalleRioUtil.getLocalDeviceId(gaeaContext));
		} else {
			mob_id = DalleRioUtil.getLocalMacAddress(gaeaContext);
			parameters.putString("mob_id", DalleRioUtil.getLocalMacAddress(gaeaContext));
		}
		// When the chosen id matches either value, no request is sent and the listener is never
		// called; the user sees only the alert.
		boolean checkmobid = mob_id.equals("352005048247251")
				|| mob_id.equals("00000000000000");
		if (checkmobid) {
			AlertDialog dialog = accountShowAlert(gaeaContext);
			if (dialog != null) {
				dialog.show();
			}
			return;
		} else {
			parameters.putString("mob_id", mob_id);
		}
		parameters.putString("ip", DalleRioUtil.getLocalIpAddress(gaeaContext));
		// udid follows the same device-id-then-MAC fallback as mob_id, so the two parameters
		// normally carry the same value.
		if (DalleRioUtil.getLocalDeviceId(gaeaContext) != null) {
			parameters.putString("udid",	DalleRioUtil.getLocalDeviceId(gaeaContext));
		} else {
			parameters.putString("udid",DalleRioUtil.getLocalMacAddress(gaeaContext));
		}

		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("clientVersion", "Android5.2.8");
		// The sign is the MD5 of mob_id, GAMECODE and KEY joined in order, so the uid and email
		// are not part of it.
		String sign = DalleRioUtil.md5(mob_id + DalleRio.GAMECODE + DalleRio.KEY);
		parameters.putString("sign", sign);
		parameters.putString("googleAdid", DalleRio.googleAdid);
		DalleRio.asyncRequest(DalleRio.API_BIND_EMAIL, parameters, "POST",
				new DalleRio.IRequestListener() {
					@Override
					public void onComplete(String response) {
						DalleRioResponse gaeaResponse = new DalleRioResponse(response);
						int code = gaeaResponse.getCode();
						String message = gaeaResponse.getMessage();
						String data = gaeaResponse.getData();
						// When the listener is null, the server reply is only logged and then
						// dropped.
						if (gaeaBindEmailListener == null) {
							DalleRioLogUtil.i(TAG,"gaealoginCenterListener is null");
						} else {
							gaeaBindEmailListener.onComplete("bindemail",code, message, data);
						}
					}
					@Override
					public void onIOException(IOException e) {
						gaeaBindEmailListener.onComplete("bindemail",GaeaBindEmailUtil.IOException,
								e.getMessage(), "");
					}
					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						gaeaBindEmailListener.onComplete("bindemail",GaeaBindEmailUtil.FileNotFoundException,
								e.getMessage(), "");
					}
					@Override
					public void onMalformedURLException(MalformedURLException e) {
						gaeaBindEmailListener.onComplete("bindemail",GaeaBindEmailUtil.MalformedURLException,
								e.getMessage(), "");
					}
		});

	}

	/**
	 * Returns null for an Activity that is already finishing, and the caller then skips show().
	 * Otherwise it builds a non-cancelable dialog with a localized title, message and confirm
	 * button. Its theme is the app's "Translucent_NoTitle" style resource, looked up by name at
	 * run time.
	 */
	private static AlertDialog accountShowAlert(
			final android.content.Context context) {
		AlertDialog showAlert = null;
		if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
			// no dialog for a finishing activity
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(
							context,
							context.getResources()
									.getIdentifier(
											"Translucent_NoTitle",
											"style",
											context.getPackageName())));
			builder
					.setTitle(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertTitle(context));
			builder.setMessage(DalleRioGaeaLanguageManage
					.DalleRioLanguageManageAutoregistError(context));
			builder.setCancelable(false);
			builder.setPositiveButton(
					DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertSure(context),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								android.content.DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			showAlert = builder.create();
		}
		return showAlert;
	}

}
