/*
 * Shows a web view dialog where the user changes clan and reports the outcome through the handler
 * passed to the constructor. onCreate installs a WebViewClient that catches setclan custom-scheme
 * URLs, reads their result and message parameters, calls onSuccess or onError and dismisses the
 * dialog; other URLs go to the base client. A WebChromeClient turns page JavaScript alerts and
 * confirms into native dialogs. Last, it POSTs the stored access token and the URL-encoded common
 * JSON to the clan-change endpoint.
 */
package com.pelvanex.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public final class SetClanDialog extends BaseWebViewDialog {
	private static final String TAG = "SetClanDialog";

	/**
	 * Names the SharedPreferences file that onCreate reads the access token from.
	 */
	private String mClientId = null;
	/**
	 * Query string appended after the OAuth controller parameter to pick the clan-change function.
	 */
	private String FUNCTION = "&func=oauth_clan_change&dir=sdk";

	public SetClanDialog(Context context, String clientId, JSONObject head, boolean isTestMode, PelvaNexGameCenter.AfResponseHandler handler) {
		super(context, head, handler, isTestMode);
		this.mClientId = clientId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mWebView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// Returning true stops the web view from loading the URL itself, so a setclan URL
            	// with no result parameter is dropped and the dialog stays open.
            	boolean returnValue = true;
                
            	if( url.startsWith( Constants.CUSTOM_SCHEME_REQUEST_SET_CLAN ) ) {
    				HashMap<String, String> paramMap = splitUrl(url);
    				
    				// Only a URL that carries a result reports an outcome and closes the dialog.
    				if(paramMap.containsKey("result")) {
    					try {
    						// For example, result=200 matches OK and calls onSuccess, result=102
    						// calls onError with code 102, and a non-numeric result is reported as
    						// ERROR_UNEXPECTED.
    						int resultCode = Integer.valueOf(paramMap.get("result"));
    						if(Constants.ResponseCode.OK == resultCode) {
    							// If the message parameter is missing, decode fails and the last
    							// catch reports ERROR_UNEXPECTED.
    							String message = URLDecoder.decode(paramMap.get("message"), "UTF-8");
    							mResponseHandler.onSuccess(resultCode, message, null);
    						} else {
    							String message = URLDecoder.decode(paramMap.get("message"), "UTF-8");
    							mResponseHandler.onError(resultCode, message);
    						}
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
    					
    					// Runs after success and after every caught failure, so the dialog closes
    					// once any result has been reported.
    					dismiss();
    				}
        		} else {
        			returnValue = super.shouldOverrideUrlLoading(view, url);
        		}
                
        		return returnValue;
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	super.onPageStarted(view, url, favicon);
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
            	super.onPageFinished(view, url);
            }
        });
		
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
            		final JsResult result) {
                // The JsResult has to be confirmed or cancelled, or the page script stays blocked
                // on the dialog; returning true tells the web view that the app handles it.
                showAlertMessageDialog(message, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
            		final JsResult result) {
                showConfirmMessageDialog(message,
                		new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						},
						new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.cancel();
							}
						});
                return true;
            }
        });
        
        String setClanUrl = Constants.HTTPS + DOMAIN + Constants.INDEX_PHP + OAUTH_CONTROLLER + FUNCTION;
        
        StringBuffer postData = new StringBuffer();
        
        SharedPreferences pref = getContext().getSharedPreferences(mClientId, Activity.MODE_PRIVATE);
        // When no token is stored, the request still goes out with an empty accesstoken value.
        String accessToken = pref.getString(Constants.ACCESS_TOKEN, "");
        postData.append("accesstoken=").append(accessToken);
        
		try {
			String json = mCommon.toString();
			// If encoding fails, the _JSON field is left out but the POST is still sent.
			postData.append("&_JSON=").append(URLEncoder.encode(json, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			PelvaNexLog.e(TAG, "", e);
		}
        
        // Loads the endpoint as a POST, with the form-style body built above.
        mWebView.postUrl(setClanUrl, EncodingUtils.getBytes(postData.toString(), "BASE64"));
	}
}
