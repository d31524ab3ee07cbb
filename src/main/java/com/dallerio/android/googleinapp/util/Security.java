/*
 * Checks a Google Play purchase payload against its signature using the app's base64 X.509 RSA
 * public key and SHA1withRSA, answering with a boolean and never throwing.
 */
package com.dallerio.android.googleinapp.util;

import android.text.TextUtils;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 校验谷歌返回的购买数据签名（RSA，SHA1withRSA，公钥为base64的X.509）
 */
public class Security {
	private static final String TAG = "IABUtil/Security";
	private static final String KEY_FACTORY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		// An empty key, payload or signature fails at once, so an empty key rejects every
		// purchase.
		if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
			Log.e(TAG, "Purchase verification failed: key, data or signature missing.");
			return false;
		}
		try {
			// The key is rebuilt on each call. The payload is verified as UTF-8 bytes, and any
			// exception, from a bad key to malformed base64, is logged and becomes false.
			PublicKey key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
					.generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey)));
			Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
			verifier.initVerify(key);
			verifier.update(signedData.getBytes("UTF-8"));
			if (verifier.verify(Base64.decode(signature))) {
				return true;
			}
			Log.e(TAG, "Signature verification failed.");
		} catch (Exception e) {
			Log.e(TAG, "Signature verification failed: " + e);
		}
		return false;
	}
}
