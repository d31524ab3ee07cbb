/*
 * Builds OAuth 1.0-style request signatures. createTwitterSignature sorts and URL-encodes the
 * parameters into a signature base string, and computeHmac signs that string with HMAC-SHA1 and
 * Base64-encodes the digest. Both methods are static and keep no state.
 */
package com.galdetro.twitterhttp;

import android.util.Log;

import com.dallerio.android.googleinapp.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DalleRioHMACSHA1 {
	private static final String TAG="GaeaGameHMACSHA1";

	/**
	 * Computes the HMAC-SHA1 of baseString with keyString and returns it Base64-encoded.
	 */
	public static String computeHmac(String baseString, String keyString)
			throws NoSuchAlgorithmException, InvalidKeyException,
			IllegalStateException, UnsupportedEncodingException {
		Mac mac = Mac.getInstance("HmacSHA1");
		SecretKeySpec secret = new SecretKeySpec(keyString.getBytes(),
				mac.getAlgorithm());
		mac.init(secret);
		// Key and message bytes come from getBytes() in the platform default charset, and the
		// 20-byte SHA-1 digest is what gets Base64-encoded.
		byte[] digest = mac.doFinal(baseString.getBytes());
		return Base64.encode(digest);
	}
	
	public static String createTwitterSignature( String httpMethod,String requestUrl, HashMap<String, String> signParams, String signKey ) {
		String signResult = "";
		// A null map gives an empty result with no hashing. An empty map is still signed, with an
		// empty parameter part.
		if( null == signParams ) {
			return "";
		}

		String baseParamsString;
		StringBuilder baseParams = new StringBuilder();

		Set<String> keySet = signParams.keySet();
		List<String> keyList = new ArrayList<String>();
		keyList.addAll( keySet );
		// Sorted keys give a stable order, e.g. keys b then a are joined as a then b.
		Collections.sort( keyList );

		try {
			for( int i = 0; i < keyList.size(); i++ ) {
				String curKey = (String) keyList.get( i );
				String curValue = (String) signParams.get( curKey );

				// Values must be non-null, since URLEncoder rejects null with a
				// NullPointerException.
				baseParams.append( URLEncoder.encode( curKey, "UTF-8" )+ "=" +URLEncoder.encode( curValue, "UTF-8" ) );
				if( i != keyList.size() - 1 ) {
					baseParams.append( "&" );
				}
			}		
			
			baseParamsString = baseParams.toString();	
		
			// Example: method POST with params a="x y" and b="2" gives baseParams a=x+y&b=2, and
			// its third part becomes a%3Dx%2By%26b%3D2.
			String signBaseString = URLEncoder.encode( httpMethod, "UTF-8" ) + "&" +  URLEncoder.encode( requestUrl, "UTF-8" ) + "&" + URLEncoder.encode( baseParamsString, "UTF-8" );
			
			Log.i( TAG,"signature baseparams = " + baseParams.toString());
			signResult = computeHmac( signBaseString, signKey );
			Log.i( TAG,"signature result = " + signResult );
		}	catch ( UnsupportedEncodingException e ) {
			e.printStackTrace();
		}	catch ( InvalidKeyException e ) {
			e.printStackTrace();
		}	catch ( NoSuchAlgorithmException e ) {
			e.printStackTrace();
		}	catch ( IllegalStateException e ) {
			e.printStackTrace();
		}

	    // If any step throws, the catches only print the trace, and the empty string set at the
	    // start is returned.
	    return signResult;
	}

}
