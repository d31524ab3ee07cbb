/*
 * Shows the shop page in a web dialog. It posts the saved access token and the common JSON to the
 * item domain, and when the page navigates to the close URL of the game center scheme it reports
 * success and dismisses itself.
 */
package com.pelvanex.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public final class ChocolateShopDialog extends BaseWebViewDialog {
	private static final String TAG = "ChocolateShopDialog";

	private String mClientId = null;
	private String FUNCTION = "&func=oauth_chocolate_shop&dir=sdk";

	public ChocolateShopDialog(Context context, String clientId, JSONObject head, boolean isTestMode, PelvaNexGameCenter.AfResponseHandler handler) {
		super(context, head, handler, isTestMode);
		this.mClientId = clientId;
		this.DOMAIN = isTestMode ? Constants.TEST_ITEM_DOMAIN : Constants.BASE_ITEM_DOMAIN;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mWebView.setWebViewClient(new BaseWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);

				// Scheme, host and path must all match; any other URL goes to the base client.
				if (TextUtils.equals(uri.getScheme(), Constants.CustomScheme.GAMECENTER)
						&& TextUtils.equals(uri.getHost(), Constants.CustomScheme.Host.BROWSER)
						&& TextUtils.equals(uri.getPath(), Constants.CustomScheme.Path.CLOSE)) {
					// The message query parameter becomes the result message, with null data.
					mResponseHandler.onSuccess(Constants.ResponseCode.OK, uri.getQueryParameter("message"), null);
					dismiss();
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		String shopUrl = Constants.HTTPS + DOMAIN + Constants.INDEX_PHP + OAUTH_CONTROLLER + FUNCTION;

		StringBuffer postData = new StringBuffer();

		// The token comes from preferences named after the client id; if none is saved, an empty
		// token is posted.
		SharedPreferences pref = getContext().getSharedPreferences(mClientId, Activity.MODE_PRIVATE);
		postData.append("accesstoken=").append(pref.getString(Constants.ACCESS_TOKEN, ""));

		try {
			// "&_JSON=" is appended before encoding runs, so if encoding threw the field would be
			// posted with no value.
			postData.append("&_JSON=").append(URLEncoder.encode(mCommon.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			PelvaNexLog.e(TAG, "", e);
		}

		// Sent as a UTF-8 POST body, so the token travels in the body rather than the URL.
		mWebView.postUrl(shopUrl, EncodingUtils.getBytes(postData.toString(), "UTF-8"));
	}
}
