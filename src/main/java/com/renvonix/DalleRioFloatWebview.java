/*
 * Shows a web page full-screen inside a dialog, with a progress spinner while it loads, and keeps
 * the page hidden until its first load finishes. onCreate builds a frame, and setUpWebView puts a
 * JavaScript-enabled WebView into it and starts loading. The private client shows and hides the
 * spinner on page events. Pages call into Java through an object named _script_2_java_. Its
 * methods dismiss the dialog, clear DalleRio's static login token and user id on logout, and
 * report a code and command string to DalleRio.iGaeaFloatViewListener.
 */
package com.renvonix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.pelvanex.GaeaAfGameManager;

/**
 * @ClassName: DalleRioFloatWebview
 * @Description:  以对话框形式展示浮点网页, 网页可通过脚本接口关闭对话框或退出登录.
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioFloatWebview extends Dialog {
	private final static String TAG = "DalleRioFloatWebview";
	private String mUrl;
	private ProgressDialog mSpinner;
	private WebView mWebView;
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	private FrameLayout mContent;
	private Activity activity;
	
	public DalleRioFloatWebview(Activity activity, String url) {
		// The no-title black theme is a full-window theme rather than a dialog theme. The Activity
		// is kept for the back-key alert and for the unauthorize call.
		super(activity, android.R.style.Theme_Black_NoTitleBar);
		mUrl = url;
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on open and resizes the window when the keyboard shows, so
		// page inputs stay visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The spinner must exist before setUpWebView starts the load, because the client's
		// onPageStarted calls show on it.
		mSpinner = new ProgressDialog(getContext());
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");
		// Window features must be requested before any content is added, and addContentView only
		// runs at the end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		setUpWebView();
		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = " + ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView() {
		Context myApp = getContext();
		LinearLayout webViewContainer = new LinearLayout(myApp);
		mWebView = new WebView(myApp);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TYWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Page scripts call the inner class's methods as _script_2_java_.doClose() and so on; only
		// methods marked @JavascriptInterface are reachable.
		mWebView.addJavascriptInterface(new JavaScriptInterface(),
				"_script_2_java_");
		mWebView.setLayoutParams(FILL);
		// Stays hidden until onPageFinished, so a half-loaded page is not seen behind the spinner.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.loadUrl(mUrl);
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
		DalleRioLogUtil.i(TAG, "DalleRioFloatWebview："+mUrl);
	}

	/**
	 * Each method dismisses the dialog first and then, if a listener is set, reports a fixed code:
	 * 3 for close, 4 for finish, 0 or 1 for logout success or failure.
	 */
	final class JavaScriptInterface {
		@JavascriptInterface
		public void doClose() {
			DalleRioFloatWebview.this.dismiss();
			if(null != DalleRio.iGaeaFloatViewListener)
				DalleRio.iGaeaFloatViewListener.oncomplete(3, "cmd_close");
		}

		@JavascriptInterface
		public void doFinish() {
			DalleRioFloatWebview.this.dismiss();
			if(null != DalleRio.iGaeaFloatViewListener)
				DalleRio.iGaeaFloatViewListener.oncomplete(4, "cmd_finish");
		}
		
		/**
		 * @Title: GAEA_Logout 
		 * @Description: 退出登录（切换账号）
		 */
		@JavascriptInterface
		public void GAEA_Logout() {
			DalleRioLogUtil.i(TAG, "logout执行");
			DalleRioFloatWebview.this.dismiss();
			DalleRio.LOGIN_AUTH_TOKEN = null;
			DalleRio.LOGIN_AUTH_USERID = null;
			// Without a listener the logout still clears the login fields; only the report is
			// skipped.
			if (null == DalleRio.iGaeaFloatViewListener)
				return;
			// Reads the fields cleared above: while both are still null the listener gets 0,
			// otherwise it gets 1.
			if (DalleRio.LOGIN_AUTH_TOKEN == null && DalleRio.LOGIN_AUTH_USERID == null)
				DalleRio.iGaeaFloatViewListener.oncomplete(
						0, "cmd_logout_success");
			else
				DalleRio.iGaeaFloatViewListener.oncomplete(
						1,
						"cmd_logout_fail");
		}
		
		/**
		 * @Title: GAEA_PelvaNexLogout 
		 * @Description: Afreeca退出登录（切换账号）
		 */
		@JavascriptInterface
		public void GAEA_PelvaNexLogout() {
			DalleRioLogUtil.i(TAG, "logout执行");
			DalleRioFloatWebview.this.dismiss();
			// Local login state is cleared before the unauthorize request, so it stays cleared
			// even when onError reports code 1.
			DalleRio.LOGIN_AUTH_TOKEN = null;
			DalleRio.LOGIN_AUTH_USERID = null;
			GaeaAfGameManager.getInstance(activity).pelvaNexUnAuthorize(new DalleRio.IGaeaAfResponseHandler() {
				@Override
				public void onStart() {
					DalleRioLogUtil.i(TAG, "pelvaNexUnAuthorize start");
				}

				@Override
				public void onSuccess(int resultCode, String resultMessage, String resultData) {
					if (null != DalleRio.iGaeaFloatViewListener)
						DalleRio.iGaeaFloatViewListener.oncomplete(
								0, "cmd_logout_success");
				}

				@Override
				public void onError(int errorCode, String errorMessage) {
					if (null != DalleRio.iGaeaFloatViewListener)
						DalleRio.iGaeaFloatViewListener.oncomplete(
								1,
								"cmd_logout_fail");
				}
			});
		}
	}

	/**
	 * @ClassName: TYWebViewClient
	 * @Description:  加载webview 时使用 ，dialog 打开或关闭使用
	 */
	private class TYWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets this WebView load every link itself instead of handing it to
			// another app.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mSpinner.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mSpinner.dismiss();
			// Clears the frame background so only the page shows; this runs after every finished
			// page, not only the first.
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels that request instead of proceeding with it.
			handler.cancel();
		}
	}

	/**
	 * Back does not close the dialog directly, since super is not called. An alert built on the
	 * Activity asks first: its positive button dismisses this dialog and reports code 2, and its
	 * negative button only closes the alert.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(DalleRio.NOTICE_LANAGE_9);
		builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						DalleRioFloatWebview.this.dismiss();
						if(null != DalleRio.iGaeaFloatViewListener)
							DalleRio.iGaeaFloatViewListener.oncomplete(2, "cmd_backPressed");
					}
				});
		builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
