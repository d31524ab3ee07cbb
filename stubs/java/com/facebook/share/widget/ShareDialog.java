/*
 * Stand-in for the Facebook Android SDK's com.facebook.share.widget.ShareDialog. No Facebook app or
 * server is reached: show() checks the content as the SDK does, keeps the shared link (see shared()),
 * and answers the registered callback on the main thread through the CallbackManager, as the real
 * dialog's activity result does.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareDialog {

	public enum Mode {
		AUTOMATIC, NATIVE, WEB, FEED
	}

	private static final int REQUEST_CODE = 0xface + 2;
	private static final String EXTRA_POST_ID = "postId";
	private static final String EXTRA_ERROR = "error";
	private static final List<Uri> shared = Collections.synchronizedList(new ArrayList<Uri>());
	private static long postCount;

	private final Activity activity;
	private CallbackManager callbackManager;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	/** The links shared so far, oldest first. */
	public static List<Uri> shared() {
		return shared;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
		this.callbackManager = callbackManager;
		((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManager.ResultCallback() {
			@Override
			public boolean onActivityResult(int resultCode, Intent data) {
				if (resultCode != Activity.RESULT_OK) {
					callback.onCancel();
				} else if (data.hasExtra(EXTRA_ERROR)) {
					callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
				} else {
					callback.onSuccess(new Sharer.Result(data.getStringExtra(EXTRA_POST_ID)));
				}
				return true;
			}
		});
	}

	/**
	 * The mode is ignored here, unlike the SDK, which picks the native app, web or feed dialog by
	 * it.
	 */
	public void show(ShareLinkContent content, Mode mode) {
		final Intent result = new Intent();
		if (!FacebookSdk.isInitialized()) {
			result.putExtra(EXTRA_ERROR, "The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
		} else if (content == null || content.getContentUrl() == null) {
			result.putExtra(EXTRA_ERROR, "Must specify a non-null content url");
		} else {
			shared.add(content.getContentUrl());
			synchronized (ShareDialog.class) {
				postCount++;
				// The post id is a count of shares in this process ("1" for the first), not an id
				// given by Facebook.
				result.putExtra(EXTRA_POST_ID, String.valueOf(postCount));
			}
		}
		final CallbackManager answer = callbackManager;
		if (answer == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// This is always RESULT_OK, so show never reaches onCancel, which the SDK gives
				// when the user backs out of the dialog.
				answer.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, result);
			}
		});
	}
}
