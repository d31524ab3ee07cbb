/*
 * Signing keys of the store stand-ins (PlayBilling for Google Play, NaverStore for the Naver App Store):
 * each store signs its purchase data with SHA1withRSA under its own key pair, made once per JVM, and
 * hands out the public half as base64 X.509, the form the SDK's config carries. verify() is the check
 * that the Naver library stand-in and the pay server stand-in make with such a public key.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public final class StoreKeys {
	private KeyPair pair;

	/**
	 * Unlike Google Play, which keeps one key pair per app, this pair is made anew for each
	 * StoreKeys object.
	 */
	synchronized KeyPair pair() {
		if (pair == null) {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(2048);
				pair = generator.generateKeyPair();
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}
		return pair;
	}

	public String publicKey() {
		return Base64.getEncoder().encodeToString(pair().getPublic().getEncoded());
	}

	public String sign(String data) {
		try {
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(pair().getPrivate());
			signer.update(data.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signer.sign());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean verify(String publicKey, String data, String signature) {
		if (publicKey == null || data == null || signature == null) {
			return false;
		}
		try {
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey))));
			verifier.update(data.getBytes(StandardCharsets.UTF_8));
			return verifier.verify(Base64.getMimeDecoder().decode(signature));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}
}
