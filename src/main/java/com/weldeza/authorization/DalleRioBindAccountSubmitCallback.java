/*
 * First stage of account binding: it takes the sign token from the previous request's reply and
 * sends a POST to BIND_ACCOUNT with the credentials, device id and game identifiers. The reply
 * goes to DalleRioBindAccountLoginCallback, which gets the same username, password and listener so
 * it can store the account and report the result.
 */
package com.weldeza.authorization;

import android.content.Context;
import android.os.Bundle;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioExceptionUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

class DalleRioBindAccountSubmitCallback implements DalleRio.IRequestListener {
	final DalleRioBindAccountSubmitListener outer;
	private final String username;
	private final String userpwd;
	private final Context context;
	private final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener;

	DalleRioBindAccountSubmitCallback(
			DalleRioBindAccountSubmitListener dalleRioBindAccountSubmitListener,
			String username, String userpwd, Context context,
			DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
		this.outer = dalleRioBindAccountSubmitListener;
		this.username = username;
		this.userpwd = userpwd;
		this.context = context;
		this.gaealoginCenterListener = gaealoginCenterListener;

	}

	@Override
	public void onComplete(String response) {
		try {
			DalleRioResponse tyr = new DalleRioResponse(response);
			// The code and user_id results are discarded, but getString still throws if user_id is
			// missing, and that stops the bind request from being sent.
			tyr.getCode();
			String data = tyr.getData();
			JSONObject jsonObject = DalleRioUtil.parseJson(data);

			jsonObject.getString("user_id");
			String token = jsonObject.getString("sign");
			
			String mob_id;
			
			Bundle parameters = new Bundle();
			parameters.putString("username", username);
			parameters.putString("password", userpwd);
			// The local device id is preferred, and the MAC address is used only when the id is
			// null; the same value is sent as both udid and mob_id.
			if (DalleRioUtil.getLocalDeviceId(context) != null) {
				mob_id = DalleRioUtil.getLocalDeviceId(context);
				parameters.putString("udid",
						DalleRioUtil.getLocalDeviceId(context));
			} else {
				mob_id = DalleRioUtil.getLocalMacAddress(context);
				parameters.putString("udid",
						DalleRioUtil.getLocalMacAddress(context));
			}
			parameters.putString("mob_id", mob_id);
			parameters.putString("sign", token);
			parameters.putString("product_id", DalleRio.GAME_ID);
			parameters.putString("union_id", DalleRio.UNION_ID);
			parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
			parameters.putString("game_code", DalleRio.GAMECODE);
			parameters.putString("v", "Android5.2.8");
			DalleRio.asyncRequest(DalleRio.BIND_ACCOUNT, parameters, "POST",
					new DalleRioBindAccountLoginCallback(
							DalleRioBindAccountSubmitCallback.this, context,
							username, userpwd, gaealoginCenterListener));
		} catch (Exception e) {
			// Any failure while reading the reply or building the request goes to
			// DalleRioExceptionUtil; no request is sent, and the login-center listener is not
			// called from here.
			DalleRioExceptionUtil.handle(e);
		}

	}

	@Override
	public void onIOException(IOException ex) {
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException ex) {
	}

	@Override
	public void onMalformedURLException(MalformedURLException ex) {
	}

}
