/*
 * Runs a web-view login dialog: it clears cookies, exposes HtmlReader to page scripts as HTMLOUT,
 * and posts the client credentials and common JSON to the login URL. Its WebViewClient intercepts
 * custom-scheme URLs to repost the login, show server messages, or dismiss. When a page URL
 * contains DOMAIN, OAUTH_CONTROLLER and func=oauth_request_token, the view is hidden on start, and
 * on finish its body is injected into readBody. readBody parses RES_CODE from the body, reports to
 * the response handler and dismisses. Windows opened by pages become a child WebView overlay,
 * tracked by isPopupWebWindow and removed by back, changepwsuccess or some dialogs.
 */
package com.pelvanex.gamecenter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class AuthDialog extends BaseWebViewDialog {

	private static final String TAG = "AuthDialog";

	private String mClientId = null;
	private String mSecretKey = null;
	/**
	 * Non-null only after onCreateWindow; isPopupWebWindow says whether it is attached, and it is
	 * checked before removing the view.
	 */
	private WebView mChildView = null;

	private boolean isPopupWebWindow = false;
	/**
	 * Set before each repost so the next finished page clears history and back cannot return to
	 * earlier pages.
	 */
	private boolean isClearHistoryRequired = false;
	/**
	 * Written on the page-finished callback and read by the JavaScript bridge call; volatile makes
	 * the write visible across threads.
	 */
	private volatile boolean isBodyRequested = false;

	public AuthDialog(Context context, String clientId, String secretKey, JSONObject common, boolean isTestMode, PelvaNexGameCenter.AfResponseHandler responseHandler) {
		super(context, common, responseHandler, isTestMode);
		this.mClientId = clientId;
		this.mSecretKey = secretKey;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cookies are removed before the first post so the login starts with no earlier session.
		CookieSyncManager.createInstance(getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().startSync();

		// readBody is reached from the script injected in onPageFinished under this exact name.
		this.mWebView.addJavascriptInterface(new HtmlReader(), "HTMLOUT");
		this.mWebView.getSettings().setUseWideViewPort(true);
		this.mWebView.setInitialScale(100);

		this.mWebView.setWebViewClient(new BaseWebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();
				String host = uri.getHost();

				if (TextUtils.equals(scheme, "afreeca")) {
					if (TextUtils.equals(host, "realName")) {
						String path = uri.getPath();

						// Reposts the login form, then decodes the msg query value from Base64
						// (flag 0 is Base64.DEFAULT) as UTF-8 and shows it in an alert.
						if (TextUtils.equals(path, "/responseAuth")) {
							isClearHistoryRequired = true;
							postUrl();

							String msgBase64Encode = uri.getQueryParameter("msg");

							try {
								String errMsg = new String(Base64.decode(msgBase64Encode, 0), "UTF-8");

								showAlertMessageDialog(errMsg, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							} catch (UnsupportedEncodingException e) {
								PelvaNexLog.e(TAG, "", e);
							}

							return true;
						}
					} else if (TextUtils.equals(host, "/home") || url.contains("action=goto_startup")) {
						isClearHistoryRequired = true;
						postUrl();
						return true;
					}
				} else if (isPopupWebWindow && TextUtils.equals(url, "gamecenter://changepwsuccess")) {
					mChildView.stopLoading();

					if (isPopupWebWindow) {
						((ViewManager) mChildView.getParent()).removeView(mChildView);
					}

					isPopupWebWindow = false;
					return true;
				}

				// Anything not matched above goes to the base client.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();
				String host = uri.getHost();

				if (TextUtils.equals(scheme, "gamecenter")) {
					if (TextUtils.equals(host, "requestcancel")) {
						dismiss();
					}
				} else {
					if (url.contains(AuthDialog.this.DOMAIN) && url.contains(AuthDialog.this.OAUTH_CONTROLLER) && url.contains("func=oauth_request_token")) {
						// Hiding the view keeps the raw token response from being shown while it
						// loads.
						mWebView.setVisibility(View.INVISIBLE);
					}
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();
				String host = uri.getHost();
				String func = uri.getQueryParameter("func");

				// History is cleared only after the page finishes, either after a repost or on the
				// oauth_agree page.
				if (isClearHistoryRequired || TextUtils.equals("oauth_agree", func)) {
					AuthDialog.this.mWebView.clearHistory();
					isClearHistoryRequired = false;
				}

				if (TextUtils.equals(scheme, "gamecenter")) {
					if (TextUtils.equals(host, "requestcancel")) {
						dismiss();
					}
				} else {
					if (url.contains(AuthDialog.this.DOMAIN) && url.contains(AuthDialog.this.OAUTH_CONTROLLER) && url.contains("func=oauth_request_token")) {
						// The flag is set before the script runs so readBody accepts this call.
						isBodyRequested = true;
						mWebView.loadUrl("javascript:window.HTMLOUT.readBody(document.body.innerHTML);");
					}
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});

		this.mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, final String url, String message, final JsResult result) {
				showAlertMessageDialog(message, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();

						// An alert from the find_id_pwd page also closes the popup, if one is
						// open.
						if (url.contains(AuthDialog.this.DOMAIN) && url.contains(AuthDialog.this.OAUTH_CONTROLLER) && url.contains("func=find_id_pwd")) {
							if (isPopupWebWindow) {
								((ViewManager) mChildView.getParent()).removeView(mChildView);
							}

							isPopupWebWindow = false;
						}
					}
				});

				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, final String url, String message, final JsResult result) {
				// The positive button confirms and the negative one cancels the script's confirm.
				showConfirmMessageDialog(message, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();

						if (url.contains(AuthDialog.this.DOMAIN) && url.contains(AuthDialog.this.OAUTH_CONTROLLER) && url.contains("func=find_id_pwd")) {
							if (isPopupWebWindow) {
								((ViewManager) mChildView.getParent()).removeView(mChildView);
							}

							isPopupWebWindow = false;
						}
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});

				return true;
			};

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				// The child view is added over the dialog and handed back through the
				// WebViewTransport in resultMsg; sendToTarget makes the opened page load into it.
				isPopupWebWindow = true;

				mChildView = new WebView(getContext());
				addContentView(mChildView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
				mChildView.getSettings().setJavaScriptEnabled(true);
				mChildView.getSettings().setUseWideViewPort(true);
				mChildView.setInitialScale(100);

				mChildView.setWebChromeClient(new WebChromeClient() {
					@Override
					public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
						showAlertMessageDialog(message, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();

								// Dialogs inside the popup close it only while mProgressDialog is
								// showing.
								if (mProgressDialog.isShowing()) {
									if (isPopupWebWindow) {
										((ViewManager) mChildView.getParent()).removeView(mChildView);
									}

									isPopupWebWindow = false;
								}
							}
						});

						return true;
					}

					@Override
					public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
						showConfirmMessageDialog(message, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();

								if (mProgressDialog.isShowing()) {
									if (isPopupWebWindow) {
										((ViewManager) mChildView.getParent()).removeView(mChildView);
									}

									isPopupWebWindow = false;
								}
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.cancel();
							}
						});

						return true;
					}
				});

				mChildView.setWebViewClient(new BaseWebViewClient());

				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(mChildView);
				resultMsg.sendToTarget();

				return true;
			}
		});

		postUrl();
	}

	@Override
	public void dismiss() {
		// Ends the cookie sync started in onCreate.
		CookieSyncManager.getInstance().stopSync();
		super.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// While a popup is open, back first walks its history, then removes it; otherwise the key
		// goes to the base dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && isPopupWebWindow) {
			if (mChildView.canGoBack()) {
				mChildView.goBack();
			} else {
				((ViewManager) mChildView.getParent()).removeView(mChildView);
				isPopupWebWindow = false;
			}

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private void postUrl() {
		// The form carries client_id, client_secret and _JSON, the URL-encoded mCommon; if
		// encoding fails, it is posted without _JSON.
		String url = "https://" + DOMAIN + "index.php?" + OAUTH_CONTROLLER + "&func=oauth_login&dir=sdk";
		StringBuffer postData = new StringBuffer();

		postData.append("client_id=").append(this.mClientId);
		postData.append("&client_secret=").append(this.mSecretKey);

		try {
			postData.append("&_JSON=").append(URLEncoder.encode(this.mCommon.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException uee) {
			PelvaNexLog.e(TAG, "", uee);
		}

		this.mWebView.postUrl(url, EncodingUtils.getBytes(postData.toString(), "BASE64"));
	}

	class HtmlReader {

		@JavascriptInterface
		public void readBody(String html) {
			// Calls not preceded by the page-finished request are ignored, and clearing the flag
			// handles each response once.
			if (!isBodyRequested) {
				return;
			}
			isBodyRequested = false;

			try {
				// RES_CODE 200 calls onSuccess with the raw body; any other code calls onError
				// with that code; a body that is not JSON or lacks RES_CODE gives
				// ERROR_UNEXPECTED.
				JSONObject response = new JSONObject(html);
				int resCode = response.getInt("RES_CODE");

				if (resCode == 200) {
					mResponseHandler.onSuccess(resCode, null, html);
				} else {
					mResponseHandler.onError(resCode, null);
				}
			} catch (JSONException jsone) {
				PelvaNexLog.e(TAG, "JSONException occured.", jsone);
				mResponseHandler.onError(Constants.ERROR_UNEXPECTED, null);
			}

			// The dialog closes after each accepted response, whichever handler was called.
			dismiss();
		}
	}

}
