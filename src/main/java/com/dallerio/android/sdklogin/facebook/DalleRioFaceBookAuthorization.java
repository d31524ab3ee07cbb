/*
 * Registers a Facebook user with the platform's server. FaceBook_autoRegist builds a signed POST
 * from the given user id, access token and DalleRio's game settings and sends it through
 * DalleRio.asyncRequest. On a zero result code it stores the returned user id and sign in
 * DalleRio's static login fields. The caller's listener then gets the outcome, with transport
 * failures reported as codes -2, -3 and -4.
 */
package com.dallerio.android.sdklogin.facebook;

import android.content.Context;
import android.os.Bundle;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class DalleRioFaceBookAuthorization {

	private static String TAG = "Dallerio_Fcaebook";

	private static String access_token;

	private static String user_id;

	public static void facebook_login(final Context context,
			final DalleRio.IFaceBookLoginListener facebook_loginListener) {
	}

	public static void FaceBook_autoRegist(final Context context,
			final String user_id, String access_token,
			final DalleRio.IFaceBookLoginListener facebook_listener) {

		Bundle parameters = new Bundle();
		parameters.putString("mob_id", user_id);
		parameters.putString("access_token", access_token);
		parameters.putString("ip", DalleRioUtil.getLocalIpAddress(context));
		parameters.putString("expand_mark", "facebook");// 安卓端的固定值
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", "Android5.2.8");
		// The sign is the MD5 of user_id, GAMECODE and KEY joined in that order; the access token
		// is not part of it.
		String sign = DalleRioUtil.md5(user_id + DalleRio.GAMECODE
				+ DalleRio.KEY);
		parameters.putString("sign", sign);

		DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST",
				new DalleRio.IRequestListener() {

					@Override
					public void onComplete(String response) {
						DalleRioResponse tyr = new DalleRioResponse(response);
						int code = tyr.getCode();
						String message = tyr.getMessage();
						String data = tyr.getData();

						DalleRioLogUtil.i(TAG, "code:" + code);
						DalleRioLogUtil.i(TAG, "msg:" + message);
						DalleRioLogUtil.i(TAG, "data:" + data);

						// Only code 0 is parsed; if data lacks "user_id" or "sign", or is not
						// JSON, the exception goes to the handler and the login fields keep their
						// earlier values.
						if (code == 0) {
							try {
								JSONObject json_data = new JSONObject(data);
								String userid = json_data.getString("user_id");
								String token = json_data.getString("sign");
								DalleRio.LOGIN_AUTH_USERID = userid;
								DalleRio.LOGIN_AUTH_TOKEN = token;
							} catch (Exception e) {
								DalleRioExceptionUtil.handle(e);
							}

						}

						// Called for every server reply, success or not, with the raw code,
						// message and data plus the user id this call was made for.
						facebook_listener.onComplete(code, message, data,
								user_id);

					}

					@Override
					public void onIOException(IOException e) {

						// Transport failures carry null data, and the codes used here are -2 for
						// I/O, -3 for a missing resource and -4 for a malformed URL.
						facebook_listener.onComplete(
								-2,
								e.getMessage(), null, user_id);
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
						facebook_listener
								.onComplete(
										-3,
										e.getMessage(), null, user_id);
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						facebook_listener.onComplete(
								-4,
								e.getMessage(), null, user_id);
					}

				});
	}

}
