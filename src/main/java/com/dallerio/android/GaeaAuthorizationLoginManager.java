/*
 * Logs a third-party platform account into the SDK server: the caller's map plus device, game and
 * union identifiers become a signed POST to DalleRio.API_FREGIST_URL, and the asynchronous result
 * is turned into one listener call. On a code-0 reply the returned user_id, sign and raw data are
 * stored in DalleRio's static LOGIN_AUTH_* fields before the listener runs, so they are already
 * set when it is notified. Transport failures are mapped to negative codes.
 */
package com.dallerio.android;

import android.content.Context;
import android.os.Bundle;

import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description: 第三方平台帐号（谷歌游戏服务gs_code、PelvaNex af_code）登录SDK服务器
 */
public class GaeaAuthorizationLoginManager {

	private static String TAG = "GaeaAuthorizationLoginManager";

	/**
	 * @param mUserId 平台帐号，键为 平台_code（如gs_code），其余键值一并提交
	 * @param userInfo 平台返回的用户信息
	 */
	public static void gaeaPlatformLogin(Context context, HashMap<String, String> mUserId, String userInfo,
			final DalleRio.GaeaPlatformLoginListener gaeaPlatformLoginListener) {
		String expand_mark = "";
		String mob_id = "";
		Bundle parameters = new Bundle();
		// Every map entry is copied into the request; a key ending in _code also supplies the
		// platform name and mob_id, so gs_code=abc gives expand_mark gs and mob_id abc. If several
		// keys end in _code the last one iterated wins; if none does, both stay empty.
		for (Map.Entry<String, String> entry : mUserId.entrySet()) {
			parameters.putString(entry.getKey(), entry.getValue());
			if (entry.getKey().endsWith("_code")) {
				expand_mark = entry.getKey().substring(0, entry.getKey().length() - "_code".length());
				mob_id = entry.getValue() == null ? "" : entry.getValue();
			}
		}
		// Copied into a final local so the anonymous listener can report which platform this login
		// was for.
		final String type = expand_mark;
		parameters.putString("mob_id", mob_id);
		parameters.putString("expand_mark", expand_mark);
		parameters.putString("userInfo", userInfo);
		parameters.putString("ip", DalleRioUtil.getLocalIpAddress(context));
		// udid is the phone device id when it is readable, otherwise the Wi-Fi MAC.
		if (DalleRioUtil.getLocalDeviceId(context) != null) {
			parameters.putString("udid", DalleRioUtil.getLocalDeviceId(context));
		} else {
			parameters.putString("udid", DalleRioUtil.getLocalMacAddress(context));
		}
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", "Android5.2.8");
		// MD5 hex of mob_id, game code and key joined without separators, so the server can
		// recompute it from the same values.
		parameters.putString("sign", DalleRioUtil.md5(mob_id + DalleRio.GAMECODE + DalleRio.KEY));
		parameters.putString("googleAdid", DalleRio.googleAdid);

		DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST", new DalleRio.IRequestListener() {

			@Override
			public void onComplete(String response) {
				DalleRioResponse dalleRioResponse = new DalleRioResponse(response);
				int code = dalleRioResponse.getCode();
				String message = dalleRioResponse.getMessage();
				String data = dalleRioResponse.getData();
				DalleRioLogUtil.i(TAG, "code:" + code + " message:" + message + " data:" + data);

				// Only code 0 updates login state; if data lacks user_id or sign,
				// DalleRioExceptionUtil handles it and the listener still receives the server's
				// code.
				if (code == 0) {
					try {
						JSONObject json_data = DalleRioUtil.parseJson(data);
						DalleRio.LOGIN_AUTH_USERID = json_data.getString("user_id");
						DalleRio.LOGIN_AUTH_TOKEN = json_data.getString("sign");
						DalleRio.LOGIN_AUTH_DATA = data;
					} catch (Exception e) {
						DalleRioExceptionUtil.handle(e);
					}
				}
				complete(code, message, data);
			}

			// Transport failures use fixed codes, -2 for I/O, -3 for file not found and -4 for a
			// malformed URL, each with empty data.
			@Override
			public void onIOException(IOException e) {
				complete(-2, e.getMessage(), "");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				complete(-3, e.getMessage(), "");
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				complete(-4, e.getMessage(), "");
			}

			// The listener is optional; when it is null the result is dropped.
			private void complete(int code, String message, String data) {
				if (gaeaPlatformLoginListener != null) {
					gaeaPlatformLoginListener.onComplete(type, code, message, data);
				}
			}
		});
	}
}
