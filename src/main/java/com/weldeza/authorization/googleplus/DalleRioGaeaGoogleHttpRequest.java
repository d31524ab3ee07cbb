/*
 * Runs a Google OAuth sign-in and hands the result to the game's own login service. requestForCode
 * only builds the authorization URL. The code obtained from that URL goes to
 * requestForAccessToken, which posts a form on a new thread through asyncRequestGooglePlus and
 * postGooglePlusAuth. A successful token reply starts requestForUserInfo, and its reply starts
 * googlePlusAutoRegister, so each step begins inside the previous step's callback and the
 * user-info step leaves the display name in the static nick_name for the register step. Results
 * reach the caller's IGaeaLoginCenterListener, with negative codes for local failures, and
 * progress is also signalled to UI handlers through Message objects.
 */
package com.weldeza.authorization.googleplus;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.DalleRioGaeaLoginCenter;
import com.weldeza.DalleRioGaeaLoginCenterTwice;
import com.tune.Tune;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioGaeaGoogleHttpRequest {
	private static final String TAG = "DalleRioGoogleHttpRequest";

	/**
	 * 请求Google授权，第一步，获取code，然后再向google服务器请求access_token
	 * @param context
	 * @param googlePlusLoginListener
	 * @return
	 */
	public static String requestForCode(Context context,
			final DalleRio.IGaeaLoginCenterListener googlePlusLoginListener) {
		// Builds the query for the authorization endpoint without sending anything; the context
		// and listener arguments are not used, and state=profile and approval_prompt=force are
		// fixed values.
		Bundle params = new Bundle();
		params.putString("response_type", "code");
		params.putString("client_id", DalleRioAdstrack.googleClientId);
		params.putString("redirect_uri", DalleRioHttpConstant.googleRedirectUri);
		params.putString("scope", DalleRioHttpConstant.googleScope);
		params.putString("state", "profile");
		params.putString("approval_prompt", "force");
		// The result is requestForTokenUrl, then a question mark, then the encoded pairs.
		String url = DalleRioHttpConstant.requestForTokenUrl + "?"
				+ DalleRioUtil.encodeUrl(params);
		return url;
	}

	/**
	 * 请求google access_token，第二步
	 * @param context
	 * @param code
	 * @param googlePlusLoginListener
	 */
	public static void requestForAccessToken(final Context context,
			String code,
			final DalleRio.IGaeaLoginCenterListener googlePlusLoginListener) {
		// The exchange sends the same redirect_uri constant that requestForCode put into the
		// authorization URL.
		Bundle params = new Bundle();
		params.putString("code", code);
		params.putString("client_id", DalleRioAdstrack.googleClientId);
		params.putString("client_secret",
				DalleRioAdstrack.googleApiKey);
		params.putString("redirect_uri", DalleRioHttpConstant.googleRedirectUri);
		params.putString("grant_type", "authorization_code");

		String data = DalleRioUtil.encodeUrl(params);
		Log.i(TAG, "requestForAccessToken");
		// The callback runs on the worker thread started by asyncRequestGooglePlus, so
		// requestForUserInfo is also started from that thread.
		DalleRioGaeaGoogleHttpRequest.asyncRequestGooglePlus(
				DalleRioHttpConstant.requestForAccessToken, data, new DalleRio.IRequestUploadListener() {
					@Override
					public void onComplete(int code, String message) {
						Log.i(TAG, "code=" + code);
						// Code 0 means HTTP 200 with a non-empty body (see postGooglePlusAuth);
						// any other code is passed on with its body under the provider tag google.
						if (code == 0) {
							try {
								// access_token, expires_in and id_token are required, because
								// getString throws JSONException for a missing key and that is
								// reported as -1; refresh_token is optional and stays empty when
								// absent.
								JSONObject jsonObject = new JSONObject(message);
								String access_token = jsonObject.getString("access_token");
								String refresh_token = "";
								if(jsonObject.has("refresh_token")){
									refresh_token = jsonObject.getString("refresh_token");
								}
								String expires_in = jsonObject.getString("expires_in");
								String id_token = jsonObject.getString("id_token");
								Log.i(TAG, "access_token received");
								Log.i(TAG, "refresh_token received: " + !refresh_token.isEmpty());
								Log.i(TAG, "expires_in=" + expires_in);
								Log.i(TAG, "id_token received: " + !id_token.isEmpty());
								requestForUserInfo(context, access_token, googlePlusLoginListener);
							} catch (JSONException e) {
								googlePlusLoginListener.onComplete("google", -1,e.getMessage(), "");
								e.printStackTrace();
							}
						} else {
							googlePlusLoginListener.onComplete("google", code, message, "");
						}
					}
				}

		);
	}

	/**
	 * Display name from the latest parsed user-info reply, read by googlePlusAutoRegister when it
	 * writes the account rows; it is null until a reply has been parsed.
	 */
	static String nick_name;
	public static void requestForUserInfo(final Context context, final String accessToken,
										   final DalleRio.IGaeaLoginCenterListener googlePlusLoginListener) {
		// GET request with the access token as a query parameter; request failures map to -2 for
		// I/O, -3 for file not found and -4 for a malformed URL.
		Bundle parameters = new Bundle();
		parameters.putString("alt", "json");
		parameters.putString("access_token", accessToken);
		DalleRio.asyncRequest(DalleRioHttpConstant.requestForUserInfo, parameters,
				"GET", new DalleRio.IRequestListener() {

					@Override
					public void onIOException(IOException ex) {
						googlePlusLoginListener.onComplete("google",-2, ex.getMessage(), "");
						ex.printStackTrace();
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						googlePlusLoginListener.onComplete("google", -3, ex.getMessage(), "");
						ex.printStackTrace();
					}

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						googlePlusLoginListener.onComplete("google", -4, ex.getMessage(), "");
						ex.printStackTrace();
					}

					@Override
					public void onComplete(String response) {
						Log.i(TAG, "userinfo response:" + response);
						try {
							// id and name are both required; a missing field gives -5 and skips
							// registration.
							JSONObject jsonObject = new JSONObject(response);
							String id = jsonObject.getString("id");
							nick_name = jsonObject.getString("name");
							googlePlusAutoRegister(context, id, accessToken, googlePlusLoginListener);
						} catch (JSONException e) {
							googlePlusLoginListener.onComplete("google",-5, e.getMessage(), "");
							e.printStackTrace();
						}
						// The what=1 message is sent after the parse attempt whether it succeeded
						// or failed.
						Message msg = new Message();
						msg.what = 1;
						DalleRioGaeaGoogleHttpAuthoOjbect.handler.sendMessage(msg);
					}

				});
	}

	//google+登陆也是调取登陆注册接口
	public static void googlePlusAutoRegister(final Context mContext,
											   final String uid, final String access_token,
											   final DalleRio.IGaeaLoginCenterListener googlePlusLoginListener) {
		Bundle parameters = new Bundle();
		parameters.putString("mob_id", uid);
		parameters.putString("access_token", access_token);
		parameters.putString(
				"ip",
				DalleRioUtil.getLocalIpAddress(mContext));
		parameters.putString("expand_mark", "googleplus");
		// udid falls back to the MAC address when no device id is available.
		if(DalleRioUtil.getLocalDeviceId(mContext) != null) {
			parameters
					.putString(
							"udid",
							DalleRioUtil.getLocalDeviceId(mContext));
		} else {
			parameters
					.putString(
							"udid",
							DalleRioUtil.getLocalMacAddress(mContext));
		}

		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id",DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", "Android5.2.8");

		// The signature is the MD5 of uid, game code and key concatenated in that order with no
		// separator, so changing the order or adding a separator changes it.
		String sign = DalleRioUtil.md5(uid + DalleRio.GAMECODE + DalleRio.KEY);
		parameters.putString("sign", sign);
		parameters.putString("googleAdid", DalleRio.googleAdid);
		DalleRio.asyncRequest(DalleRio.API_FREGIST_URL, parameters,
				"POST", new DalleRio.IRequestListener() {

					@Override
					public void onComplete(String response) {
						// A what=4 message goes out for every server reply, successful or not, and
						// each of the three error callbacks below sends one too.
						DalleRioResponse dalleRioResponse = new DalleRioResponse(response);
						int code = dalleRioResponse.getCode();
						String message = dalleRioResponse.getMessage();
						String data = dalleRioResponse.getData();
						Message pd_msg = new Message();
						pd_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(pd_msg);

						// Only code 0 runs the account bookkeeping; the listener at the end is
						// called in every case.
						if (code == 0) {
							// The dialog attached to the what=2 message depends on the first
							// account table: with no rows it is the first-login dialog, otherwise
							// the second one. The else-if is the negation of the first test, so
							// exactly one message is sent.
							if(DalleRio.db.select_gaeaaccount()
									.getCount() == 0){
								Message msg = new Message();
								msg.what = 2;
								msg.obj = DalleRioGaeaLoginCenter.dialogLoginCenter;
								DalleRio.DalleRioHandler.sendMessage(msg);
							}else if(DalleRio.db.select_gaeaaccount()
									.getCount() != 0){
								Message msg = new Message();
								msg.what = 2;
								msg.obj = DalleRioGaeaLoginCenterTwice.dialog;
								DalleRio.DalleRioHandler.sendMessage(msg);
							}

							// userid stays null and is_newuser stays empty if data lacks these
							// fields or fails to parse; an empty is_newuser takes the
							// returning-user branch.
							String userid = null;
							String is_newuser = "";
							try {
								JSONObject jsonObjectLogin = DalleRioUtil.parseJson(data); //得到返回数据的数据对象
								//userid
								if (!jsonObjectLogin.isNull("user_id")) {
									userid = jsonObjectLogin.getString("user_id");
								}
								if (!jsonObjectLogin.isNull("is_newuser")) {
									is_newuser = jsonObjectLogin.getString("is_newuser");
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}

							// Each tracker call has its own try block, so a failure in one SDK
							// does not stop the others or the login. New users are reported to
							// Tune, Facebook and AppsFlyer; returning users only to Tune and
							// AppsFlyer.
							if ("1".equals(is_newuser)) { //新用户注册
								// MAT 统计
								try {
									Tune mobileAppTracker = Tune.getInstance();
									if (mobileAppTracker != null) {
										//google注册统计
										mobileAppTracker.setUserId(userid);
										mobileAppTracker.measureEvent("registration");
										DalleRioLogUtil.i(TAG, "mobileAppTracker statistics registration event");
									}
								} catch (Exception e) {
									DalleRioLogUtil.i(TAG, "MAT submit regist error");
									e.printStackTrace();
								}

								// facebook 统计
								try {
									AppEventsLogger logger = AppEventsLogger.newLogger(mContext);

									if (logger != null) {
										Bundle parameters = new Bundle();
										parameters.putString("fb_registration_method", "guest");
										logger.logEvent("fb_mobile_complete_registration", parameters);
									}
								} catch (Exception e) {
									DalleRioLogUtil.i(TAG, "facebook event submit regist error");
									e.printStackTrace();
								}

								// appflyer  统计
								try {
									// AppsFlyer events are sent only when a dev key is set.
									if (DalleRioAdstrack.Appflyer_Dev_Key != null) {
										Map<String, Object> eventValue = new HashMap<String, Object>();
										eventValue.put("af_customer_user_id", userid);
										eventValue.put("af_content_type","guest");  //内容类型，如fb
										AppsFlyerLib.getInstance().trackEvent(mContext.getApplicationContext(), "af_complete_registration", eventValue);
									}
								} catch (Exception e) {
									DalleRioLogUtil.i(TAG, "appflyer submit regist error");
									e.printStackTrace();
								}

							} else { //老用户登录
								// MAT 统计
								try {
									Tune mobileAppTracker = Tune.getInstance();
									if (mobileAppTracker != null) {
										mobileAppTracker.setUserId(userid);
										mobileAppTracker.measureEvent("login");
										DalleRioLogUtil.i(TAG, "mobileAppTracker statistics login event");
									}
								} catch (Exception e) {
									DalleRioLogUtil.i(TAG, "MAT submit fastlogin error");
									e.printStackTrace();
								}

								// appflyer  统计
								try {
									if (DalleRioAdstrack.Appflyer_Dev_Key != null) {
										Map<String, Object> eventValue = new HashMap<String, Object>();
										eventValue.put("af_customer_user_id", userid);
										eventValue.put("af_content_type","gaeaLogin");
										AppsFlyerLib.getInstance().trackEvent(mContext.getApplicationContext(), "af_login", eventValue);
									}
								} catch (Exception e) {
									DalleRioLogUtil.i(TAG, "appflyer submit fastlogin error");
									e.printStackTrace();
								}
							}

							// 游戏初始化，获取之前配置进行归因
							DalleRioAdstrack.initGet_adsTrack(mContext, DalleRio.GAME_ID, DalleRio.UNION_ID, DalleRio.ActionNameAutoRegist,
									new	DalleRio.IInitCallbackListener() {
										@Override
										public void onComplete(int code, String msg) {
											DalleRioLogUtil.i(TAG,"google注册unionconfig：code=" + code + ";msg:" + msg);
										}
										@Override
										public void onFailed(int code, String msg) {

										}
									});

							//google统计适配appflyer
							try {
								// This af_login event is sent for every successful Google login on
								// top of the new-user or returning-user event, so a returning user
								// produces two af_login events.
								if (DalleRioAdstrack.Appflyer_Dev_Key != null) {
									Map<String, Object> eventValue = new HashMap<String, Object>();
									eventValue.put("af_customer_user_id", userid);
									eventValue.put("af_content_type", "google");  //内容类型，如fb
									AppsFlyerLib.getInstance().trackEvent(mContext.getApplicationContext(), "af_login", eventValue);
								}
							}catch (Exception e){
								DalleRioLogUtil.i(TAG,"appflyer submit google error");
								e.printStackTrace();
							}

							// what=7 carries the context so the handler has one to work with.
							Message noticeMsg = new Message();
							noticeMsg.what = 7;
							noticeMsg.obj = mContext;
							DalleRio.DalleRioHandler.sendMessage(noticeMsg);

							try {
								// data is parsed again and must contain sign; if anything here
								// throws, the login globals and database rows are left unwritten
								// and a second what=4 message is sent, but the listener still
								// receives code 0.
								JSONObject json_data = new JSONObject(data);
								String token = json_data.getString("sign");

								DalleRio.LOGIN_AUTH_USERID = userid;
								DalleRio.LOGIN_AUTH_TOKEN = token;
								DalleRio.LOGIN_AUTH_DATA = data;
								// A true result from isHaveGaeaColumn(userid) leads to an insert
								// and false to an update; the second table gets an insert when it
								// has no rows and an update otherwise, both with the same values.
								if(DalleRio.db.isHaveGaeaColumn(userid)){ //原本不存在
									DalleRio.db.insert_gaeaaccount_pwd("googleplus",nick_name,uid,access_token,userid);
								}else{
									DalleRio.db.updateGaeaData("googleplus",nick_name,uid,access_token,userid);
								}
								if(DalleRio.db.select_gaeaaccountTwice()
										.getCount() == 0){
									DalleRio.db.insert_gaeaaccount_pwdTwice("googleplus",nick_name,uid,access_token,userid);
								}else{
									DalleRio.db.updateGaeaDataTwice("googleplus",nick_name,uid,access_token,userid);
								}


							} catch (Exception e) {
								Message pd_msg2 = new Message();
								pd_msg2.what = 4;
								DalleRio.DalleRioHandler.sendMessage(pd_msg2);
								e.printStackTrace();
							}
						}
						// The provider tag here is googleplus, while the token and user-info steps
						// report failures as google.
						googlePlusLoginListener.onComplete("googleplus",code, message, data);
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						// Each error path sends what=4 before the listener call and uses the same
						// codes as the user-info request: -4, -2, -3.
						Message pd_msg = new Message();
						pd_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(pd_msg);
						googlePlusLoginListener.onComplete("googleplus",-4, ex.getMessage(), "");
					}

					@Override
					public void onIOException(IOException ex) {
						Message pd_msg = new Message();
						pd_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(pd_msg);
						googlePlusLoginListener.onComplete("googleplus",-2, ex.getMessage(), "");
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException ex) {
						Message pd_msg = new Message();
						pd_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(pd_msg);
						googlePlusLoginListener.onComplete("googleplus",-3, ex.getMessage(), "");
					}

				});
	}

	public static void asyncRequestGooglePlus(final String requestUrl, final String data, final DalleRio.IRequestUploadListener requestListener) {
		// An empty URL returns without starting a thread or calling the listener, so the caller
		// gets no result.
		if (requestUrl.equals("")) {
			DalleRioUtil.logd(TAG, "Async request url is empty.");
			return;
		}
		// Exceptions from postGooglePlusAuth that escape it, such as from opening, connecting,
		// writing or reading an error stream, are mapped to -3, -4 and -2 here. The two subclasses
		// are caught before IOException so they keep their own codes.
		new Thread() {
			@Override
			public void run() {
				try {
					postGooglePlusAuth(requestUrl,data, requestListener);
				} catch (FileNotFoundException ex) {
					DalleRioUtil.logd(TAG, "onFileNotFoundException:" + ex.getMessage());
					requestListener.onComplete(-3, ex.getMessage());
				} catch (MalformedURLException ex) {
					DalleRioUtil.logd(TAG, "MalformedURLException:" + ex.getMessage());
					requestListener.onComplete(-4, ex.getMessage());
				} catch (IOException ex) {
					DalleRioUtil.logd(TAG, "IOException:" + ex.getMessage());
					requestListener.onComplete(-2, ex.getMessage());
				}
			}
		}.start();
	}

	/**
	 * 以表单方式POST到Google授权接口，结果通过listener回调
	 * @param url
	 * @param parameters
	 * @param listener
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public static String postGooglePlusAuth(String url, String parameters,final DalleRio.IRequestUploadListener listener) throws MalformedURLException, IOException {
		DalleRioUtil.logd(TAG, "POST URL: " + url);
		String response = "";
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		// 填入参数
		byte[] entity = parameters.getBytes();// 生成实体数据
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded;charset=UTF-8");
		// Content-Length is the byte count of the encoded body; for example "a=b&c=d" gives 7.
		conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
		conn.setRequestProperty("Accept-Charset", "UTF-8");
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
		conn.connect();
		OutputStream os = new BufferedOutputStream(conn.getOutputStream());
		os.write(entity);
		// Flushing pushes the buffered body out before getResponseCode waits for the reply.
		os.flush();
		// Status is 0 only for HTTP 200. Another HTTP code or a FileNotFoundException keeps -1
		// with the error body, and another IOException gives -2. An empty body then overrides any
		// of these with -3.
		int status = -1;
		try {
			int responseCode = conn.getResponseCode();
			Log.e(TAG, "response code:" + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				status = 0;
				response = read(conn.getInputStream());
			} else
				response = read(conn.getErrorStream());
		} catch (FileNotFoundException e) {
			// The response message is only logged; the error-stream body replaces it.
			response = conn.getResponseMessage();
			Log.i(TAG, "FileNotFoundException connection responseMessage="
					+ response);
			status = -1;
			response = read(conn.getErrorStream());
		} catch (IOException e) {
			response = conn.getResponseMessage();
			status = -2;
			Log.i(TAG, "IOException connection responseMessage="
					+ response);
			response = read(conn.getErrorStream());
		}
		// Example: a 400 reply with no error stream reads as an empty string and ends as status -3
		// with the text Network error.
		if (response.equals("") || response == null) {
			status = -3;
			response = "Network error";
		}
		DalleRioUtil.logd(TAG, ":Response status:" + status);
		// The listener is called on the calling thread before returning; through
		// asyncRequestGooglePlus that is the worker thread.
		listener.onComplete(status, response);
		return response;
	}

	/**
	 * Lines are joined without separators, so "a\nb" comes back as "ab". A null stream, which
	 * getErrorStream can return, gives an empty string, and decoding uses the platform default
	 * charset.
	 */
	private static String read(InputStream in) throws IOException {
		if (in != null) {
			StringBuilder sb = new StringBuilder();
			BufferedReader r = new BufferedReader(new InputStreamReader(in),
					1024);
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				sb.append(line);
			}
			in.close();
			return sb.toString();
		} else {
			return "";
		}
	}

}
