/*
 * Wraps a game-center web API for Android apps. An authorize flow, through a dialog or a result
 * returned from another screen, stores an access token in SharedPreferences keyed by the client
 * id. Every other API call posts that token plus a JSON body to a server endpoint on a background
 * thread. request calls onStart on the caller's thread and delivers onSuccess or onError on the
 * main thread. Test mode switches the server domain for both requests and dialogs.
 * mAuthorizeHandler is shared by the dialog callback and onActivityResult, and whichever ends the
 * flow clears it.
 */
package com.pelvanex.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class PelvaNexGameCenter {
	private static final String TAG = "PelvaNexGameCenter";

	/**
	 * Callback contract for every call. onStart comes first, then onSuccess or onError; resultData
	 * carries the raw response body or token.
	 */
	public interface AfResponseHandler {
		public void onStart();

		public void onSuccess(int resultCode, String resultMessage, String resultData);

		public void onError(int errorCode, String errorMessage);
	}

	private Context mContext = null;
	private String mClientId = null;
	private String mSecretKey = null;
	private boolean isTestMode = false;
	private AfResponseHandler mAuthorizeHandler = null;
	/**
	 * Bound to the main looper, so request's results reach the handler on the UI thread even
	 * though the HTTP work runs on its own thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public PelvaNexGameCenter(Context context, String clientId, String secretKey, boolean isTestMode) {
		// Keeps the application context rather than the passed one, so a long-lived instance does
		// not hold on to an Activity.
		this.mContext = context.getApplicationContext();
		this.mClientId = clientId;
		this.mSecretKey = secretKey;
		this.isTestMode = isTestMode;
	}

	public void setDebugLogEnable(boolean enable) {
		PelvaNexLog.setDebugLogEnable(enable);
	}

	/**
	 * 로그인 웹페이지에서 인증하고 받은 토큰을 저장한다.
	 */
	public void authorize(Context context, final AfResponseHandler handler) {
		// Remembered so onActivityResult can finish this flow if authentication completes in
		// another screen instead of the dialog.
		mAuthorizeHandler = handler;
		AfResponseHandler dialogHandler = new AfResponseHandler() {
			@Override
			public void onStart() {
				PelvaNexLog.d(TAG, "authorize start");
				handler.onStart();
			}

			@Override
			public void onSuccess(int resultCode, String resultMessage, String resultData) {
				// Cleared before anything else, so a later onActivityResult for the same flow is
				// ignored.
				mAuthorizeHandler = null;
				try {
					// resultData must be JSON holding ACCESS_TOKEN; bad JSON or a missing key
					// becomes ERROR_UNEXPECTED with a null message, and the caller's onSuccess is
					// skipped.
					saveAccessToken(new JSONObject(resultData).getString(Constants.ACCESS_TOKEN));
					handler.onSuccess(resultCode, resultMessage, resultData);
				} catch(JSONException e) {
					PelvaNexLog.e(TAG, "JSONException occured.", e);
					handler.onError(Constants.ERROR_UNEXPECTED, null);
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				mAuthorizeHandler = null;
				handler.onError(errorCode, errorMessage);
			}
		};
		dialogHandler.onStart();
		new AuthDialog(context, mClientId, mSecretKey, common(), isTestMode, dialogHandler).show();
	}

	/**
	 * 다른 화면에서 인증을 마치고 돌아온 결과 (ACCESS_TOKEN, RESULT_CODE, ERROR_MESSAGE)
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns silently when no authorize flow is pending, there is no intent, or it lacks
		// RESULT_CODE; requestCode is not checked.
		if(mAuthorizeHandler == null || data == null || !data.hasExtra(Constants.RESULT_CODE)) {
			return;
		}
		// Taken and cleared before any callback, so a repeated result cannot be delivered twice.
		AfResponseHandler handler = mAuthorizeHandler;
		mAuthorizeHandler = null;
		String accessToken = data.getStringExtra(Constants.ACCESS_TOKEN);
		// Success needs both RESULT_OK and a non-empty token; RESULT_OK with an empty token still
		// goes to onError with the intent's RESULT_CODE.
		if(resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(accessToken)) {
			saveAccessToken(accessToken);
			handler.onSuccess(data.getIntExtra(Constants.RESULT_CODE, Constants.ResponseCode.OK), null, accessToken);
		} else {
			handler.onError(data.getIntExtra(Constants.RESULT_CODE, Constants.ERROR_UNEXPECTED), data.getStringExtra(Constants.ERROR_MESSAGE));
		}
	}

	/**
	 * Only checks that a token is stored locally; the server is not asked.
	 */
	public boolean isAuthorized() {
		return !TextUtils.isEmpty(getAccessToken());
	}

	/**
	 * clearToken is true here, so an OK response erases the stored token and isAuthorized then
	 * returns false.
	 */
	public void unAuthorize(AfResponseHandler handler) {
		request("oauth_logout", new JSONObject(), handler, true);
	}

	public void unRegister(AfResponseHandler handler) {
		request("oauth_unregister", new JSONObject(), handler, true);
	}

	public void getUserInfo(AfResponseHandler handler) {
		request("oauth_user_info", new JSONObject(), handler, false);
	}

	public void sendMessage(String receiverId, String message, AfResponseHandler handler) {
		request("oauth_send_message", params("RECEIVER_ID", receiverId, "MESSAGE", message), handler, false);
	}

	public void sendGroupMessage(String message, String messageType, AfResponseHandler handler) {
		request("oauth_send_group_message", params("MESSAGE", message, "MESSAGE_TYPE", messageType), handler, false);
	}

	public void getClanRanking(int pageNumber, int pageLimit, AfResponseHandler handler) {
		request("oauth_clan_ranking", page(pageNumber, pageLimit), handler, false);
	}

	public void getTopRanking(int pageNumber, int pageLimit, AfResponseHandler handler) {
		request("oauth_top_ranking", page(pageNumber, pageLimit), handler, false);
	}

	public void getFavoriteUsers(int pageNumber, AfResponseHandler handler) {
		// A limit of 0 makes page send PAGE_NUMBER alone.
		request("oauth_favorite_users", page(pageNumber, 0), handler, false);
	}

	public void getFavoriteUsersInGamecenter(int pageNumber, AfResponseHandler handler) {
		request("oauth_favorite_users_in_gamecenter", page(pageNumber, 0), handler, false);
	}

	public void getFavoriteUsersHasThisGame(int pageNumber, AfResponseHandler handler) {
		request("oauth_favorite_users_has_this_game", page(pageNumber, 0), handler, false);
	}

	/**
	 * Unlike request, results arrive through the dialog, and no access token is passed to it.
	 */
	public void setClan(Activity activity, AfResponseHandler handler) {
		handler.onStart();
		new SetClanDialog(activity, mClientId, common(), isTestMode, handler).show();
	}

	public void showChocolateShop(Activity activity, AfResponseHandler handler) {
		handler.onStart();
		new ChocolateShopDialog(activity, mClientId, common(), isTestMode, handler).show();
	}

	private String getAccessToken() {
		// Preferences are named after the client id, so tokens for different client ids stay
		// apart; an absent token reads as "".
		return mContext.getSharedPreferences(mClientId, Activity.MODE_PRIVATE).getString(Constants.ACCESS_TOKEN, "");
	}

	private void saveAccessToken(String accessToken) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(mClientId, Activity.MODE_PRIVATE).edit();
		editor.putString(Constants.ACCESS_TOKEN, accessToken);
		// commit writes synchronously; request calls this from its worker thread.
		editor.commit();
	}

	/**
	 * Base body for every request and dialog; a put failure is only logged, and the object is
	 * returned without SDK_VERSION.
	 */
	private JSONObject common() {
		JSONObject common = new JSONObject();
		try {
			common.put("SDK_VERSION", Constants.SDK_VERSION);
		} catch(JSONException e) {
			PelvaNexLog.e(TAG, "JSONException occured.", e);
		}
		return common;
	}

	private JSONObject page(int pageNumber, int pageLimit) {
		// A pageLimit of 0 or less omits PAGE_LIMIT, e.g. page(3, 0) gives {"PAGE_NUMBER":3} and
		// page(3, 20) gives both keys.
		return pageLimit > 0 ? params("PAGE_NUMBER", pageNumber, "PAGE_LIMIT", pageLimit) : params("PAGE_NUMBER", pageNumber);
	}

	private JSONObject params(Object... keyValues) {
		JSONObject params = new JSONObject();
		try {
			// Reads arguments as key/value pairs; keys must be Strings, and a trailing unpaired
			// key is ignored, e.g. ("A", 1, "B") gives {"A":1}.
			for(int i = 0; i + 1 < keyValues.length; i += 2) {
				params.put((String) keyValues[i], keyValues[i + 1]);
			}
		} catch(JSONException e) {
			PelvaNexLog.e(TAG, "JSONException occured.", e);
		}
		return params;
	}

	/**
	 * accesstoken 과 _JSON 을 POST 하고, RES_CODE 200 이면 onSuccess 아니면 onError 를 UI 스레드에서 호출한다.
	 */
	private void request(final String func, final JSONObject params, final AfResponseHandler handler, final boolean clearToken) {
		// onStart runs on the caller's thread before the worker thread exists.
		handler.onStart();
		final String url = Constants.HTTPS + (isTestMode ? Constants.TEST_DOMAIN : Constants.BASE_DOMAIN) + Constants.INDEX_PHP
				+ Constants.BASE_OAUTH_CONTROLLER + "&func=" + func + "&dir=sdk";
		new Thread() {
			@Override
			public void run() {
				// These defaults survive an IOException, so network failures report ERROR_REQUEST
				// with its message.
				int resultCode = Constants.ResponseCode.ERROR_REQUEST;
				String resultMessage = Constants.Message.ERROR_REQUEST_MESSAGE;
				String body = null;
				try {
					// A fresh common() is merged with params; a key present in both takes the
					// params value.
					JSONObject json = common();
					Iterator<String> keys = params.keys();
					while(keys.hasNext()) {
						String key = keys.next();
						json.put(key, params.get(key));
					}
					StringBuffer postData = new StringBuffer();
					// The form body has two fields: the stored token as is, and the merged JSON
					// URL-encoded as UTF-8.
					postData.append("accesstoken=").append(getAccessToken());
					postData.append("&_JSON=").append(URLEncoder.encode(json.toString(), "UTF-8"));

					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(EncodingUtils.getBytes(postData.toString(), "UTF-8"));
					out.close();
					// For HTTP status 400 and above the error stream is read when present, so the
					// server's JSON error body can still be parsed.
					InputStream in = connection.getResponseCode() < 400 || connection.getErrorStream() == null ? connection.getInputStream() : connection.getErrorStream();
					ByteArrayOutputStream content = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					// read returns -1 at end of stream, which ends the loop.
					for(int n = in.read(buffer); n > 0; n = in.read(buffer)) {
						content.write(buffer, 0, n);
					}
					in.close();
					connection.disconnect();
					body = content.toString("UTF-8");

					// The body must be JSON with an integer RES_CODE, or it becomes
					// ERROR_UNEXPECTED; RES_MSG is optional and null when absent.
					JSONObject response = new JSONObject(body);
					resultCode = response.getInt("RES_CODE");
					resultMessage = response.optString("RES_MSG", null);
				} catch(IOException e) {
					PelvaNexLog.e(TAG, "IOException occured.", e);
				} catch(JSONException e) {
					PelvaNexLog.e(TAG, "JSONException occured.", e);
					resultCode = Constants.ERROR_UNEXPECTED;
					resultMessage = null;
				}
				// The token is erased on the worker thread before posting, so isAuthorized is
				// already false when onSuccess runs.
				if(resultCode == Constants.ResponseCode.OK && clearToken) {
					saveAccessToken("");
				}
				final int code = resultCode;
				final String message = resultMessage;
				final String data = body;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only ResponseCode.OK counts as success; any other code goes to onError,
						// which does not receive the body.
						if(code == Constants.ResponseCode.OK) {
							handler.onSuccess(code, message, data);
						} else {
							handler.onError(code, message);
						}
					}
				});
			}
		}.start();
	}
}
