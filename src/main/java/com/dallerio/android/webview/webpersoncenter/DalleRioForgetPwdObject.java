/*
 * Shows a full-screen dialog with a WebView that loads the given URL, adding the current language
 * code as a query parameter. The page stays hidden behind a progress spinner until it finishes
 * loading. Results go to DalleRio.web_Person_CenterListener. The page can close the dialog through
 * the JavaScript bridge: doClose reports 1 and doFinish reports 0. The back key asks for
 * confirmation first and reports 1. A load error dismisses the dialog without notifying the
 * listener, and an SSL error cancels the request.
 */
package com.dallerio.android.webview.webpersoncenter;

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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;

/**
 * The lint suppression covers setUpWebView, which turns JavaScript on.
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioForgetPwdObject extends Dialog {

	 private ProgressDialog mSpinner;
	    private WebView mWebView;
	    private FrameLayout mContent;
	    private String mUrl;
	    private static final String TAG = "DalleRioForgetPwdObject";
	    private Activity payContent;
	    /**
	     * These shared parameters make the WebView fill its LinearLayout container in both
	     * directions.
	     */
	    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    
		public DalleRioForgetPwdObject(Activity context, String url) {
			// With this theme the dialog covers the whole screen and has no title bar.
			super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			mUrl = url;
			payContent = context;
		}
		
		@Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            // The window feature must be requested before addContentView runs below, or the
            // platform rejects it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            
            mContent = new FrameLayout(getContext());

            // mContent must already exist at this point, because setUpWebView adds the WebView's
            // container into it.
            setUpWebView();
            DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = " + LayoutParams.MATCH_PARENT);
            addContentView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
		
		@SuppressLint("SetJavaScriptEnabled")
        private void setUpWebView() {
            Context myApp = getContext();
            // 这里面最里层是一个webView, 背后是一个linearLay, 最背后是一个FrameLayout
            LinearLayout webViewContainer = new LinearLayout(myApp);
            mWebView = new WebView(myApp);
            // For example, a url ending in /reset with languageCode "en" loads
            // .../reset?languageCode=en.
            mWebView.loadUrl(mUrl+"?languageCode=" + DalleRio.languageCode);
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.setWebViewClient(new TYWebViewClient());
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Only the inner class's methods marked @JavascriptInterface, doClose and doFinish,
            // can be called from page scripts through this name.
            mWebView.addJavascriptInterface(new JavaScriptInterface(), "_script_2_java_");//即js端window对象的属性值

            mWebView.setLayoutParams(FILL);
            // The WebView stays invisible until onPageFinished shows it, so a half-loaded page
            // never appears; only the spinner shows meanwhile.
            mWebView.setVisibility(View.INVISIBLE);
            mWebView.getSettings().setSavePassword(false);
            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            mWebView.requestFocus();

            webViewContainer.addView(mWebView);
            mContent.addView(webViewContainer);
        }
		
		/**
		 * Back never closes the dialog directly. The positive button dismisses it and reports code
		 * 1 with "cmd_OnBackPressed". The negative button's empty handler only closes the prompt,
		 * so the page stays open.
		 */
		@Override
        public void onBackPressed() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(DalleRio.NOTICE_LANAGE_9);
            builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            DalleRioForgetPwdObject.this.dismiss();//退出
                            DalleRio.web_Person_CenterListener.oncomplete(1, "cmd_OnBackPressed");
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
		 * Both bridge methods dismiss the dialog before notifying the listener. doClose sends (1,
		 * "cmd_close") and doFinish sends (0, "cmd_finish"), so the caller can tell a cancel from
		 * a completed flow.
		 */
		final class JavaScriptInterface {
			
			public JavaScriptInterface() {
			 }
			
			@JavascriptInterface
			public void doClose() {
				DalleRioForgetPwdObject.this.dismiss();//退出
	            DalleRio.web_Person_CenterListener.oncomplete(1, "cmd_close");
			}
			@JavascriptInterface
			public void doFinish() {
				DalleRioForgetPwdObject.this.dismiss();//退出
				DalleRio.web_Person_CenterListener.oncomplete(0, "cmd_finish");
			}
		}
		
		private class TYWebViewClient extends WebViewClient
		{
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url)
	        {
	            // Returning false lets the WebView load each navigated link itself, so followed
	            // links stay inside this dialog.
	            return false;
	        }

	        @Override
	        public void onReceivedError(WebView view, int errorCode,
	                String description, String failingUrl)
	        {

	            super.onReceivedError(view, errorCode, description, failingUrl);
	            // The dialog closes here, but oncomplete is never called, so the listener hears
	            // nothing about load failures.
	            DalleRioForgetPwdObject.this.dismiss();
	        }

	        @Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon)
	        {
	            super.onPageStarted(view, url, favicon);
	            // The spinner is created once, on the first page start. It is reused and shown
	            // again for each later navigation.
	            if (DalleRioForgetPwdObject.this.mSpinner == null)
	            {
	                DalleRioForgetPwdObject.this.mSpinner = new ProgressDialog(getContext());
	                DalleRioForgetPwdObject.this.mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
	                DalleRioForgetPwdObject.this.mSpinner.setMessage("Loading...");
	            }

	            DalleRioForgetPwdObject.this.mSpinner.show();
	        }

	        @Override
	        public void onPageFinished(WebView view, String url)
	        {
	            super.onPageFinished(view, url);

	            // mSpinner is non-null here only because onPageStarted creates it before any page
	            // can finish.
	            DalleRioForgetPwdObject.this.mSpinner.dismiss();
	            
	            mContent.setBackgroundColor(Color.TRANSPARENT);
	            mWebView.setVisibility(View.VISIBLE);
	        }

	        /* 比如在HTTPS中，默认是不接受不是从受信任的ca机构获得的证书的，如果用了非正常认证的证书，那么浏览器就中受到一条ssl error
	         * 然后这里已经写通，失败失败再失败。
	         */
	        @Override
	        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error )
	        {
	               // Every SSL error cancels the request. Neither dismiss nor the listener is
	               // called here.
	               handler.cancel();
	        }
	    }

	 
	 
	 
	 
	 }
