/*
 * Stand-in for the Facebook Android SDK's com.facebook.applinks.AppLinkData. A deferred app link exists
 * only when this install came from a click on a Facebook app-install ad; no Facebook server is reached
 * and no such click happens here, so the fetch answers that there is none (null), on a background
 * thread as the SDK does.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {

	public interface CompletionHandler {
		void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
	}

	private final Uri targetUri;

	private AppLinkData(Uri targetUri) {
		this.targetUri = targetUri;
	}

	public Uri getTargetUri() {
		return targetUri;
	}

	public static void fetchDeferredAppLinkData(Context context, final CompletionHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.onDeferredAppLinkDataFetched(null);
			}
		}).start();
	}
}
