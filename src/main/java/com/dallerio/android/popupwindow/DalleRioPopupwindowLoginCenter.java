/*
 * Logs a player into the game's account server, either silently with an account already saved in
 * the local database or through a popup UI when none is saved. `popupLoginCenter` reads the saved
 * row from `DalleRio.db`, and the row's type decides the path. With no row it builds two popups (a
 * skin screen and an account/password form) whose buttons call
 * `DalleRioPopupwindowLoginCenter_SendRequestToServer`. With a row it replays the request through
 * `DalleRioPopupwindowLoginCenter_ReSendRequestToServer`. Both paths POST through
 * `DalleRio.asyncRequest`, copy the returned user_id and sign into
 * `DalleRio.LOGIN_AUTH_USERID`/`LOGIN_AUTH_TOKEN` on code 0, and report to the caller's listener.
 * They share `DalleRio.mSpinner`, `DalleRio.DalleRioHandler` and the account table, and `context`
 * must be an `Activity`.
 */
package com.dallerio.android.popupwindow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DalleRioPopupwindowLoginCenter {
	/**
	 * Log tag used by all three methods.
	 */
	private static final String TAG = "DalleRio_LoginCenter";
	protected static final List<String> PERMISSIONS = Arrays
			.asList("publish_actions");
	static String fb_user_id;
	static String fb_token;

	/**
	 * Entry point: replaces `DalleRio.mSpinner` with a new dialog on each call, then picks the UI
	 * or silent path from the saved account type.
	 */
	public static void popupLoginCenter(Context context,
			DalleRio.IPopupwindowLoginCenterListener loginCenterListener) {
		DalleRio.mSpinner = new ProgressDialog(context);
		DalleRio.mSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		DalleRio.mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		DalleRio.mSpinner.setMessage("Loading...");
		// These stay null when the table is empty or reading fails, and a null `db_type` selects
		// the popup path.
		String db_type = null;
		String db_name = null;
		String db_pwd = null;
		Log.e(TAG, "databaseName:" + db_name);
		Cursor account = null;
		try {
			// The inner `while` walks every row, so the last row's values win; for rows (guest,
			// login) `db_type` ends as "login". Once the cursor is exhausted, further outer
			// iterations read nothing.
			account = DalleRio.db.select_account_Cursor();
			for (int i = 0; i < account.getCount() && account != null; i++)
				while (account.moveToNext()) {
					int nameColumnIndex_type = account.getColumnIndex("type");
					int nameColumnIndex_name = account
							.getColumnIndex("account");
					int nameColumnIndex_pwd = account.getColumnIndex("pwd");
					db_type = account.getString(nameColumnIndex_type);
					db_name = account.getString(nameColumnIndex_name);
					db_pwd = account.getString(nameColumnIndex_pwd);
					Log.d(TAG, db_type);
					Log.d(TAG, db_name);
				}
		} catch (Exception ex) {
			// An exception leaves whatever was read so far, so a failure before the first row
			// falls through to the popup UI.
			DalleRioExceptionUtil.handle(ex);
		} finally {
			// Closing in `finally` releases the cursor whether or not reading threw.
			if (account != null) {
				account.close();
			}
		}
		// No saved account, so both popup views are built, but only the skin popup is shown at
		// first.
		if (db_type == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 皮肤
			final View rootView = inflater
					.inflate(
							DalleRioRhelperUtil.getLayoutResIDByName(context,
									"com_gaea_skin_root"), null);
			final View rootViewLogin = inflater.inflate(DalleRioRhelperUtil
					.getLayoutResIDByName(context, "com_gaea_skin_login"), null);
			// The `true` argument makes each popup focusable; `popup` holds the login choices and
			// `popup_main` holds the account/password form.
			final PopupWindow popup = new PopupWindow(rootView,
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT, true);
			popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			final PopupWindow popup_main = new PopupWindow(rootViewLogin,
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT, true);
			// `INPUT_METHOD_NEEDED` lets the keyboard open for the form's text fields, and panning
			// keeps the focused field visible.
			popup_main
					.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popup_main.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			popup.setFocusable(true);// 使其聚集
			popup.setBackgroundDrawable(null);
			popup_main.setFocusable(true);// 使其聚集
			popup_main.setBackgroundDrawable(null);
			// The cast requires `context` to be an `Activity`; its decor view anchors the popup at
			// the screen centre.
			popup.showAtLocation(((Activity) context).getWindow()
					.getDecorView(), Gravity.CENTER, 0, 0);
			// Views are found by resource name at run time. `btnLogin` and `btnUserLogin` share
			// the id name "gaealogin" but are looked up in different roots, so they are different
			// buttons.
			final Button btnFastLogin = (Button) rootView
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
							"gaeafastlogin"));
			final Button button = (Button) rootView
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
							"gaeafacebooklogin"));

			final Button btnLogin = (Button) rootView
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
							"gaealogin"));
			final Button btnClose = (Button) rootView
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
							"b1_btn_close"));
			final ImageButton imgbtnBack = (ImageButton) rootViewLogin
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
							"gaeabtnback"));

			final EditText edtAccount = (EditText) rootViewLogin
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
							"gaealoginaccount"));
			final EditText edtPassword = (EditText) rootViewLogin
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
							"gaealoginpassword"));
			final Button btnUserRegister = (Button) rootViewLogin
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
							"gaearegister"));
			final Button btnUserLogin = (Button) rootViewLogin
					.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
							"gaealogin"));
			// Close only dismisses the popup, and the listener is not called.
			btnClose.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popup.dismiss();
				}
			});
			// Guest login sends empty user id, token, username and password; the identity comes
			// from the device inside the send method.
			btnFastLogin.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					DalleRioPopupwindowLoginCenter_SendRequestToServer(popup,
							context, "guest", DalleRio.API_FREGIST_URL, "", "",
							"", "", loginCenterListener);
				}
			});
			// Hands `popup` to the handler under code 1, the same code the success path posts with
			// its popup, then shows the form popup in its place.
			btnLogin.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = popup;
					DalleRio.DalleRioHandler.sendMessage(msg);

					popup_main.showAtLocation(((Activity) context).getWindow()
							.getDecorView(), Gravity.CENTER, 0, 0);
				}
			});
			// Back reverses the swap: `popup_main` goes to the handler under code 1 and the skin
			// popup is shown again.
			imgbtnBack.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = popup_main;
					DalleRio.DalleRioHandler.sendMessage(msg);
					popup.showAtLocation(((Activity) context).getWindow()
							.getDecorView(), Gravity.CENTER, 0, 0);
				}
			});
			// Field text is read at click time and sent without checks, so empty fields go to the
			// server as empty strings.
			btnUserLogin.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					DalleRio.mSpinner.show();
					String username = edtAccount.getText().toString();
					String password = edtPassword.getText().toString();
					DalleRioPopupwindowLoginCenter_SendRequestToServer(
							popup_main, context, "login",
							DalleRio.API_LOGIN_URL, "", "", username, password,
							loginCenterListener);
				}
			});
			// Same fields as login, but with type "regist" and the register URL.
			btnUserRegister.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					DalleRio.mSpinner.show();
					String username = edtAccount.getText().toString();
					String password = edtPassword.getText().toString();
					DalleRioPopupwindowLoginCenter_SendRequestToServer(
							popup_main, context, "regist",
							DalleRio.API_REGIST_URL, "", "", username, password,
							loginCenterListener);
				}
			});
		} else if ((db_type.equals("login")) || (db_type.equals("regist"))) {
			// 如果本地有值
			DalleRioPopupwindowLoginCenter_ReSendRequestToServer(context,
					"login", DalleRio.API_LOGIN_URL, loginCenterListener,
					db_name, db_pwd);
		} else if (db_type.equals("facebook")) {
			// For facebook rows, account holds the facebook user id and pwd holds the access
			// token, as stored on a successful facebook login.
			DalleRioPopupwindowLoginCenter_ReSendRequestToServer(context,
					"facebook", DalleRio.API_FREGIST_URL, loginCenterListener,
					db_name, db_pwd);
		} else if (db_type.equals("guest")) {
			// Guest rows store "guest" in every column, and the replay ignores them because it
			// rebuilds the guest id from the device.
			DalleRioPopupwindowLoginCenter_ReSendRequestToServer(context,
					"guest", DalleRio.API_FREGIST_URL, loginCenterListener,
					db_name, db_pwd);
		}
	}

	/**
	 * Builds the POST parameters for one login type and sends them. On success it saves the
	 * account, hides `popup` through the handler and sets the auth fields; on server errors it
	 * posts the message for display; it always ends by reporting through `loginCenterListener`
	 * unless parsing throws.
	 */
	private static void DalleRioPopupwindowLoginCenter_SendRequestToServer(
			final PopupWindow popup,
			final Context context,
			final String login_type,
			String url,
			String user_id,
			String access_token,
			String username,
			String pwd,
			final DalleRio.IPopupwindowLoginCenterListener loginCenterListener) {
		DalleRio.mSpinner.show();
		Bundle parameters = new Bundle();
		// Fields sent for every login type.
		parameters.putString("ip", DalleRioUtil.getLocalIpAddress(context));
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", "Android5.2.8");
		String mob_id;
		// The device id is preferred and the MAC address is the fallback; the same value later
		// feeds the guest sign.
		if (DalleRioUtil.getLocalDeviceId(context) != null) {
			mob_id = DalleRioUtil.getLocalDeviceId(context);
			parameters.putString("mob_id",
					DalleRioUtil.getLocalDeviceId(context));
		} else {
			mob_id = DalleRioUtil.getLocalMacAddress(context);
			parameters.putString("mob_id",
					DalleRioUtil.getLocalMacAddress(context));
		}
		// Guest sign is the MD5 of mob_id + GAMECODE + KEY, so the server can recompute it from
		// the same three values.
		if (login_type.equals("guest")) {
			parameters.putString(
					"sign",
					DalleRioUtil.md5(mob_id + DalleRio.GAMECODE
							+ DalleRio.KEY));

		} else if (login_type.equals("facebook")) {
			// Facebook overwrites the device-based mob_id with the facebook user id and signs that
			// id instead.
			parameters.putString("expand_mark", "facebook");
			parameters.putString("mob_id", user_id);
			parameters.putString("access_token", access_token);
			parameters.putString("sign",
					DalleRioUtil.md5(user_id + DalleRio.GAMECODE
							+ DalleRio.KEY));
		} else if (login_type.equals("login")) {
			// Login and register send plain username and password with no sign.
			parameters.putString("username", username);
			parameters.putString("password", pwd);
		} else if (login_type.equals("regist")) {
			parameters.putString("username", username);
			parameters.putString("password", pwd);
		}
		// Each transport failure maps to a fixed negative code with null data: -2 for IO, -3 for
		// file not found, -4 for a malformed URL.
		DalleRio.asyncRequest(url, parameters, "POST",
				new DalleRio.IRequestListener() {
					@Override
					public void onIOException(IOException ex) {
						loginCenterListener.onComplete(login_type,
								-2, ex.getMessage(), null);
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException ex) {
						loginCenterListener.onComplete(login_type,
								-3, ex.getMessage(), null);	}

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						loginCenterListener.onComplete(login_type,
								-4, ex.getMessage(), null);	}

					@Override
					public void onComplete(String response) {

						// The response is logged with the type prefixed, e.g. "guest:{...}".
						DalleRioLogUtil.i(TAG, login_type + ":" + response);
						Message pd_msg = new Message();
						// Code 4 is posted with no object on every completed response, before any
						// parsing.
						pd_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(pd_msg);
						JSONObject json_obj;
						try {
							json_obj = new JSONObject(response);
							// The response must carry "code" and "message"; a non-numeric code
							// throws here and skips the listener call.
							String code_str = json_obj.getString("code");
							String message = json_obj.getString("message");
							int code = Integer.parseInt(code_str);
							String data = "";
							// Code 0 is success, and only then is "data" read, so failures report
							// an empty data string.
							if (code == 0) {
								data = json_obj.getString("data");
								if (login_type.equals("guest")) {

									// Guest and register successes also report an ads-track
									// action, and its callback only logs the result.
									DalleRioAdstrack
											.initGet_adsTrack(
													context,
													DalleRio.GAME_ID,
													DalleRio.UNION_ID,
													DalleRio.ActionNameAutoRegist,
													new DalleRio.IInitCallbackListener() {
														@Override
														public void onComplete(
																int code,
																String msg) {
															DalleRioLogUtil
																	.i(TAG,
																			"快速注册unionconfig：code=" + code + ";msg:" + msg);
														}

														@Override
														public void onFailed(
																int code,
																String message) {
														}
													});

									// Guest is saved with "guest" in type, account and pwd, since
									// replay rebuilds it from the device.
									DalleRio.db.insert_account_pwd(login_type,
											login_type, login_type);
								} else if (login_type.equals("facebook")) {
									DalleRio.db.insert_account_pwd(login_type,
											user_id, access_token);
								} else if (login_type.equals("login")) {
									DalleRio.db.insert_account_pwd(login_type,
											username, pwd);
								} else if (login_type.equals("regist")) {
									DalleRioAdstrack.initGet_adsTrack(context,
											DalleRio.GAME_ID,
											DalleRio.UNION_ID,
											DalleRio.ActionNameRegist,
											new DalleRio.IInitCallbackListener() {
												@Override
												public void onComplete(
														int code, String msg) {
													DalleRioLogUtil
															.i(TAG,
																	"注册unionconfig：code="
																			+ code
																			+ ";msg:"
																			+ msg);
												}

												@Override
												public void onFailed(int code,
														String message) {
												}
											});
									DalleRio.db.insert_account_pwd(login_type,
											username, pwd);
								}
								// 这边删除一下window，成功了隐藏popupwindow
								Message msg = new Message();
								// Code 1 with `popup` is posted after a success: the skin popup
								// for guest, the form popup for login and register.
								msg.what = 1;
								msg.obj = popup;
								DalleRio.DalleRioHandler.sendMessage(msg);
								// Re-reads the saved row only for logging; as above, the last
								// row's values remain.
								Cursor c = DalleRio.db.select_account_Cursor();
								String type = null;
								String name = null;
								for (int i = 0; i < c.getCount() && c != null; i++)
									while (c.moveToNext()) {
										int nameColumnIndex_type = c
												.getColumnIndex("type");
										int nameColumnIndex_name = c
												.getColumnIndex("account");
										type = c.getString(nameColumnIndex_type);
										name = c.getString(nameColumnIndex_name);
										Log.d(TAG, type);
										Log.d(TAG, name);
									}
								try {
									// "data" must be a JSON object holding "user_id" and "sign".
									// If parsing fails the error is handled here, but the listener
									// still receives code 0.
									JSONObject json_data = new JSONObject(data);
									String userid = json_data
											.getString("user_id");
									String token = json_data.getString("sign");
									DalleRio.LOGIN_AUTH_USERID = userid;
									DalleRio.LOGIN_AUTH_TOKEN = token;
								} catch (Exception ex) {
									DalleRioExceptionUtil.handle(ex);
								}
							} else {
								Message msg = new Message();
								// Code 5 carries a map holding the context and the server message
								// under the keys "context" and "msg".
								msg.what = 5;
								HashMap<String, Object> ToastMap = new HashMap<String, Object>();
								ToastMap.put("context", context);
								ToastMap.put("msg", message);
								msg.obj = ToastMap;
								DalleRio.DalleRioHandler.sendMessage(msg);
							}
							//回调登陆结果
							loginCenterListener.onComplete(login_type, code, message, data);
						} catch (Exception ex) {
							// Any JSON or number error in the outer block lands here, so the
							// listener is not called for that response.
							DalleRioExceptionUtil.handle(ex);
						}
					}
				});
	}

	/**
	 * Silent replay of a saved account: it has no spinner, popup or database write, and parses the
	 * response through `DalleRioResponse`. It adds a "udid" field but no "ip", and reports every
	 * outcome to the listener.
	 */
	private static void DalleRioPopupwindowLoginCenter_ReSendRequestToServer(
			final Context context,final String Login_type,String url,
			final DalleRio.IPopupwindowLoginCenterListener loginCenterListener,String db_name,String db_pwd) {
		Bundle parameters = new Bundle();
		// Only "login" reaches this branch for credential rows, because the caller maps "regist"
		// to "login".
		if (Login_type.equals("login")) {
			parameters.putString("username", db_name);
			parameters.putString("password", db_pwd);
		} else if (Login_type.equals("guest")) {
			String mob_id;
			if (DalleRioUtil.getLocalDeviceId(context) != null) {
				mob_id = DalleRioUtil.getLocalDeviceId(context);
				parameters.putString("mob_id",
						DalleRioUtil.getLocalDeviceId(context));
			} else {
				mob_id = DalleRioUtil.getLocalMacAddress(context);
				parameters.putString("mob_id",
						DalleRioUtil.getLocalMacAddress(context));
			}
			parameters.putString(
					"sign",
					DalleRioUtil.md5(mob_id + DalleRio.GAMECODE
							+ DalleRio.KEY));
		} else if (Login_type.equals("facebook")) {
			// The stored facebook id stands in for mob_id and is the value signed with GAMECODE
			// and KEY.
			parameters.putString("mob_id", db_name);
			parameters.putString("access_token", db_pwd);
			parameters.putString("expand_mark", "facebook");
			parameters.putString("sign",
					DalleRioUtil.md5(db_name + DalleRio.GAMECODE
							+ DalleRio.KEY));
		}
		// Every replay type also sends udid, chosen the same way as mob_id: device id, else MAC.
		if (DalleRioUtil.getLocalDeviceId(context) != null) {
			parameters.putString("udid",
					DalleRioUtil.getLocalDeviceId(context));
		} else {
			parameters.putString("udid",
					DalleRioUtil.getLocalMacAddress(context));
		}
		parameters.putString("product_id", DalleRio.GAME_ID);
		parameters.putString("union_id", DalleRio.UNION_ID);
		parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
		parameters.putString("game_code", DalleRio.GAMECODE);
		parameters.putString("v", "Android5.2.8");

		DalleRio.asyncRequest(url, parameters, "POST", new DalleRio.IRequestListener() {
			@Override
			public void onComplete(String response) {
				DalleRioResponse tyr = new DalleRioResponse(response);
				int code = tyr.getCode();
				String message = tyr.getMessage();
				String data = tyr.getData();
				// Only code 0 updates the auth fields; other codes pass straight to the listener
				// with the server's message and data.
				if (code == 0) {
					try {
						JSONObject jsonObject = DalleRioUtil.parseJson(data);
						String userid = jsonObject.getString("user_id");
						String token = jsonObject.getString("sign");
						DalleRio.LOGIN_AUTH_USERID = userid;
						DalleRio.LOGIN_AUTH_TOKEN = token;
					} catch (Exception e) {
						// A parse failure is only logged, so the listener still gets code 0 while
						// the auth fields keep their earlier values.
						DalleRioUtil.logd(TAG,
								":Parse Json error:" + e.getMessage());
					}
				}
				// Reached for every parsed response, success or not, so the caller always learns
				// the result.
				loginCenterListener.onComplete(Login_type, code, message, data);
			}

			@Override
			public void onIOException(IOException ex) {
				// These use the same -2/-3/-4 codes as the popup path, so callers can handle both
				// paths alike.
				loginCenterListener.onComplete(Login_type, -2,
						ex.getMessage(), null);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				loginCenterListener.onComplete(Login_type, -3,
						ex.getMessage(), null);
			}

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				loginCenterListener.onComplete(Login_type, -4,
						ex.getMessage(), null);

			}
		});
	}

}
