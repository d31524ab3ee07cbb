/*
 * Callback passed to DalleRioAdstrack.initGet_adsTrack by the guest flow; onComplete only logs
 * code and message, and onFailed does nothing.
 */
package com.weldeza;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;

class InitCallbackListener implements DalleRio.IInitCallbackListener{

	@Override
	public void onComplete(int code, String msg) {
		DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "" + "快速注册"
				+ "unionconfig" + "：code=" + code + ";msg:" + msg);
	}

	@Override
	public void onFailed(int code, String message) {
	}

}
