/*
 * Stand-in for Google Play services' ConnectionResult: why a GoogleApiClient could not connect, and, for a sign-in
 * that the player can still give, the sign-in screen that resolves it (started for a result on the caller's activity).
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public final class ConnectionResult {

	public static final int SIGN_IN_REQUIRED = 4;
	public static final int RESOLUTION_REQUIRED = 6;
	public static final int NETWORK_ERROR = 7;

	private final int errorCode;
	private final Intent resolution;

	public ConnectionResult(int errorCode, Intent resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		// Throws here without a resolution; Play services' ConnectionResult then does nothing.
		if (resolution == null) {
			throw new IntentSender.SendIntentException("no resolution for error " + errorCode);
		}
		activity.startActivityForResult(resolution, requestCode);
	}

	@Override
	public String toString() {
		return "ConnectionResult{statusCode=" + errorCode + ", resolution=" + resolution + "}";
	}
}
