/*
 * Shows a fullscreen dialog whose WebView opens the given Google authorization URL and watches
 * each navigation for the redirect URI. When a page under that redirect prefix starts loading, the
 * code query parameter is read and passed, with the activity and listener, to
 * DalleRioGaeaGoogleHttpRequest.requestForAccessToken. A confirmed back press, a load error or a
 * redirect without a code each dismiss the dialog and post message 4 to DalleRio.DalleRioHandler;
 * the first two also report to the listener. A progress spinner covers each page load, and the
 * WebView stays invisible until the first page finishes.
 */
package com.weldeza.authorization.googleplus;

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
import android.os.Handler;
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
import com.dallerio.android.constant.DalleRioHttpConstant;

@SuppressLint("SetJavaScriptEnabled")
public class DalleRioGaeaGoogleHttpAuthoOjbect extends Dialog {

	private static final String TAG = "DalleRioGoogleHttpAuthorizationObject";

	/**
	 * Layout shared by every instance so the WebView fills its container.
	 */
	static final FrameLayout.LayoutParams FILL =new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
	private FrameLayout mContent;
	private WebView mWebView;
	private ProgressDialog mSpinner;
	private DalleRio.IGaeaLoginCenterListener googlePlusLoginListener;//google回调接口
	private Activity mContext;//上下文
	private String url;//请求外链
	
	/**
	 * Reassigned on every onCreate, so a message with what 1 sent here dismisses the most recently
	 * created dialog.
	 */
	public static Handler handler;
	public DalleRioGaeaGoogleHttpAuthoOjbect(Activity context,String url,
			DalleRio.IGaeaLoginCenterListener googlePlusLoginListener) {
		// Full-screen light theme without a title bar, so the login page covers the activity.
		super(context,android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.mContext = context;
		this.url = url;
		this.googlePlusLoginListener = googlePlusLoginListener;
	}
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		setUpWebView();
		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = "+ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(mContent, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					dismiss();
					break;

				default:
					break;
				}
			}
		};
	}
	@SuppressWarnings("deprecation")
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
		// Kept hidden until onPageFinished makes it visible, so a half-loaded page is never shown.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus();
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}

	/**
	 * Asks for confirmation before cancelling the login.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(DalleRio.NOTICE_LANAGE_9);
		builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dismiss();
				// Reported after dismissing: source "google", status 1 and the command string mark
				// a user cancel.
				googlePlusLoginListener.onComplete("google", 1, "cmd_OnBackPressed", "");
				Message pd_msg = new Message();
				pd_msg.what = 4;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
			}
		});
		builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Only the alert closes; the login dialog and its page stay open.
				return;
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private class TYWebViewClient extends WebViewClient{
		public boolean shouldOverrideUrlLoading(WebView view,String url){
			// Returning false lets the WebView load every link itself, so redirects pass through
			// onPageStarted where the redirect URI is caught.
			return false;
		}
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			dismiss();
			Message pd_msg = new Message();
			pd_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
			// Status -1 marks a load failure, reported after the dialog is already dismissed.
			googlePlusLoginListener.onComplete("googleplus", -1, "Network error.", "");
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The query is cleared before logging, so an authorization code in the URL is not
			// written to the log.
			Log.i(TAG, "onPageStarted:"+Uri.parse(url).buildUpon().clearQuery().build()+"开始加载界面。。。。。");
			// Created lazily on the first page start and reused for every later one.
			if (mSpinner == null) {                                 
				mSpinner = new ProgressDialog(getContext());
				mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSpinner.setMessage("Loading...");                                                
			} 
			mSpinner.show();
			// For example, a start URL of the redirect prefix plus "?code=abc" yields code "abc";
			// the same prefix without a code parameter yields null and closes the dialog. Stopping
			// the load keeps the WebView from requesting the redirect target.
			if(url.startsWith(DalleRioHttpConstant.googleRedirectUri)){
				view.cancelLongPress();
				view.stopLoading();
				// 获取参数
				Uri uri_url = Uri.parse(url);
				String code = uri_url.getQueryParameter("code");
				if(code != null){
					// Only a mask is logged, never the code itself.
					Log.i(TAG, "code:******");
					DalleRioGaeaGoogleHttpRequest.requestForAccessToken(mContext,code,googlePlusLoginListener);
				}
				else{
					mSpinner.dismiss();
					Message pd_msg = new Message();
					pd_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(pd_msg);
					dismiss();
				}
			}
		}
		@Override
		public void onPageFinished(WebView view, String url){
			Log.i(TAG,"onPageFinished:"+url+"加载界面结束。。。。。");
			super.onPageFinished(view, url);
			// mSpinner is non-null here because onPageStarted creates it before any page can
			// finish.
			mSpinner.dismiss();
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {    
			// Cancelling makes the WebView refuse any page whose certificate fails validation
			// instead of proceeding.
			handler.cancel();
		}
	}
}
