/*
 * Shows a full-screen dialog whose WebView loads the password-recovery page from
 * DalleRio.API_FIND_PW_URL in the current language. A progress spinner shows while each page
 * loads, and the WebView stays hidden until the first page finishes. Leaving ends in one of two
 * ways. Confirming the back-press prompt notifies the static DalleRioGaeaLoginCenter listener. A
 * load error notifies the listener passed to the constructor. Both paths dismiss the dialog and
 * post message 4 to DalleRio.DalleRioHandler.
 */
package com.weldeza.authorization;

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

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.DalleRioGaeaLoginCenter;

@SuppressLint("SetJavaScriptEnabled")
public class DalleRioGaeaMissPasswordObject extends Dialog {
	private static final String TAG = "GaeaGamefbHttpObject";
	private ProgressDialog mSpinner;
	private WebView mWebView;
	private FrameLayout mContent;
	/**
	 * Listener from the constructor, read only by onReceivedError; the back-press path reports
	 * through DalleRioGaeaLoginCenter.igaeaLoginCenterListener instead.
	 */
	private DalleRio.IGaeaLoginCenterListener IfacebookLoginListener;
	
	private static String nick_name;
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	 private Activity payContent;
	 
	 public DalleRioGaeaMissPasswordObject(Activity context,
				DalleRio.IGaeaLoginCenterListener fb_LoginListener) {
			super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			payContent = context;
			IfacebookLoginListener = fb_LoginListener;
			
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The spinner must exist before setUpWebView starts the load, because onPageStarted
			// calls mSpinner.show() on it.
			mSpinner = new ProgressDialog(getContext());
			mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mSpinner.setMessage("Loading...");
			// Window features must be requested before content is added, so this precedes
			// addContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			mContent = new FrameLayout(getContext());
			setUpWebView();
			DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = "+ViewGroup.LayoutParams.MATCH_PARENT);
			addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		}

		private void setUpWebView() {
			Context myApp = getContext();
			LinearLayout webViewContainer = new LinearLayout(myApp);
			mWebView = new WebView(myApp);
			mWebView.setVerticalScrollBarEnabled(false);
			mWebView.setHorizontalScrollBarEnabled(false);
			mWebView.setWebViewClient(new TYWebViewClient());
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setLayoutParams(FILL);
			// Hidden until onPageFinished makes it visible, so a half-loaded page is never shown.
			mWebView.setVisibility(View.INVISIBLE);
			mWebView.getSettings().setSavePassword(false);
			mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
			// Builds the address as the base URL plus "?languageCode=" and DalleRio.languageCode,
			// for example base + "?languageCode=en" when the code is "en".
			mWebView.loadUrl(DalleRio.API_FIND_PW_URL+"?languageCode="+DalleRio.languageCode);	
			mWebView.requestFocus();
			webViewContainer.addView(mWebView);
			mContent.addView(webViewContainer);
		}

		@Override
		public void onBackPressed() {
			// Asks before leaving; the negative button's empty handler just closes the prompt and
			// keeps this dialog open.
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(DalleRio.NOTICE_LANAGE_9);
			builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dismiss();
					// Reports result code 1 with "cmd_OnBackPressed" as the message, distinct from
					// the -1 sent on load errors.
					DalleRioGaeaLoginCenter.igaeaLoginCenterListener.onComplete("facebook", 1, "cmd_OnBackPressed", "");
					Message exception_msg = new Message();
					// Message 4 is the same one the error path posts, so the handler sees both
					// exits alike.
					exception_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(exception_msg);
				}
			});
			builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
			Dialog dialog = builder.create();
			dialog.show();
		}
		
		private class TYWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets this WebView load every followed link itself rather than
				// handing it to another app.
				return false;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				dismiss();
				
				Message exception_msg = new Message();
				exception_msg.what = 4;
				DalleRio.DalleRioHandler.sendMessage(exception_msg);
				
				// Load failures report code -1 with "Network error." after the dialog is already
				// dismissed.
				IfacebookLoginListener.onComplete("facebook", -1, "Network error.", "");
			}	
	 
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.e("onPageStarted", url+"开始加载界面。。。。。");
				mSpinner.show();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mSpinner.dismiss();				
				DalleRioLogUtil.i(TAG, "11111");
				// Clears the container background once the page is ready, just before the WebView
				// is revealed.
				mContent.setBackgroundColor(Color.TRANSPARENT);
				mWebView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Any certificate error cancels the load, so the page is not shown.
				handler.cancel();
			}		
		}
}
