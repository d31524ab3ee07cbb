/*
 * Shows a full-screen dialog with a WebView on the given URL and watches its page loads for the
 * Twitter OAuth callback. The WebView stays hidden behind a progress spinner until a page finishes
 * loading. When a page starting with the callback prefix begins, the load is stopped and
 * oauth_token and oauth_verifier are read from its query. An access-token request is then signed
 * with HMAC-SHA1 and sent asynchronously through DalleRio. Failures, a missing token or verifier,
 * and a confirmed back press close the dialog and report code 1 to DalleRio's static share
 * listener.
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
public class DalleRioTwitterHttpShareObject extends Dialog{

	/**
	 * Shared by every instance; setUpWebView uses it to make the WebView fill its container.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
    private String url;
    private String shareText;
    private WebView mWebView;
    private FrameLayout mContent;
    private static final String TAG = "DalleRioTwitterHttpObject";
    private Activity mContext;
    private ProgressDialog mSpinner;
    private DalleRio.ITwitterShareListener iTwitterShareListener;

    /**
     * Static token secret that forms the second half of the signing key. It must be set before the
     * callback page loads. If empty, the key is just the consumer secret followed by "&".
     */
    public static String oauth_secret="";
    /**
     * shareTextUrl is the first page the WebView loads. The dialog uses a full-screen theme with
     * no title bar.
     */
    public DalleRioTwitterHttpShareObject(Activity context, String shareTextUrl,String shareText, DalleRio.ITwitterShareListener iTwitterShareListener) {
        super(context,android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        mContext = context;
        this.url = shareTextUrl;
        this.shareText = shareText;
        this.iTwitterShareListener = iTwitterShareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // mContent must exist before setUpWebView runs, because that method adds the WebView
        // container to it.
        mContent = new FrameLayout(getContext());
        setUpWebView();
        DalleRioUtil.logd(TAG,"LayoutParams.MATCH_PARENT = " + ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Set up the webview
     */
     private void setUpWebView() {
     	
    	final Context myApp = getContext();
         LinearLayout webViewContainer = new LinearLayout(myApp);
         mWebView = new WebView(myApp);
         mWebView.loadUrl(url);
         mWebView.setVerticalScrollBarEnabled(false);
         mWebView.setHorizontalScrollBarEnabled(false);
         // This client drives the spinner, reveals the WebView and intercepts the OAuth callback,
         // so it must be attached for any of that to happen.
         mWebView.setWebViewClient(new TYWebViewClient());
         mWebView.getSettings().setJavaScriptEnabled(true);
         mWebView.setLayoutParams(FILL);
         // Kept hidden until onPageFinished, so the user sees only the spinner while a page loads.
         mWebView.setVisibility(View.INVISIBLE);
         mWebView.getSettings().setSavePassword(false);
         mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
         mWebView.requestFocus();
         
         webViewContainer.addView(mWebView);
         mContent.addView(webViewContainer);
     }

     /**
      * Shared failure path for the access-token request and its parsing. It closes the spinner if
      * one was created, closes the dialog and reports code 1 with the exception text.
      */
     private void onAccessTokenFailed(Exception e) {
         e.printStackTrace();
         if (mSpinner != null) {
             mSpinner.dismiss();
         }
         dismiss();
         DalleRio.iTwitterShareListener.onComplete(1, e.toString());
     }

     /**
      * Back does not close the dialog directly. The positive button closes it and reports code 1
      * with "cmd_OnBackPressed". The negative button does nothing, so the dialog stays open.
      */
     @Override
     public void onBackPressed() {
     	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
     	builder.setTitle(DalleRio.NOTICE_LANAGE_9);
     	builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10,        
     			new DialogInterface.OnClickListener() {
     		@Override
             public void onClick(DialogInterface dialog, int whichButton) {
     			dismiss();
     			DalleRio.iTwitterShareListener.onComplete(1, "cmd_OnBackPressed");
             }
     	});
     	
     	builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11,
     		new DialogInterface.OnClickListener() {
     		@Override
             public void onClick(DialogInterface dialog, int whichButton) {
             	
             }
         });
             
     	AlertDialog alertd = builder.create();
     	alertd.show();
     }
     
     private class TYWebViewClient extends WebViewClient {
 		
         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
             // Returning false lets the WebView load every link itself, which is what makes
             // onPageStarted fire for the callback URL.
             return false;
         }
         @Override
         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
 			 super.onReceivedError(view, errorCode, description, failingUrl);
 			 // Any load error closes the dialog without calling the listener.
 			 dismiss();
 		}
 		
 		@Override
 		public void onPageStarted(WebView view, String url, Bitmap favicon) {
 			super.onPageStarted(view, url, favicon);
 			Log.i(TAG, "onPageStarted:" + url + "开始加载界面。。。。。");
 			  // The spinner is created once, on the first page start, and reused for later pages.
 			  if (mSpinner == null) {
     		    	mSpinner = new ProgressDialog(getContext());
     		    	mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
     		    	mSpinner.setMessage("Loading...");
     		    } 
         	    mSpinner.show();	

         	    if (url.startsWith(DalleRioAdstrack.oauthCallback_twitter)) {
         	    	
         	    	//请求accessTokenUrl取得oauthToken、oauthTokenSecret、oauthUserId
         	    	
         	    	view.cancelLongPress();
         			// Stops the WebView from fetching the callback URL itself, because the token
         			// exchange is done in code instead.
         			view.stopLoading();
         			
         			Uri uri = Uri.parse(url);
         		    String oauthToken = uri.getQueryParameter("oauth_token");
         		    String oauthVerifier = uri.getQueryParameter("oauth_verifier");
         		    Log.i(TAG, "oauthVerifier:" + oauthVerifier);
         		    // A callback without both parameters is reported just like a back press.
         		    if (oauthToken == null || oauthVerifier == null) {
         		    	mSpinner.dismiss();
         		    	dismiss();
         		    	DalleRio.iTwitterShareListener.onComplete(1, "cmd_OnBackPressed");
         		    	return;
         		    }
         		    
         		  // A fresh 32-character nonce and a Unix timestamp in seconds are made for each
         		  // request.
         		  String oauthNonce = DalleRioUtil.randomString(32);
         		  String oauthTimestamp = String.valueOf(System.currentTimeMillis() / 1000);	
         		  // The parameters are joined in alphabetical order of their names, as the OAuth
         		  // 1.0 base string requires. Changing this order would change the signature.
         		  String keyValuePairs = URLEncoder.encode("oauth_consumer_key") + "=" + URLEncoder.encode(DalleRioTwitterHttpRequest.oauthConsumerKey) + "&" +
  					URLEncoder.encode("oauth_nonce") + "=" + URLEncoder.encode(oauthNonce) + "&" +
  					URLEncoder.encode("oauth_signature_method") + "=" + URLEncoder.encode(DalleRioTwitterHttpRequest.oauthSignatureMethod) + "&" +
  					URLEncoder.encode("oauth_timestamp") + "=" + URLEncoder.encode(oauthTimestamp) + "&" +
  					URLEncoder.encode("oauth_token") + "=" + URLEncoder.encode(oauthToken) + "&" +
  					URLEncoder.encode("oauth_verifier") + "=" + URLEncoder.encode(oauthVerifier) + "&" +
  					URLEncoder.encode("oauth_version") + "=" + URLEncoder.encode(DalleRioTwitterHttpRequest.oauthVersion);
  					
  			// The method, the encoded URL and the encoded parameter string are joined with "&". As
  			// a result, the "&" characters inside keyValuePairs end up as %26.
  			String baseString = URLEncoder.encode("GET") + "&" + URLEncoder.encode(DalleRioTwitterHttpRequest.twitterAccessTokenUrl) + "&" + URLEncoder.encode(keyValuePairs);

  			Log.i(TAG, "twitter access_token baseString = " + baseString);
  					
  			String signKey = DalleRioTwitterHttpRequest.oauthConsumerSecret + "&" + oauth_secret;
  			
  			try {
  				String sign = DalleRioHMACSHA1.computeHmac(baseString, signKey);
  				Log.i(TAG, "authorize sign=" + sign);
  				// These are the same values that were signed, plus the signature itself.
  				Bundle parameters = new Bundle();
  				parameters.putString("oauth_consumer_key",DalleRioTwitterHttpRequest.oauthConsumerKey);
  		   	    parameters.putString("oauth_nonce",oauthNonce);
  		   	    parameters.putString("oauth_signature_method",DalleRioTwitterHttpRequest.oauthSignatureMethod);
  		   	    parameters.putString("oauth_timestamp",oauthTimestamp);
  		   	    parameters.putString("oauth_token",oauthToken);
  		   	    parameters.putString("oauth_version",DalleRioTwitterHttpRequest.oauthVersion);
  		   	    parameters.putString("oauth_signature",sign);
  		   	    parameters.putString("oauth_verifier", oauthVerifier);
  		   	    
  		   	    DalleRio.asyncRequest(DalleRioTwitterHttpRequest.twitterAccessTokenUrl, parameters, "GET", new DalleRio.IRequestListener() {
  					@Override
  					public void onMalformedURLException(MalformedURLException e) {
  						onAccessTokenFailed(e);
  					}
  					@Override
  					public void onIOException(IOException e) {
  						onAccessTokenFailed(e);
  					}
  					@Override
  					public void onFileNotFoundException(FileNotFoundException e) {
  						onAccessTokenFailed(e);
  					}
  					@Override
  					public void onComplete(String str) {
  						
  						Log.i(TAG,"access_token response received");
  						// The dialog is closed before parsing, so a parse failure only reaches the
  						// listener through onAccessTokenFailed.
  						DalleRioTwitterHttpShareObject.this.dismiss();
  						// Turns the form-encoded reply into JSON text. For example,
  						// oauth_token=a&user_id=5 becomes {"oauth_token=a&user_id=5}, then
  						// {"oauth_token":a&user_id":5}, then {"oauth_token":a,"user_id":5}. The
  						// unquoted values are accepted by org.json's lenient parser.
  						String strResult = "{\"" + str+"}";
  						strResult = strResult.replaceAll("=", "\":");
  						strResult = strResult.replaceAll("&", ",\"");
  						Log.i(TAG,"strResult parsed");
  						try {
  							// If any of the three keys is missing, getString throws JSONException,
  							// which goes to the failure path.
  							JSONObject  jsonObject = new JSONObject(strResult);
  							String oauthToken = jsonObject.getString("oauth_token");
  							String oauthUserId = jsonObject.getString("user_id");
  							String oauthTokenSecret = jsonObject.getString("oauth_token_secret");
  							Log.i(TAG,"accessTokenUrl oauthToken:" + oauthToken);
  							Log.i(TAG,"accessTokenUrl oauthUserId:" + oauthUserId);
  							Log.i(TAG,"accessTokenUrl oauthTokenSecret received");
  							
  						} catch (JSONException e) {
  							onAccessTokenFailed(e);
  						}
  						
  					}
  				});
  			       
  			} catch (InvalidKeyException e) {
  				// Signing exceptions are only printed. No request is sent, the listener is not
  				// called, and the spinner stays shown.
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
             // mSpinner is non-null here because onPageStarted has already created it for this
             // load.
             mSpinner.dismiss();
             /**
              * 取消加载的界面
              */
             mContent.setBackgroundColor(Color.TRANSPARENT);
             // The first finished page reveals the WebView, and it stays visible for later pages.
             mWebView.setVisibility(View.VISIBLE);
         }
 		
 		/**
 	     * 证书有误时取消加载
 	     * */
 	    @Override  
 	    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {  
 	    	// Any certificate error cancels the load, so the page is not shown.
 	    	handler.cancel();  
 	    }
     }   
}
