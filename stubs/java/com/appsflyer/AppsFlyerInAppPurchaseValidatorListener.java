/*
 * Stand-in for AppsFlyer's com.appsflyer.AppsFlyerInAppPurchaseValidatorListener: the answer of
 * AppsFlyerLib.validateAndTrackInAppPurchase.
 */
package com.appsflyer;

public interface AppsFlyerInAppPurchaseValidatorListener {

	void onValidateInApp();

	void onValidateInAppFailure(String error);
}
