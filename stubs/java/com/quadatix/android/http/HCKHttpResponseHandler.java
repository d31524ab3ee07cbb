/*
 * Stand-in for the HCK async http client's response handler (a renamed fork of android-async-http that no
 * registry serves), as the GATA SDK calls it: HCKHttpClient calls onSuccess (status below 300) or onFailure,
 * then onFinish(url) last, on the worker thread that ran the request.
 */
package com.quadatix.android.http;

import android.util.Log;

public class HCKHttpResponseHandler {

	static final String TAG = "HCKHttp";

	public void onSuccess(int statusCode, String content) {
		Log.d(TAG, "success " + statusCode);
	}

	public void onFailure(Throwable error, String content) {
		Log.d(TAG, "failure " + error);
	}

	public void onFinish(String url) {
		Log.d(TAG, "finish " + url);
	}
}
