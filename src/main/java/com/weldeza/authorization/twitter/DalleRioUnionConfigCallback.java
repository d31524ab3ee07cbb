/*
 * Receives the outcome of a DalleRio initialization through its callback interface: failures are
 * dropped silently, and completions are logged with their code and message.
 */
package com.weldeza.authorization.twitter;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;

class DalleRioUnionConfigCallback implements DalleRio.IInitCallbackListener {

	/**
	 * Nothing is logged or rethrown here, so a failed initialization leaves no trace from this
	 * class.
	 */
	@Override
	public void onFailed(int code, String message)
	{
	}

	@Override
	public void onComplete(int code, String msg)
	{
		// Joins the code and message into one line under a fixed tag; for example, code 0 with
		// message ok ends in "code=0;msg:ok".
		DalleRioLogUtil.i("DalleRioTwitterHttpAuthorizationObject", (new StringBuilder()).append("google\u6CE8\u518Cunionconfig\uFF1Acode=")
				.append(code)
				.append(";msg:")
				.append(msg).toString());
	}
}
