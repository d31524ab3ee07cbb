/*
 * Hosts a full-screen WebView inside a dialog and turns page events into calls on the response
 * handler. The constructor picks the test or production domain, and onCreate builds the loading
 * spinner and the WebView. Pages are loaded with BaseWebViewClient, which shows the spinner while
 * a page loads, reports errors and closes the dialog. Cancelling the spinner, pressing back with
 * no history, loading an error-scheme URL and a failed load each report through
 * mResponseHandler.onError, and dismiss tears the WebView down. onCreate must run before dismiss
 * or onKeyDown, since both use the views it creates.
 */
package com.pelvanex.gamecenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class BaseWebViewDialog extends Dialog {
	private static final String TAG = "BaseWebViewDialog";
	
	protected WebView mWebView = null;
	protected JSONObject mCommon = null;
	protected boolean isTestMode = false;
	protected ProgressDialog mProgressDialog = null;
	protected PelvaNexGameCenter.AfResponseHandler mResponseHandler = null;
	
	/**
	 * Set once in the constructor from isTestMode and not changed elsewhere in this class.
	 */
	protected String DOMAIN = null;
	protected String OAUTH_CONTROLLER = Constants.BASE_OAUTH_CONTROLLER;
	
	protected BaseWebViewDialog(
			Context context
			, JSONObject common
			, PelvaNexGameCenter.AfResponseHandler handler
			, boolean isTestMode
			) {
		super(context, android.R.style.Theme_Black_NoTitleBar);
		this.mCommon = common;
		this.mResponseHandler = handler;
		this.isTestMode = isTestMode;
		
		if(this.isTestMode) {
			this.DOMAIN = Constants.TEST_DOMAIN;
		} else {
			this.DOMAIN = Constants.BASE_DOMAIN;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setBackgroundDrawableResource(android.R.color.white);
		
		mProgressDialog = new ProgressDialog( getContext() );
		mProgressDialog.setMessage( Constants.Message.ON_LOADING );
		mProgressDialog.setCanceledOnTouchOutside( false );
		mProgressDialog.setCancelable( true );
		// Cancelling the spinner (it is cancelable, but not by an outside touch) aborts the load,
		// reports the cancel code and closes the whole dialog, not just the spinner.
		mProgressDialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				mWebView.stopLoading();
				mResponseHandler.onError(Constants.ERROR_WEBVIEW_CANCELED, null);
				dismiss();
			}
		});
		
		mWebView = new WebView( getContext() );
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setSaveFormData(false);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setAppCacheEnabled(false);
		mWebView.getSettings().setSupportMultipleWindows(true);
		mWebView.setLayoutParams(new FrameLayout.LayoutParams(
        		ViewGroup.LayoutParams.FILL_PARENT
        		, ViewGroup.LayoutParams.FILL_PARENT
        		));
		
		
        setContentView( mWebView, new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.FILL_PARENT
        		, ViewGroup.LayoutParams.FILL_PARENT
        		));
		
		clear();
		
		mWebView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void dismiss() {
		// Needs onCreate to have run first, because mProgressDialog is only created there.
		if(mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// The stop, clear and destroy are posted to the WebView's queue, so they run after the
		// calling code has returned. dismiss is itself called from inside BaseWebViewClient
		// callbacks.
		mWebView.post(
			    new Runnable()
			    {
			        public void run()
			        {
			        	mWebView.stopLoading();
			        	clear();
			        	mWebView.destroy();
			        }
			    }
			); 
		super.dismiss();
	}
	
	/**
	 * Back Key로 WebView 뒤로가기
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
	    	// Back steps through page history first. With no history left it clears the cache,
	    	// reports the cancel code and falls through to the default key handling. Keys other
	    	// than back go straight to the default handling.
	    	if( mWebView.canGoBack() ) {
	    		mWebView.goBack();
	    		return true;
			} else {
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						mWebView.clearCache(true);
					}
				});
				mResponseHandler.onError(Constants.ERROR_WEBVIEW_CANCELED, null);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void clear() {
		mWebView.clearHistory();
		mWebView.clearCache(true);
		mWebView.clearView();
	}
	
	protected HashMap<String, String> splitUrl(String url) {
		HashMap<String, String> paramMap = new HashMap<String, String>();

		try {
			String[] splitedWithOnQuery = url.split("\\?");
			String[] splitedOnValues = splitedWithOnQuery[1].split("\\&");
			
			for(String valuePair : splitedOnValues) {
				String[] keyAndValues = valuePair.split("=");
				
				if(keyAndValues.length > 1) {
					paramMap.put(keyAndValues[0], keyAndValues[1]);
				}
			}
		} catch(Exception e) {
			PelvaNexLog.e(TAG, "Exception occured.", e);
		}

		return paramMap;
	}
	
	protected void showAlertMessageDialog(String message, OnClickListener listener) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    	builder.setMessage(message);
    	builder.setPositiveButton(android.R.string.ok, listener);
    	// Not cancelable, so the dialog only closes through the OK button and its listener.
    	builder.setCancelable(false);
    	
    	AlertDialog alertDialog = builder.create();
    	alertDialog.show();
    }
	
	protected void showConfirmMessageDialog(String message, OnClickListener okListener, OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    	builder.setMessage(message);
    	builder.setPositiveButton(android.R.string.yes, okListener);
    	builder.setNegativeButton(android.R.string.no, cancelListener);
    	builder.setCancelable(false);
    	
    	AlertDialog alertDialog = builder.create();
    	alertDialog.show();
    }
	
	protected class BaseWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
			// The check keeps repeated page starts, such as redirects, from showing the spinner a
			// second time.
			if(!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			if(mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the URL itself.
			boolean returnValue = true;
            
            if( url.startsWith( Constants.CUSTOM_SCHEME_ERROR_OCCURED ) ) {
            	HashMap<String, String> paramMap = splitUrl(url);
				
				// An error-scheme URL without "result" is still swallowed: nothing is reported and
				// the dialog stays open.
				if(paramMap.containsKey("result")) {
					try {
						int resultCode = Integer.valueOf(paramMap.get("result"));
						// If "message" is absent, get returns null and decode throws, which the
						// last catch turns into ERROR_UNEXPECTED.
						String message = URLDecoder.decode(paramMap.get("message"), "UTF-8");
						mResponseHandler.onError(resultCode, message);
					} catch(NumberFormatException e) {
						PelvaNexLog.e(TAG, "NumberFormatException occured.", e);
						mResponseHandler.onError(Constants.ERROR_UNEXPECTED, "");
					} catch (UnsupportedEncodingException e) {
						PelvaNexLog.e(TAG, "UnsupportedEncodingException occured.", e);
						mResponseHandler.onError(Constants.ERROR_UNEXPECTED, "");
					} catch(Exception e) {
						PelvaNexLog.e(TAG, "Exception occured.", e);
						mResponseHandler.onError(Constants.ERROR_UNEXPECTED, "");
					}
					
					dismiss();
				}
    		} else {
    			// Any other URL gets the default handling, which lets the WebView load it.
    			returnValue = super.shouldOverrideUrlLoading(view, url);
    		}
            
            return returnValue;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			if(mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			
			// Any load error reported here sends the fixed request error, whatever errorCode was,
			// then closes the dialog.
			mResponseHandler.onError(Constants.ResponseCode.ERROR_REQUEST, Constants.Message.ERROR_REQUEST_MESSAGE);
			dismiss();
		}
		
		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			// Always resends, so a POST page reloads without asking the user.
			resend.sendToTarget();
		}
	}
}
