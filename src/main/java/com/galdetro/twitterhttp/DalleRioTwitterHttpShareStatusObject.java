/*
 * Shows a full-screen dialog whose WebView loads the given URL and, once the browser reaches the
 * Twitter OAuth callback address, trades the returned token and verifier for an access token and
 * passes the share text on to be posted. onCreate builds the layout, and the nested WebViewClient
 * drives the rest: it shows a shared progress spinner when each page starts and hides it when each
 * page finishes, revealing the WebView. On the callback URL it signs a GET request to the
 * access-token URL with DalleRioHMACSHA1 and sends it through DalleRio.asyncRequest. The reply is
 * rewritten as JSON, and the token and secret go to DalleRioTwitterHttpRequest.updateStatus;
 * failures report code 1 to the listener through failShare.
 */
package com.galdetro.twitterhttp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class DalleRioTwitterHttpShareStatusObject extends Dialog {
	private WebView mWebView;
	private ProgressDialog mSpinner;
	private FrameLayout mContent;
	/**
	 * -1 is the value of MATCH_PARENT, so this fills the parent in both directions; it sizes the
	 * WebView.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			-1, -1);

	private static final String TAG = "DalleRioTwitterHttpShareStatusObject";

	private String url;
	private String shareText;
	/**
	 * Told of failures here and handed to updateStatus so it can report the final result.
	 */
	private DalleRio.ITwitterShareListener iTwitterShareListener;

	private Activity mContext;

	/**
	 * Only stores the arguments; the WebView is built and the URL loaded later, in onCreate.
	 */
	public DalleRioTwitterHttpShareStatusObject(Activity context, String url,
			String share_text, DalleRio.ITwitterShareListener twitterShareListener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mContext = context;

		this.url = url;
		shareText = share_text;
		this.iTwitterShareListener = twitterShareListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		// Must come after mContent is created, because setUpWebView adds its container into
		// mContent.
		setUpWebView();

		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = "
				+ ViewGroup.LayoutParams.MATCH_PARENT);

		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void setUpWebView() {
		Context myApp = getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);

		mWebView = new WebView(myApp);
		mWebView.loadUrl(url);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLayoutParams(FILL);
		// Kept hidden until onPageFinished makes it visible, so the spinner covers a page that is
		// still loading.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();

		webViewContainer.addView(mWebView);

		mContent.addView(webViewContainer);
	}

	/**
	 * Asks for confirmation instead of closing at once. Confirming dismisses and reports code 1
	 * with "cmd_OnBackPressed" to the listener held statically on DalleRio, not the one passed to
	 * the constructor. Cancelling leaves the dialog open.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(DalleRio.NOTICE_LANAGE_9);
		builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dismiss();
						DalleRio.iTwitterShareListener.onComplete(1, "cmd_OnBackPressed");
					}
				});
		builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		builder.create().show();
	}

	/**
	 * Relies on mSpinner already existing; it is created in onPageStarted, which has run before
	 * any call to this method.
	 */
	private void failShare(String message) {
		mSpinner.dismiss();
		dismiss();
		iTwitterShareListener.onComplete(1, message);
	}

	private class TYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load each navigation itself, so every page passes
			// through onPageStarted, where the callback URL is detected.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A load error closes the dialog; the listener is not called on this path.
			dismiss();
		}

		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.i(TAG, "onPageStarted:" + url + "开始加载界面。。。。。");

			// The spinner is created once and reused for every later page load.
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(getContext());
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			mSpinner.show();

			// Prefix match, because the callback arrives with oauth_token and oauth_verifier
			// appended as query parameters.
			if (url.startsWith(DalleRioAdstrack.oauthCallback_twitter)) {
				view.cancelLongPress();
				// Stops the load so the callback page is never fetched; the spinner stays up until
				// the request finishes or fails.
				view.stopLoading();
				Uri uri = Uri.parse(url);
				String oauthToken = uri.getQueryParameter("oauth_token");
				String oauthVerifier = uri.getQueryParameter("oauth_verifier");

				Log.i(TAG, "oauthVerifier:" + oauthVerifier);
				// If either value is absent, the share ends the same way as a confirmed back
				// press.
				if (oauthToken == null || oauthVerifier == null) {
					failShare("cmd_OnBackPressed");
					return;
				}

				String oauthNonce = DalleRioUtil.randomString(32);
				// Whole seconds since the epoch; for example, 1234567 ms becomes "1234".
				String oauthTimestamp = String.valueOf((long) (System
						.currentTimeMillis() / 1000L));

				// Keys are appended in alphabetical order, as the OAuth signature base string
				// requires. Each key and value is encoded with the one-argument URLEncoder.encode.
				StringBuilder params = new StringBuilder();
				params.append(URLEncoder.encode("oauth_consumer_key"))
						.append("=")
						.append(
								URLEncoder
										.encode(DalleRioTwitterHttpRequest.oauthConsumerKey))
						.append("&").append(URLEncoder.encode("oauth_nonce"))
						.append("=").append(URLEncoder.encode(oauthNonce))
						.append("&")
						.append(URLEncoder.encode("oauth_signature_method"))
						.append("=")
						.append(
								URLEncoder
										.encode(DalleRioTwitterHttpRequest.oauthSignatureMethod))
						.append("&")
						.append(URLEncoder.encode("oauth_timestamp"))
						.append("=").append(URLEncoder.encode(oauthTimestamp))
						.append("&").append(URLEncoder.encode("oauth_token"))
						.append("=").append(URLEncoder.encode(oauthToken))
						.append("&").append(URLEncoder.encode("oauth_verifier"))
						.append("=").append(URLEncoder.encode(oauthVerifier))
						.append("&").append(URLEncoder.encode("oauth_version"))
						.append("=")
						.append(
								URLEncoder
										.encode(DalleRioTwitterHttpRequest.oauthVersion));
				// The base string is METHOD&encodedURL&encodedParams, so the parameter string,
				// already encoded once above, is encoded a second time.
				StringBuilder baseString = new StringBuilder();
				baseString.append(URLEncoder.encode("GET")).append("&").append(
						URLEncoder
								.encode(DalleRioTwitterHttpRequest.twitterAccessTokenUrl))
						.append("&").append(URLEncoder.encode(params.toString()));
				Log.i(TAG, "twitter access_token baseString = " + baseString.toString());

				// The key is the consumer secret and the request-token secret joined by "&",
				// without further encoding.
				StringBuilder signKey = new StringBuilder();
				signKey.append(DalleRioTwitterHttpRequest.oauthConsumerSecret)
						.append("&").append(DalleRioTwitterHttpRequest.oauthSecretForRequestToken);
				try {
					String sign = DalleRioHMACSHA1.computeHmac(
							baseString.toString(), signKey.toString());
					Log.i(TAG, "authorize sign=" + sign);

					// These values must match the ones signed above; only this Bundle is sent,
					// with the signature added.
					Bundle parameters = new Bundle();
					parameters.putString("oauth_consumer_key",
							DalleRioTwitterHttpRequest.oauthConsumerKey);
					parameters.putString("oauth_nonce", oauthNonce);
					parameters.putString("oauth_signature_method",
							DalleRioTwitterHttpRequest.oauthSignatureMethod);
					parameters.putString("oauth_timestamp", oauthTimestamp);
					parameters.putString("oauth_token", oauthToken);
					parameters.putString("oauth_version",
							DalleRioTwitterHttpRequest.oauthVersion);
					parameters.putString("oauth_signature", sign);
					parameters.putString("oauth_verifier", oauthVerifier);
					// 通过oauthToken和oauthVerifier获取OAuthToken和用户ID等

					DalleRio.asyncRequest(DalleRioTwitterHttpRequest.twitterAccessTokenUrl,
							parameters, "GET", new DalleRio.IRequestListener() {
								@Override
								public void onMalformedURLException(
										MalformedURLException ex) {
									ex.printStackTrace();
									failShare(ex.toString());
								}

								@Override
								public void onIOException(IOException ex) {
									ex.printStackTrace();
									failShare(ex.toString());
								}

								@Override
								public void onFileNotFoundException(
										FileNotFoundException ex) {
									ex.printStackTrace();
									failShare(ex.toString());
								}

								@Override
								public void onComplete(String response) {
									Log
											.i(TAG, "access_token response received");
									dismiss();

									// Turns a form-encoded reply into JSON text. For example,
									// oauth_token=a&user_id=7 becomes
									// {"oauth_token":a,"user_id":7}. Values stay unquoted, which
									// the org.json parser accepts.
									String strResult = ("{" + "\""
											+ response
											+ "}").replaceAll("=", "\":")
													.replaceAll("&", ",\"");

									JSONObject jsonObject;
									try {
										jsonObject = new JSONObject(strResult);

										// getString throws JSONException if a key is absent, so a
										// reply lacking any of the three keys goes to the catch
										// below.
										String oauthToken = jsonObject
												.getString("oauth_token");
										String oauthUserId = jsonObject
												.getString("user_id");
										String oauthTokenSecret = jsonObject
												.getString("oauth_token_secret");

										Log.i(TAG,
												"accessTokenUrl oauthToken received");
										Log.i(TAG,
												"accessTokenUrl oauthUserId:"
														+ oauthUserId);
										Log.i(TAG,
												"accessTokenUrl oauthTokenSecret received");

										// Hands the access token and secret, with the share text
										// and the listener, to updateStatus, which carries the
										// share to its result.
										DalleRioTwitterHttpRequest
												.updateStatus(oauthToken,
														oauthTokenSecret,
														shareText,
														iTwitterShareListener);

									} catch (JSONException e) {
										e.printStackTrace();
										// A reply that cannot be parsed is reported with code 1;
										// the dialog has already been dismissed above.
										iTwitterShareListener.onComplete(1, e.getMessage());
									}

								}
							});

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
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i(TAG, "onPageFinished:" + url + "加载界面结束。。。。。");
			super.onPageFinished(view, url);
			mSpinner.dismiss();
			// Clears the container background and reveals the WebView that setUpWebView hid.
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling stops the load of any page that has a certificate error.
			handler.cancel();
		}
	}
}
