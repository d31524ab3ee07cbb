/*
 * Handles a click on the bind-account submit control. It reads the account name, password and
 * repeated password from static fields of DalleRioGaeaBindAccount. Empty or mismatched input is
 * rejected by posting a message to the shared DalleRio handler. Otherwise it builds device and
 * game parameters and sends an asynchronous POST. The shared spinner is shown first and dismissed
 * on each early return, but this method leaves it showing on the request path.
 */
package com.weldeza.authorization;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import java.util.HashMap;

class DalleRioBindAccountSubmitListener
  implements View.OnClickListener
{
	private final Context context;
	private final DalleRio.IGaeaLoginCenterListener gaeaLoginCenterListener;

	DalleRioBindAccountSubmitListener(Context context,
			DalleRio.IGaeaLoginCenterListener gaeaLoginCenterListener) {
		this.context = context;
		this.gaeaLoginCenterListener = gaeaLoginCenterListener;
	}

	public void onClick(View v) {
		DalleRio.mSpinner.show();
		String username = DalleRioGaeaBindAccount.edtRegistAccount.getText()
				.toString();
		String userpwd = DalleRioGaeaBindAccount.edtRegistPassword.getText()
				.toString();
		String reuserpwd = DalleRioGaeaBindAccount.edtRegistRePassword
				.getText().toString();
		// If any of the three fields is empty, a message with what 5 carries the context and the
		// localized text to the shared handler. The spinner is dismissed before returning so it
		// does not stay up.
		if ((username.length() == 0) || (userpwd.length() == 0) || (reuserpwd.length() == 0)) {
			Message msg = new Message();
			msg.what = 5;
			HashMap ToastMap = new HashMap();
			ToastMap.put("context", this.context);
			ToastMap.put("msg",
					DalleRioGaeaLanguageManage
							.DalleRioLanguageManageAccountIsNull(this.context));
			msg.obj = ToastMap;
			DalleRio.DalleRioHandler.sendMessage(msg);
			DalleRio.mSpinner.dismiss();
			return;
		}
		// The two password entries must match exactly, including case.
		if (!userpwd.equals(reuserpwd)) {
			Message msg = new Message();
			msg.what = 5;
			HashMap ToastMap = new HashMap();
			ToastMap.put("context", this.context);
			ToastMap
					.put("msg", DalleRioGaeaLanguageManage
							.DalleRioLanguageManageAccountPwdIsNotSame(this.context));
			msg.obj = ToastMap;
			DalleRio.DalleRioHandler.sendMessage(msg);
			DalleRio.mSpinner.dismiss();
			return;
		}
		String mob_id;
		Bundle parameters = new Bundle();
		// The device id is preferred, with the MAC address used when it is null. The same choice
		// feeds mob_id, udid and the sign input.
		if (DalleRioUtil.getLocalDeviceId(this.context) != null) {
			mob_id =   DalleRioUtil.getLocalDeviceId(this.context);
			parameters.putString("mob_id",
					DalleRioUtil.getLocalDeviceId(this.context));
		} else {
			mob_id = DalleRioUtil.getLocalMacAddress(this.context);
			parameters.putString("mob_id",
					DalleRioUtil.getLocalMacAddress(this.context));
		}

		parameters
				.putString("ip", DalleRioUtil.getLocalIpAddress(this.context));
		if (DalleRioUtil.getLocalDeviceId(this.context) != null) {
			parameters.putString("udid",
					DalleRioUtil.getLocalDeviceId(this.context));
		} else {
			parameters.putString("udid",
					DalleRioUtil.getLocalMacAddress(this.context));
		}
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("clientVersion", "Android5.2.8");

		// The sign is the MD5 of mob_id, GAMECODE and KEY joined in that order.
		parameters.putString("sign",
				DalleRioUtil.md5(mob_id + DalleRio.GAMECODE + DalleRio.KEY));
		// The username and password are not put in the parameters. They go to the callback along
		// with this listener, the context and the login-center listener.
		DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters, "POST",new DalleRioBindAccountSubmitCallback(this, username, userpwd, this.context, this.gaeaLoginCenterListener));
	}
}
