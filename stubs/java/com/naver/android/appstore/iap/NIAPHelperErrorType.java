/*
 * Stand-in for the Naver App Store in-app purchase library (com.naver.android.appstore.iap, a jar from
 * Naver's developer site that no registry serves): the errors its helper reports.
 */
package com.naver.android.appstore.iap;

public enum NIAPHelperErrorType {
	NEED_INSTALL_OR_UPDATE_APPSTORE("The Naver App Store app must be installed or updated."),
	USER_NOT_LOGGED_IN("The user is not logged in to the Naver App Store."),
	PRODUCT_NOT_OWNED("The product is not owned."),
	SIGNATURE_VERIFICATION_ERROR("The purchase signature does not verify with the public key."),
	NOT_INITIALIZED("The helper is not initialized.");

	private final String details;

	NIAPHelperErrorType(String details) {
		this.details = details;
	}

	public String getErrorDetails() {
		return details;
	}
}
