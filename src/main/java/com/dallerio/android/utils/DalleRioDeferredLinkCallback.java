/*
 * Receives the result of the deferred app link request started by DalleRioAdvertisingIdRunnable.
 * When a link is present, it stores the link's target URI on the shared tracker as both the
 * referral URL and the install referrer.
 */
package com.dallerio.android.utils;

import android.net.Uri;

import com.facebook.applinks.AppLinkData;
import com.dallerio.android.DalleRio;

class DalleRioDeferredLinkCallback implements AppLinkData.CompletionHandler {

    final DalleRioAdvertisingIdRunnable runnable;

    DalleRioDeferredLinkCallback(final DalleRioAdvertisingIdRunnable runnable) {
      this.runnable = runnable;
    }

	@Override
	public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
		// A null result means no deferred link was found, and in that case the tracker is left
		// unchanged.
		if (appLinkData != null) {
			Uri targetUri = appLinkData.getTargetUri();
			DalleRioLogUtil.i(DalleRioHandlerManageUtil.TAG, "targetUri=============>" + targetUri);
			DalleRio.mobileAppTracker.setReferralUrl(targetUri.toString());
			DalleRio.mobileAppTracker.setInstallReferrer(targetUri.toString());
		}
	}

  }
