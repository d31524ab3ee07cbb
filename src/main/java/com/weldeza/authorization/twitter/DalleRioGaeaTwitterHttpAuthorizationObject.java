/*
 * Runs the browser half of a Twitter OAuth 1.0a sign-in inside a full-screen dialog. A WebView
 * loads the given authorization page and watches each page start for the configured callback URL,
 * then reads oauth_token and oauth_verifier from it. It signs a GET to the access-token URL with
 * HMAC-SHA1, turns the form-encoded reply into JSON, and passes the user id and access token to
 * twitterAutoRegister, which posts them to the game's registration API. The signing key reads
 * DalleRioGaeaTwitterHttpRequest.oauthSecretForRequestToken, so the request-token step must have
 * stored it before the callback is reached.
 */
package com.weldeza.authorization.twitter;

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
import android.os.Message;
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

import com.galdetro.twitterhttp.DalleRioHMACSHA1;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.weldeza.DalleRioGaeaLoginCenter;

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
public class DalleRioGaeaTwitterHttpAuthorizationObject extends Dialog {
	
	private static final String TAG = "DalleRioTwitterHttpAuthorizationObject";
	
	/**
	 * Shared layout params that make the WebView fill its LinearLayout container.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	/**
	 * Static, so these values hold only the most recent callback and are shared by every instance
	 * of the dialog.
	 */
	static Uri uri;
	private ProgressDialog mSpinner;
	private WebView mWebView;
	private FrameLayout mContent;
	private String url;
	private Activity mContext;
	
	static String oauthVerifier;
	/**
	 * Set from the access-token reply's screen_name, so it stays null until a login succeeds.
	 */
	static String nick_name;
	private DalleRio.IGaeaLoginCenterListener iTwitterLoginListener;
	static String oauthToken;
	
	/**
	 * The Fullscreen theme makes the dialog cover the whole activity; url is the authorization
	 * page that setUpWebView loads.
	 */
	public DalleRioGaeaTwitterHttpAuthorizationObject(Activity context, String url, DalleRio.IGaeaLoginCenterListener twitterloginListener) {
		super(context,
				android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.mContext = context;
		this.url = url;
		this.iTwitterLoginListener = twitterloginListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before addContentView below, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		setUpWebView();
		
		
		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = "+ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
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
		// Hidden until onPageFinished shows it, so a half-rendered page is never visible.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}

	/**
	 * A back press opens a confirmation dialog instead of closing at once; the negative button
	 * does nothing, so the sign-in page stays open.
	 */
	@Override
	public void onBackPressed() {
		// 询问用户是否取消 twitter登录
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(DalleRio.NOTICE_LANAGE_9);
		builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	
            	DalleRioGaeaTwitterHttpAuthorizationObject.this.dismiss();
            	// Reports code 1 with "cmd_OnBackPressed" to the static login-center listener, not
            	// to the iTwitterLoginListener held by this instance.
            	DalleRioGaeaLoginCenter.igaeaLoginCenterListener.onComplete("twitter", 1, "cmd_OnBackPressed", "");
            	Message pd_msg = new Message();
				pd_msg.what = 4;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
            	
            }
        });
		builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	
            }
        });
		
		builder.create().show();
	}
	
	/**
	 * Shared failure path for WebView load errors and access-token request failures: it closes the
	 * dialog, posts message 4 to DalleRioHandler and reports code -1 to the listener passed to the
	 * constructor.
	 */
	private void networkError() {
		DalleRioGaeaTwitterHttpAuthorizationObject.this.dismiss();
		Message pd_msg = new Message();
		pd_msg.what = 4;
		DalleRio.DalleRioHandler.sendMessage(pd_msg);
		iTwitterLoginListener.onComplete("twitter", -1, "Network error.", "");
	}

	private class TYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every URL itself, so each navigation,
			// including the callback, reaches onPageStarted.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			networkError();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.i(TAG, "onPageStarted:" + url + "开始加载界面。。。。。");

			// The spinner is created lazily on the first page start and reused for later pages.
			if (mSpinner == null) {
				mSpinner = new ProgressDialog(getContext());
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");
			}
			//弹出加载进度条等待界面
			mSpinner.show();

			// 获取到callback地址，此地址是正确的说明授权已成功应该去获取accessToken
			if (url.startsWith(DalleRioAdstrack.oauthCallback_twitter)) {
				
				// 终止网页的加载
				view.cancelLongPress();
				// The callback page is not needed; everything required is in its query string, so
				// loading is stopped.
				view.stopLoading();

				// 截取到返回参数
				uri = Uri.parse(url);
				if (uri != null) {
					// 取出oauthToken
					oauthToken = uri.getQueryParameter("oauth_token");
					// 取出oauthVerifier并且保存
					oauthVerifier = uri.getQueryParameter("oauth_verifier");
					Log.i(TAG, "oauthVerifier:" + oauthVerifier);
					// If both parameters are missing, for example because the user denied access,
					// the dialog simply closes without a token request.
					if (oauthToken == null && oauthVerifier == null) {
						// 关闭加载进度条
						mSpinner.dismiss();
						Message pd_msg = new Message();
						pd_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(pd_msg);
						
						//取消弹框界面
						 DalleRioGaeaTwitterHttpAuthorizationObject.this.dismiss();
					} else {
						// A new 32-character nonce and a timestamp in seconds (5123 ms gives "5")
						// are made for each signed request.
						String oauthNonce = DalleRioUtil.randomString(32);
						String oauthTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
						
						// 构造获取access_token请求的签名基串
						String parametersString = URLEncoder
								.encode("oauth_consumer_key") + "="
								+ URLEncoder.encode(DalleRioAdstrack.oauthConsumerKey_twitter)
								+ "&" + URLEncoder.encode("oauth_nonce") + "="
								+ URLEncoder.encode(oauthNonce) + "&"
								+ URLEncoder.encode("oauth_signature_method")
								+ "="
								+ URLEncoder
										.encode(DalleRioUnionConfig.oauthSignatureMethod) + "&"
								+ URLEncoder.encode("oauth_timestamp") + "="
								+ URLEncoder.encode(oauthTimestamp) + "&"
								+ URLEncoder.encode("oauth_token") + "="
								+ URLEncoder.encode(oauthToken) + "&"
								+ URLEncoder.encode("oauth_verifier") + "="
								+ URLEncoder.encode(oauthVerifier) + "&"
								+ URLEncoder.encode("oauth_version") + "="
								+ URLEncoder.encode(DalleRioUnionConfig.oauthVersion);
		
						// The base string is METHOD&encoded-URL&encoded-parameters, with the
						// parameters above already sorted by name as OAuth signing requires; the
						// parameter string is therefore encoded twice.
						String base = URLEncoder.encode("GET")
								+ "&"
								+ URLEncoder
										.encode(DalleRioHttpConstant.twitterAccessTokenUrl)
								+ "&"
								+ URLEncoder.encode(parametersString);
						String oauth_signature;
		
						Log.i(TAG, "twitter access_token baseString = "  +  base );
						// The HMAC key joins the consumer secret and the request-token secret with
						// "&".
						String key = DalleRioAdstrack.oauthConsumerSecret_twitter + "&" + DalleRioGaeaTwitterHttpRequest.oauthSecretForRequestToken;
						try {
							oauth_signature = DalleRioHMACSHA1.computeHmac(base, key);
							Log.i(TAG, "authorize sign="+oauth_signature);	
		
							// 向twitter请求access_token,同时获取到一些用户信息
							Bundle parameters = new Bundle();
		
							parameters.putString("oauth_consumer_key",
									DalleRioAdstrack.oauthConsumerKey_twitter);
							parameters.putString("oauth_nonce",
									oauthNonce);
							parameters.putString("oauth_signature_method",
									DalleRioUnionConfig.oauthSignatureMethod);
							parameters.putString("oauth_timestamp",
									oauthTimestamp);
							parameters.putString("oauth_token",
									oauthToken);
							parameters.putString("oauth_version",
									DalleRioUnionConfig.oauthVersion);
		
		
		
							// These are the same seven values that were signed, plus the signature
							// itself; any mismatch in value would change the signature Twitter
							// computes.
							parameters.putString("oauth_signature",
									oauth_signature);
							parameters.putString("oauth_verifier",
									oauthVerifier);
		
							DalleRio.asyncRequest(
									DalleRioHttpConstant.twitterAccessTokenUrl, parameters,
									"GET", new DalleRio.IRequestListener() {
		
										@Override
										public void onMalformedURLException(
												MalformedURLException ex) {
											networkError();
											
										}
		
										@Override
										public void onIOException(
												IOException ex) {
											networkError();
											
										}
		
										@Override
										public void onFileNotFoundException(
												FileNotFoundException ex) {
											networkError();
											
										}
		
										@Override
										public void onComplete(
												String response) {
											Log.i(TAG, "access_token response received");
		
											DalleRioGaeaTwitterHttpAuthorizationObject.this.dismiss();
											String strResult;
		
												// Converts the form-encoded reply to JSON text:
												// "oauth_token=a&user_id=12" becomes
												// {"oauth_token=a&user_id=12}, then
												// {"oauth_token":a&user_id=12}, then
												// {"oauth_token":a,"user_id":12}; org.json accepts
												// the unquoted values and getString returns 12 as
												// "12".
												strResult = "{"
														+ '"'
														+ response
														+ "}";
											strResult = strResult.replaceAll(
													"=", "\":").replaceAll(
													"&", ",\"");
		
											JSONObject jsonObject;
											try {
												jsonObject = new JSONObject(
														strResult);
		
												// getString throws JSONException if any of the four
												// keys is absent, which sends control to the catch
												// block below.
												String accessToken = jsonObject
														.getString("oauth_token");
												String userId = jsonObject
														.getString("user_id");
												String accessTokenSecret = jsonObject
														.getString("oauth_token_secret");
												// Stored in the static field so other code in this
												// package can read the screen name after login.
												nick_name = jsonObject.getString("screen_name");
		
												Log.i(TAG,
														"accessTokenUrl oauthUserId:"
																+ userId);
		
												// The access-token secret read above is not passed
												// on; registration uses only the user id and access
												// token.
												twitterAutoRegister(mContext, userId, accessToken, iTwitterLoginListener);
		
											} catch (JSONException e) {
		
												// Parsing failure closes the dialog and posts
												// message 4, but makes no call on the login
												// listener.
												Message pd_msg = new Message();
												pd_msg.what = 4;
												DalleRio.DalleRioHandler.sendMessage(pd_msg);
												
												// 取消弹框界面
												DalleRioGaeaTwitterHttpAuthorizationObject.this.dismiss();
												
												e.printStackTrace();
											}
		
										}
		
									});
						} catch (InvalidKeyException e) {
		
							// 取消弹框界面
							DalleRioGaeaTwitterHttpAuthorizationObject.this.dismiss();
		
							e.printStackTrace();
						} catch (NoSuchAlgorithmException e) {
		
							// 取消弹框界面
							DalleRioGaeaTwitterHttpAuthorizationObject.this.dismiss();
		
							e.printStackTrace();
						} catch (IllegalStateException e) {
		
							// 取消弹框界面
							DalleRioGaeaTwitterHttpAuthorizationObject.this.dismiss();
		
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
		
							// 取消弹框界面
							DalleRioGaeaTwitterHttpAuthorizationObject.this.dismiss();
		
							e.printStackTrace();
						}
					}
				} else {

					// 关闭加载进度条
					mSpinner.dismiss();
					Message pd_msg = new Message();
					pd_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(pd_msg);
					
					//取消弹框界面
					DalleRioGaeaTwitterHttpAuthorizationObject.this.dismiss();
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i(TAG, "onPageFinished:" + url + "加载界面结束。。。。。");
			super.onPageFinished(view, url);
			// mSpinner is only created in onPageStarted, so this relies on a page start having
			// come first.
			mSpinner.dismiss();

			/**
			 * Once the page is loaded, make the mContent background
			 * transparent and show the webview.
			 */
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling aborts the load on any certificate error instead of continuing.
			handler.cancel();
		}
	}
	
	/**
	 * 用户在通过网页授权后开始调用Adstrack服务器接口进行socialite注册
	 * @param context
	 * @param uid twitter返回的用户id
	 * @param access_token twitter返回的access_token
	 * @param twitterLoginListener
	 */
	public static void twitterAutoRegister(Context context, final String uid, final String access_token,
			final DalleRio.IGaeaLoginCenterListener twitterLoginListener) {
		/**
		 * 	mob_id	String	New Plugin UserId(新插件userId)
			access_token	String	Socialite UserToken(社交用户的token)
			ip	String	Ip-Address(登录Ip)
			expand_mark twitter
			udid	String	手机设备号，用于记录与登录
			product_id  string   游戏产品ID
			union_id string 渠道商标识
			child_union_id string 子渠道商标识
			game_code	               游戏编码(后台注册可见)
			sign	string	签名，校验使用
			v	string	接口版本
		 */
		Bundle params = new Bundle();
		// mob_id carries the Twitter user id, and access_token the token returned by the
		// access-token request.
		params.putString("mob_id", uid);
		params.putString("access_token", access_token);
		params.putString("ip", DalleRioUtil.getLocalIpAddress(context));
		params.putString("expand_mark", "twitter");
		
		// The device id is preferred for udid; only when it is null does the MAC address take its
		// place.
		if (null != DalleRioUtil.getLocalDeviceId(context)) {
			params.putString("udid", DalleRioUtil.getLocalDeviceId(context));	
		} else {
			params.putString("udid", DalleRioUtil.getLocalMacAddress(context));
		}
		
		params.putString("product_id", DalleRio.GAME_ID);
		params.putString("union_id", DalleRio.UNION_ID);
		params.putString("child_union_id", DalleRio.UNION_SUB_ID);
		params.putString("game_code", DalleRio.GAMECODE);
		// Fixed interface version string sent with each registration.
		params.putString("v", "Android5.2.8");
		
		// The signature is the MD5 of uid, game code and key joined with no separator, so the
		// server can check uid against its own copy of the key.
		params.putString("sign",DalleRioUtil.md5(uid+DalleRio.GAMECODE+DalleRio.KEY));
		params.putString("googleAdid",DalleRio.googleAdid);
		// The server's reply is handled by TwitterAutoRegisterListener, which is given the
		// context, uid, token and original listener.
		DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, params, "POST",
				new TwitterAutoRegisterListener(context, uid, access_token, twitterLoginListener));
		 
	}
}
