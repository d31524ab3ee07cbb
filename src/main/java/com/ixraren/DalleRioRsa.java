/*
 * Encrypts a string with an RSA public key that is read and parsed from an asset on each call,
 * returning Base64 text or null on any error.
 */
package com.ixraren;

import android.content.Context;
import android.util.Base64;

import com.dallerio.android.utils.DalleRioExceptionUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加密（公钥在 assets/com_dallerio_rsa_public_key，Base64 的 X.509 格式）
 */
public class DalleRioRsa {
	private static final String PUBLIC_KEY_ASSET = "com_dallerio_rsa_public_key";
	/**
	 * PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus 11, so longer input
	 * fails and rsaEncrypt returns null.
	 */
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/**
	 * @return Base64 编码的密文，失败时为null
	 */
	public static String rsaEncrypt(Context context, String plain) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(context));
			// Encoded as UTF-8 first; a null plain throws inside the try, so the result is null.
			byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
			// NO_WRAP keeps the output on one line with no inserted newlines.
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
			return null;
		}
	}

	private static PublicKey getPublicKey(Context context) throws Exception {
		// The asset is opened and parsed again on every encryption; nothing is cached.
		InputStream in = context.getAssets().open(PUBLIC_KEY_ASSET);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		// Surrounding whitespace is trimmed before the Base64 text is decoded into X.509 DER key
		// bytes.
		byte[] der = Base64.decode(out.toString("UTF-8").trim(), Base64.DEFAULT);
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
	}
}
