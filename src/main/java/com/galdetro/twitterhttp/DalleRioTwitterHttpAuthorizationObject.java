/*
 * Runs Twitter's OAuth sign-in inside a full-screen dialog, then registers the resulting account
 * with the game server. A WebView loads the authorize URL, and TYWebViewClient watches each page
 * start until it sees the OAuth callback URL. From that URL it takes the token and verifier, signs
 * an access-token GET with HMAC-SHA1, and turns the form-encoded reply into JSON. It then passes
 * user_id and oauth_token to twitterAutoRegister, whose server reply goes to the listener. One
 * progress spinner is shared by all callbacks and is recreated after dismissProgress nulls it;
 * listener codes are -1 for JSON errors, -2 for IO, -3 for file-not-found and -4 for malformed
 * URLs.
 */
package com.galdetro.twitterhttp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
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
import com.dallerio.android.DalleRioResponse;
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

/**
 * Lint would otherwise flag the setJavaScriptEnabled(true) call in setUpWebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioTwitterHttpAuthorizationObject extends Dialog {
	private static final String TAG="DalleRioTwitterHttpAuthorizationObject";
	
	private String url;
	/**
	 * Receives every outcome of the flow, including the result of twitterAutoRegister.
	 */
	private DalleRio.ITwitterLoginListener iTwitterLoginListener;
	private Activity mContext;
	private FrameLayout mContent;
	/**
	 * Created lazily in onPageStarted and set back to null by dismissProgress, so each page start
	 * after a dismissal builds a fresh spinner.
	 */
	private ProgressDialog mSpinner;
	private WebView mWebView;
	
	/**
	 * Shared MATCH_PARENT layout params that make the WebView fill its container.
	 */
	static final FrameLayout.LayoutParams FILL =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                     ViewGroup.LayoutParams.MATCH_PARENT);

	public DalleRioTwitterHttpAuthorizationObject(Activity context, String twitterUrl, DalleRio.ITwitterLoginListener twitterloginListener) {
		// The fullscreen no-title theme makes the sign-in page cover the whole activity.
		super(context,android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mContext = context;
		url = twitterUrl;
		iTwitterLoginListener = twitterloginListener;
	} 
	 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so this comes ahead of
        // addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContent = new FrameLayout(getContext());
        setUpWebView();
        
        DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = " + ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	private void setUpWebView() {
        Context myApp =  getContext();
        LinearLayout webViewContainer = new LinearLayout(myApp);
   
        mWebView = new WebView(myApp);
        // The WebView stays invisible until onPageFinished, so a half-loaded page is never shown.
        mWebView.loadUrl(url);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new TYWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setLayoutParams(FILL);
        mWebView.setVisibility(View.INVISIBLE);
        // Turning off password saving keeps the WebView from storing the user's Twitter
        // credentials.
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.requestFocus();
        webViewContainer.addView(mWebView);

        mContent.addView(webViewContainer);
    }
	
	
	@Override
	public void onBackPressed() {
	   // Back does not close the dialog directly; it asks for confirmation first.
	   AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	   builder.setTitle(DalleRio.NOTICE_LANAGE_9);
	   builder.setPositiveButton(DalleRio.NOTICE_LANAGE_10,
		    new android.content.DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			        dismissProgress();
			        dismiss();
			        // A confirmed exit reports code 1 with "cmd_OnBackPressed" through DalleRio's
			        // static listener.
			        DalleRio.iTwitterLoginListener.onComplete(1,"cmd_OnBackPressed","","");
		    }
	   });
	   builder.setNegativeButton(DalleRio.NOTICE_LANAGE_11,
		   new android.content.DialogInterface.OnClickListener() {
		// The negative button only closes the confirmation, so sign-in continues.
		public void onClick(DialogInterface dialog, int whichButton) {
		    
	    }
	   });
	   builder.create().show(); 	   
	}
	
	
    private class TYWebViewClient extends WebViewClient {
    	
    	/**
    	 * Returning false lets the WebView follow every redirect itself, so the callback URL still
    	 * reaches onPageStarted.
    	 */
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }


        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            
            // Any load error ends the flow, and the WebView's own error code and description go to
            // the listener.
            dismissProgress();
            DalleRioTwitterHttpAuthorizationObject.this.dismiss();
            iTwitterLoginListener.onComplete(errorCode, description, null, "");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	super.onPageStarted(view, url, favicon);
        	 Log.i(TAG, "onPageStarted:" + url + "\u5f00\u59cb\u52a0\u8f7d\u754c\u9762\u3002\u3002\u3002\u3002\u3002");
        	
        	 // Every page start shows the spinner, reusing it while it is still non-null.
        	 if(null == mSpinner){
 				mSpinner = new ProgressDialog(getContext());
 		        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
 		        mSpinner.setMessage("Loading...");
 			}
 			mSpinner.show();
        	 
        	 // the OAuth callback carries the authorized request token and verifier
        	 if( url.startsWith(DalleRioAdstrack.oauthCallback_twitter)){
          		 // Loading stops here because the callback URL only carries parameters and its
          		 // page is not needed.
          		 view.cancelLongPress();
          		 view.stopLoading();
          		 
          		 Uri uri = Uri.parse(url);
  					final String oauthToken = uri.getQueryParameter("oauth_token");
  					String oauthVerifier = uri.getQueryParameter("oauth_verifier");
          		 
    					Log.i(TAG, "oauthVerifier:"+ oauthVerifier);
    					// A missing token or verifier counts as a user cancel, using the same code
    					// 1 report as the back button.
    					if (oauthToken == null || oauthVerifier == null) {
    						dismissProgress();
    						dismiss();
    						iTwitterLoginListener.onComplete(1, "cmd_OnBackPressed", "", "");
    						return;
    					}
    						
    						String oauthNonce = DalleRioUtil.randomString(32);
    						// The timestamp is in seconds, so 1700000000123 ms becomes
    						// "1700000000".
    						String oauthTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
    						// signature base string for the GET access token request
    						String baseParams = URLEncoder.encode("oauth_consumer_key") +
    			        	"=" + URLEncoder.encode(DalleRioTwitterHttpRequest.oauthConsumerKey) + "&" + URLEncoder.encode("oauth_nonce") + "=" +
    			        	URLEncoder.encode(oauthNonce) + "&" + URLEncoder.encode("oauth_signature_method") + "=" + URLEncoder
    			        	.encode(DalleRioTwitterHttpRequest.oauthSignatureMethod) + "&" + URLEncoder.encode("oauth_timestamp") + "=" +
    			        	URLEncoder.encode(oauthTimestamp) + "&" + URLEncoder.encode("oauth_token") + "=" + URLEncoder.encode(
    			        			oauthToken) + "&" + URLEncoder.encode("oauth_verifier") + "=" + URLEncoder.encode(oauthVerifier)
    			        	+ "&" + URLEncoder.encode("oauth_version") + "=" + URLEncoder.encode(DalleRioTwitterHttpRequest
    			        	.oauthVersion);

    			        	// The parameters above are already in the alphabetical order OAuth
    			        	// requires. The base string is "GET", the encoded URL and the encoded
    			        	// parameter string, joined by "&".
    			        	String baseString = URLEncoder.encode("GET") + "&" +
    			        			URLEncoder.encode(DalleRioTwitterHttpRequest.twitterAccessTokenUrl) + "&" + URLEncoder.encode(baseParams);
    			        
    					Log.i(TAG, "twitter access_token baseString = "+baseString);

    					// The signing key joins the consumer secret and the request-token secret
    					// with "&", following OAuth 1.0a.
    					String signKey = DalleRioTwitterHttpRequest.oauthConsumerSecret +
    			    			"&" + DalleRioTwitterHttpRequest.oauthSecretForRequestToken;
    					
    					try {

    						String sign = DalleRioHMACSHA1.computeHmac(baseString, signKey);

    						Log.i(TAG, "authorize sign="+ sign);
    					
    						
    						// The same values go into the request along with the computed
    						// signature, so the server can rebuild the base string and check it.
    						final Bundle parameters = new Bundle();
    						parameters.putString("oauth_consumer_key", DalleRioTwitterHttpRequest.oauthConsumerKey);
    						parameters.putString("oauth_nonce", oauthNonce);
    						parameters.putString("oauth_signature_method", DalleRioTwitterHttpRequest.oauthSignatureMethod);
    						parameters.putString("oauth_timestamp", oauthTimestamp);
    						parameters.putString("oauth_token", oauthToken);
    						parameters.putString("oauth_version", DalleRioTwitterHttpRequest.oauthVersion);
    						parameters.putString("oauth_signature", sign);
    				        parameters.putString("oauth_verifier", oauthVerifier);
    				        DalleRio.asyncRequest(DalleRioTwitterHttpRequest.twitterAccessTokenUrl, parameters, "GET", new DalleRio.IRequestListener() {

    							@Override
    							public void onMalformedURLException(MalformedURLException ex) {
    								dismissProgress();
    								DalleRioTwitterHttpAuthorizationObject.this.dismiss();
    								iTwitterLoginListener.onComplete(-4,ex.getMessage(),null,"");
    							}

    							@Override
    							public void onIOException(IOException ex) {
    								dismissProgress();
    								DalleRioTwitterHttpAuthorizationObject.this.dismiss();
    								iTwitterLoginListener.onComplete(-2,ex.getMessage(),null,"");
    							}

    							@Override
    							public void onFileNotFoundException(FileNotFoundException ex) {
    								dismissProgress();
    								DalleRioTwitterHttpAuthorizationObject.this.dismiss();
    								iTwitterLoginListener.onComplete(-3,ex.getMessage(),null,"");
    							}

    							@Override
    							public void onComplete(String response) {
    								// On success only the dialog is closed here;
    								// twitterAutoRegister reports the final result.
    								DalleRioTwitterHttpAuthorizationObject.this.dismiss();
    								
    								// turn the form-encoded reply into a JSON object
    								final String strResult = ("{\"" + response + "}").replaceAll("=", "\":").replaceAll(
    					        			"&",",\"");

    					        		try {
  										// Input like "oauth_token=abc&user_id=12" becomes
  										// {"oauth_token":abc,"user_id":12}. The values stay
  										// unquoted, and org.json reads them as strings.
  										JSONObject jsonObject = new JSONObject(strResult);
  										
										// all three fields must be present
										jsonObject.getString("oauth_token");
										String oauthUserId = jsonObject.getString("user_id");
										jsonObject.getString("oauth_token_secret");
										
					                	Log.i(TAG, "accessTokenUrl oauthUserId:"+ oauthUserId);

					        		   twitterAutoRegister(mContext,oauthUserId, jsonObject.getString("oauth_token"), iTwitterLoginListener);
									} catch (JSONException e) {
										// A reply missing any of the three fields lands here and
										// is reported as -1.
										e.printStackTrace();
										dismissProgress();
										iTwitterLoginListener.onComplete(-1, e.getMessage(), null, "");
									}
    							}

    				        });
    						
    					} catch (InvalidKeyException e) {
    						// Signing failures are only printed, and the listener is not called
    						// from these catch blocks.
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
            Log.i(TAG, "onPageFinished:" + url + "\u52a0\u8f7d\u754c\u9762\u7ed3\u675f\u3002\u3002\u3002\u3002\u3002");
        	super.onPageFinished(view, url);
        	// The spinner closes after each page, and the container background becomes transparent
        	// before the WebView is revealed.
        	dismissProgress();
            /*
             * Once webview is fully loaded, set the mContent background to be transparent
             * and show the web view.
             */
            mContent.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setVisibility(View.VISIBLE);
        }

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling the handler aborts a load that hits an SSL error. This surfaces through
			// the WebView's error handling and not as a success.
			handler.cancel();
		}
     
    }

    private void dismissProgress(){
    	// The spinner is only dismissed if it is currently showing; otherwise it is kept for
    	// onPageStarted to show again.
    	if (null != mSpinner && mSpinner.isShowing()){
    		mSpinner.dismiss();
    		mSpinner = null;
    	}
    }
    
    /**
     * Registers the Twitter account with the game server and reports the result to the listener.
     */
    public static void twitterAutoRegister(final Context context,
    		final String uid, final String access_token, final DalleRio.ITwitterLoginListener twitterLoginListener) {

		// Builds the registration request: the Twitter user id as mob_id, the access token, the
		// device IP and fixed game identifiers.
		Bundle parameters = new Bundle();
		parameters.putString("mob_id",uid);
		parameters.putString("access_token",access_token);
		parameters.putString("ip", DalleRioUtil.getLocalIpAddress(context));
		parameters.putString("expand_mark", "twitter");

		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);

		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);

		parameters.putString("game_code", DalleRio.GAMECODE);

		parameters.putString("v", "Android5.2.8");
		// The request signature is the MD5 of the uid, GAMECODE and KEY concatenated in that
		// order.
		parameters.putString("sign", DalleRioUtil.md5(uid + DalleRio.GAMECODE + DalleRio.KEY));

		
		DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters,
				"POST", new DalleRio.IRequestListener() {
					public void onComplete(String response) {

						// This stays "-1" when the server code is non-zero or the data JSON cannot
						// be parsed.
						String userid="-1";
						DalleRioResponse tyr = new DalleRioResponse(response);
						int code = tyr.getCode();
						String message = tyr.getMessage();
						String data = tyr.getData();
						// Only code 0 stores the account locally and sets the static
						// LOGIN_AUTH_USERID and LOGIN_AUTH_TOKEN.
						if(code ==0) {
							DalleRio.db.insert_account_pwd("twitter", uid,
									access_token);
							
							Cursor account = DalleRio.db.select_account_Cursor();
							// The break limits the outer loop to one pass; the inner loop moves
							// through every stored account row.
							for (; account.getCount() != 0
									&& account != null; ) {
								while (account.moveToNext()) {
									int nameColumnIndex = account
											.getColumnIndex("account");
									String name = account
											.getString(nameColumnIndex);
									
									Log.d(TAG, uid);
								}
								break;
							}

							String token = null;
							try {
								// The server's data field must hold user_id and sign; a failure is
								// only printed, and userid keeps "-1".
								JSONObject json_data = new JSONObject(data);
								userid = json_data.getString("user_id");
								token = json_data.getString("sign");
								
								DalleRio.LOGIN_AUTH_USERID = userid;
								DalleRio.LOGIN_AUTH_TOKEN = token;

							} catch (Exception e) {
								e.printStackTrace();
							}

						}	
						// Runs for every server reply, success or not, passing the server's code,
						// message, raw data and resolved userid.
						twitterLoginListener.onComplete(code,message,data,userid);
						
					}

					@Override
					public void onIOException(IOException ex) {
						// Transport failures during registration use the same negative codes as
						// the access-token request.
						twitterLoginListener.onComplete(-2,ex.getMessage(),null,"");
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						twitterLoginListener.onComplete(-3,ex.getMessage(),null,"");
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						twitterLoginListener.onComplete(-4,ex.getMessage(),null,"");
					}

				});
	}

}
