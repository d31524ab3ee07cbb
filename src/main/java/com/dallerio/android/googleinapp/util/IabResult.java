/*
 * Pairs a response code with a message that ends in that code's description; only code 0 counts as
 * success.
 */
package com.dallerio.android.googleinapp.util;

/**
 * 内购操作结果：谷歌返回码（或本工具的负数错误码）及说明
 */
public class IabResult {
	private final int mResponse;
	private final String mMessage;

	IabResult(int response, String message) {
		mResponse = response;
		String meaning = IabHelper.getResponseDesc(response);
		// For example, (7, "purchase refused") gives "purchase refused [7 already owned]"; a null
		// message keeps only the description.
		mMessage = message == null ? meaning : message + " [" + meaning + "]";
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage;
	}
}
