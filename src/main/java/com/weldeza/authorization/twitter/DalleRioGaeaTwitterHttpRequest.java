/*
 * Runs the client side of Twitter's OAuth 1.0 flow and status posting. twitterRequestForToken
 * signs a request-token GET with the consumer secret alone, parses the form-encoded reply, stores
 * the token secret in oauthSecretForRequestToken and hands off to twitterAuthorizeRequest. That
 * method signs an authorize URL with the consumer and token secrets and posts it to the caller's
 * Handler. updateStatus and updateStatusWithMedia take an access token pair, sign a POST, put the
 * OAuth values in an Authorization header and pass text or a bitmap to upload helpers that report
 * back through the share listener. Each request builds a fresh 32-character nonce and a timestamp
 * in seconds, and one static spinner is shared across calls.
 */
package com.weldeza.authorization.twitter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.galdetro.twitterhttp.DalleRioHMACSHA1;
import com.galdetro.twitterhttp.DalleRioTwitterUploadBitmapFile;
import com.galdetro.twitterhttp.DalleRioTwitterUploadStatus;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.constant.DalleRioHttpConstant;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioGaeaTwitterHttpRequest {
	
	public static final String TAG = "DalleRioTwitterHttpRequest";
	/**
	 * Static and reassigned on each twitterRequestForToken call, so the callbacks dismiss
	 * whichever dialog the latest call created.
	 */
	private static ProgressDialog mSpinner;
	/**
	 * Three distinct codes; the flag handed to twitterRequestForToken comes back as the what of
	 * the Handler message, so the receiver can tell uses apart.
	 */
	public static final int TWITTERAUTHORIZE = 1;
	public static final int TWITTERSHAREPIC = 2;
	public static final int TWITTERSHARESTATUS = 3;
	/**
	 * Empty until a request-token reply parses; each successful reply then overwrites it with that
	 * token's secret.
	 */
	public static String oauthSecretForRequestToken = "";
	
	/**
	 * Must be called where a ProgressDialog can be shown, since the spinner is created and shown
	 * before any network work.
	 */
	public static void twitterRequestForToken(Context context, final int flag, final DalleRio.IGaeaLoginCenterListener gaeaLoginListner, final Handler handler) {
		mSpinner = new ProgressDialog(context);
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");
		mSpinner.show();
		// A new nonce and timestamp per request keep each signature distinct; the timestamp is
		// whole seconds, e.g. 1234567890123 ms gives "1234567890".
		String oauthNonce = DalleRioUtil.randomString(32);
		String oauthTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
		// OAuth signs the parameters sorted by key, so they are concatenated in alphabetical
		// order; any reordering here changes the signature the server recomputes.
		String baseParams = URLEncoder.encode("oauth_consumer_key") + "=" +
				URLEncoder.encode(DalleRioAdstrack.oauthConsumerKey_twitter) + "&" +
				URLEncoder.encode("oauth_nonce") + "=" +
				URLEncoder.encode(oauthNonce) + "&" +
				URLEncoder.encode("oauth_signature_method") + "=" +
				URLEncoder.encode(DalleRioUnionConfig.oauthSignatureMethod) + "&" +
				URLEncoder.encode("oauth_timestamp") + "=" +
				URLEncoder.encode(oauthTimestamp) + "&" +
				URLEncoder.encode("oauth_version") + "=" +
				URLEncoder.encode(DalleRioUnionConfig.oauthVersion);
		// Method, encoded URL and encoded parameter string joined by '&'; the outer encoding turns
		// each inner '=' and '&' into %3D and %26.
		String baseString = URLEncoder.encode("GET") + "&" +
				URLEncoder.encode(DalleRioHttpConstant.twitterRequestForTokenUrl) + "&" +
				URLEncoder.encode(baseParams);
		Log.i("DalleRioTwitterHttpRequest", "twitter request_token baseString = " + baseString);
		// No token exists yet at this stage, so the signing key is the consumer secret followed by
		// an empty token secret after the '&'.
		String key = DalleRioAdstrack.oauthConsumerSecret_twitter + "&";
		try {
			String sign = DalleRioHMACSHA1.computeHmac(baseString, key);
			Log.i("DalleRioTwitterHttpRequest", "twitter request_token sign = " + sign);
			Bundle parameters = new Bundle();
			parameters.putString("oauth_consumer_key", DalleRioAdstrack.oauthConsumerKey_twitter);
			parameters.putString("oauth_nonce", oauthNonce);
			parameters.putString("oauth_signature", sign);
			parameters.putString("oauth_signature_method", DalleRioUnionConfig.oauthSignatureMethod);
			parameters.putString("oauth_timestamp", oauthTimestamp);
			parameters.putString("oauth_version", DalleRioUnionConfig.oauthVersion);
			
			// The Bundle carries the same values that were signed plus the signature itself; any
			// value that differs from the base string makes the server reject the request.
			DalleRio.asyncRequest(DalleRioHttpConstant.twitterRequestForTokenUrl, parameters, "GET", new DalleRio.IRequestListener() {
				
				// Only dismisses the spinner; the login listener is not called on this path.
				@Override
				public void onMalformedURLException(MalformedURLException evt) {
					mSpinner.dismiss();
					evt.printStackTrace();
				}
				
				@Override
				public void onIOException(IOException evt) {
					mSpinner.dismiss();
					evt.printStackTrace();
					gaeaLoginListner.onComplete("twitter", -1, "Network error", "");
				}
				
				@Override
				public void onFileNotFoundException(FileNotFoundException evt) {
					mSpinner.dismiss();
					evt.printStackTrace();
					gaeaLoginListner.onComplete("twitter", -1, "Network error", "");
				}
				
				@Override
				public void onComplete(String response) {
					mSpinner.dismiss();
					// Turn the form-encoded response into a JSON object string
					String strResult = "{\""+response+"}";
					// Example: "oauth_token=abc&oauth_token_secret=def" becomes
					// {"oauth_token":abc,"oauth_token_secret":def} after both replacements, with
					// bare values that org.json reads as strings.
					strResult = strResult.replaceAll("=", "\":");
					strResult = strResult.replaceAll("&", ",\"");
					Log.i(TAG, "twitterRequestForTokenUrl strResult="+strResult);
					try {
						JSONObject jsonObject = new JSONObject(strResult);
						String oauthToken = jsonObject.getString("oauth_token");
						String oauthTokenSecret = jsonObject.getString("oauth_token_secret");
						// Kept in the static field as well as passed on, so it outlives this
						// callback.
						oauthSecretForRequestToken = oauthTokenSecret;
						DalleRioGaeaTwitterHttpRequest.twitterAuthorizeRequest(oauthToken, oauthTokenSecret, flag, handler);
					} catch (JSONException e) {
						// On a missing key or bad parse, the shared DalleRio handler gets a
						// message with what 4 before the listener is told of a network error.
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						e.printStackTrace();
						gaeaLoginListner.onComplete("twitter", -1, "Network error", "");
					}
				}
			});
		} catch (Exception e) { 
			e.printStackTrace(); 
			mSpinner.dismiss();
		}
	}
	
	/**
	 * Makes no network call: it only builds the signed authorize URL and delivers it through the
	 * handler, so the receiver decides how to open it. On a caught exception nothing is sent.
	 */
	private static void twitterAuthorizeRequest(String oauthToken, String oauthTokenSecret, final int flag, Handler handler){
		try {
			String oauthNonce = DalleRioUtil.randomString(32);
			String oauthTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
			String baseParamsAuthorize = URLEncoder.encode("oauth_consumer_key") + "=" +
					URLEncoder.encode(DalleRioAdstrack.oauthConsumerKey_twitter) + "&" +
					URLEncoder.encode("oauth_nonce") + "=" +
					URLEncoder.encode(oauthNonce) + "&" +
					URLEncoder.encode("oauth_signature_method") + "=" +
					URLEncoder.encode(DalleRioUnionConfig.oauthSignatureMethod) + "&" +
					URLEncoder.encode("oauth_timestamp") + "=" +
					URLEncoder.encode(oauthTimestamp) + "&" +
					URLEncoder.encode("oauth_token") + "=" +
					URLEncoder.encode(oauthToken) + "&" +
					URLEncoder.encode("oauth_version") + "=" +
					URLEncoder.encode(DalleRioUnionConfig.oauthVersion);
			// Same layout as the request-token base string, now with oauth_token in its sorted
			// place between oauth_timestamp and oauth_version.
			String baseString = URLEncoder.encode("GET") + "&" +
					URLEncoder.encode(DalleRioHttpConstant.twitterAuthorizeUrl) + "&" +
					URLEncoder.encode(baseParamsAuthorize);
			// Second stage of the key: the request token's secret follows the '&' that was left
			// empty before.
			String signKey = DalleRioAdstrack.oauthConsumerSecret_twitter + "&" + oauthTokenSecret;
			
			Log.i(TAG, "authorize baseparamsAuthorize:"+baseParamsAuthorize);
			
			String oauthSignatureForTwitterAuthorize = DalleRioHMACSHA1.computeHmac(baseString, signKey);
			Log.i(TAG, "authorize sign="+oauthSignatureForTwitterAuthorize);
			Bundle parameters = new Bundle();
			parameters.putString("oauth_consumer_key", DalleRioAdstrack.oauthConsumerKey_twitter);
			parameters.putString("oauth_nonce", oauthNonce);
			parameters.putString("oauth_signature_method", DalleRioUnionConfig.oauthSignatureMethod);
			parameters.putString("oauth_timestamp", oauthTimestamp);
			parameters.putString("oauth_token", oauthToken);
			parameters.putString("oauth_version", DalleRioUnionConfig.oauthVersion);
			parameters.putString("oauth_signature", oauthSignatureForTwitterAuthorize);
			// Every parameter, signature included, goes in the query string, since the URL is
			// handed on rather than requested with headers.
			String url = DalleRioHttpConstant.twitterAuthorizeUrl + "?" + DalleRioUtil.encodeUrl(parameters);
			
			Message msg = new Message();
			msg.what = flag;
			msg.obj = url;
			handler.sendMessage(msg);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public static void updateStatus(String access_token, String access_token_secret, String shareText, final DalleRio.ITwitterShareListener iTwitterShareListener){
		String oauthNonce = DalleRioUtil.randomString(32);
		String oauthTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The status value is percent-encoded before joining and, because "status" sorts after
		// "oauth_version", it comes last.
		String baseParamsAuthorize = URLEncoder.encode("oauth_consumer_key") + "=" +
				URLEncoder.encode(DalleRioAdstrack.oauthConsumerKey_twitter) + "&" +
				URLEncoder.encode("oauth_nonce") + "=" +
				URLEncoder.encode(oauthNonce) + "&" +
				URLEncoder.encode("oauth_signature_method") + "=" +
				URLEncoder.encode(DalleRioUnionConfig.oauthSignatureMethod) + "&" +
				URLEncoder.encode("oauth_timestamp") + "=" +
				URLEncoder.encode(oauthTimestamp) + "&" +
				URLEncoder.encode("oauth_token") + "=" +
				URLEncoder.encode(access_token) + "&" +
				URLEncoder.encode("oauth_version") + "=" +
				URLEncoder.encode(DalleRioUnionConfig.oauthVersion) + "&" +
				URLEncoder.encode("status") + "=" +
				percentEncode(shareText);
		// percentEncode is applied again to the whole parameter string, so a space in the status,
		// already %20, becomes %2520 in the base string.
		String baseString = URLEncoder.encode("POST") + "&" +
				URLEncoder.encode(DalleRioHttpConstant.twitterUpdateUrl) + "&" +
				percentEncode(baseParamsAuthorize);
		String key = DalleRioAdstrack.oauthConsumerSecret_twitter + "&" + access_token_secret;
		try {
			String oauth_signature = DalleRioHMACSHA1.computeHmac(baseString, key);
			Log.i(TAG, "statuses/update.json oauth_signature="+oauth_signature);
			
			// The signature method and version literals in the header must match the
			// DalleRioUnionConfig values used in the base string, or the server's recomputed
			// signature differs. Only the signature and token are URL-encoded inside the quotes.
			String authorization_header_string = "OAuth " + "oauth_consumer_key=\"" + DalleRioAdstrack.oauthConsumerKey_twitter + "\"" + ",oauth_signature_method=\"HMAC-SHA1\"" + ",oauth_timestamp=\"" + oauthTimestamp + "\"" + ",oauth_nonce=\""
					+ oauthNonce + "\"" + ",oauth_version=\"1.0\"" + ",oauth_signature=\"" + URLEncoder.encode(oauth_signature) + "\"" + ",oauth_token=\"" + URLEncoder.encode(access_token) + "\"";
			Log.i("DalleRioTwitterHttpRequest", "status/update authorization_header_string = " + authorization_header_string);
			
			DalleRioTwitterUploadStatus.asyncRequestTwitterShare(DalleRioHttpConstant.twitterUpdateUrl, authorization_header_string, shareText, new DalleRio.IRequestUploadListener() {
				
				@Override
				public void onComplete(int code, String response) {
					iTwitterShareListener.onComplete(code, response);
				}
			});
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public static void updateStatusWithMedia(String access_token, String access_token_secret, String text, Bitmap bitmap, final DalleRio.ITwitterShareListener iTwitterShareListener){
		String oauthNonce = DalleRioUtil.randomString(32);
		String oauthTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String baseParamsAuthorize = URLEncoder.encode("oauth_consumer_key") + "=" +
				URLEncoder.encode(DalleRioAdstrack.oauthConsumerKey_twitter) + "&" +
				URLEncoder.encode("oauth_nonce") + "=" +
				URLEncoder.encode(oauthNonce) + "&" +
				URLEncoder.encode("oauth_signature_method") + "=" +
				URLEncoder.encode(DalleRioUnionConfig.oauthSignatureMethod) + "&" +
				URLEncoder.encode("oauth_timestamp") + "=" +
				URLEncoder.encode(oauthTimestamp) + "&" +
				URLEncoder.encode("oauth_token") + "=" +
				URLEncoder.encode(access_token) + "&" +
				URLEncoder.encode("oauth_version") + "=" +
				URLEncoder.encode(DalleRioUnionConfig.oauthVersion);
		// The text travels in the multipart body, which OAuth 1.0 leaves out of the base string,
		// so only the oauth_ parameters are signed here.
		String baseString = URLEncoder.encode("POST") + "&" +
				URLEncoder.encode(DalleRioHttpConstant.twitterUpdateWithMediaUrl) + "&" +
				URLEncoder.encode(baseParamsAuthorize);
		String key = DalleRioAdstrack.oauthConsumerSecret_twitter + "&" + access_token_secret;
		try {
			String oauth_signature = DalleRioHMACSHA1.computeHmac(baseString, key);
			Log.i(TAG, "statuses/update.json oauth_signature="+oauth_signature);
			
			String authorization_header_string = "OAuth " + "oauth_consumer_key=\"" + DalleRioAdstrack.oauthConsumerKey_twitter + "\"" + ",oauth_signature_method=\"HMAC-SHA1\"" + ",oauth_timestamp=\"" + oauthTimestamp + "\"" + ",oauth_nonce=\""
					+ oauthNonce + "\"" + ",oauth_version=\"1.0\"" + ",oauth_signature=\"" + URLEncoder.encode(oauth_signature) + "\"" + ",oauth_token=\"" + URLEncoder.encode(access_token) + "\"";
			Log.i("DalleRioTwitterHttpRequest", "status/update authorization_header_string = " + authorization_header_string);
			
			// The bitmap is uploaded under the file name "bitmap.png"; the listener receives the
			// helper's status code and response unchanged.
			DalleRioTwitterUploadBitmapFile.asyncRequestUpload(DalleRioHttpConstant.twitterUpdateWithMediaUrl, authorization_header_string, text, bitmap, "bitmap.png", new DalleRio.IRequestUploadListener() {
				
				@Override
				public void onComplete(int code, String response) {
					iTwitterShareListener.onComplete(code, response);
					DalleRioUtil.logd(TAG, "code =" + code + ";response = " + response);
				}
			});
		} catch (GeneralSecurityException e) {
			iTwitterShareListener.onComplete(-1, e.getMessage());
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			iTwitterShareListener.onComplete(-1, e.getMessage());
			e.printStackTrace();
		}
	}

	/** Percent-encoding as OAuth 1.0a signs it (RFC 3986): a space is %20, '*' is %2A and '~' stays. */
	private static String percentEncode(String value) {
		// URLEncoder writes a space as '+', keeps '*' and encodes '~', so each is swapped
		// afterwards; for example "a b*~" gives "a+b*%7E" and then "a%20b%2A~".
		return URLEncoder.encode(value).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
