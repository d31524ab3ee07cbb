/*
 * Checked exception raised when no well-formed signing block is found.
 */
package com.quadatix.android.gatasdkbase.util.cps.v2;

/**
 * apk中没有（完整的）APK Signing Block
 */
public class SignatureNotFoundException extends Exception {

	public SignatureNotFoundException(String message) {
		super(message);
	}
}
