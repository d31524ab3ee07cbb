/*
 * Wraps a single PelvaNexGameCenter configured from the app's manifest meta-data and exposes its
 * calls through the SDK's own response handler type. Each wrapper adapts the handler through
 * responseHandler, so callbacks pass straight through. Login chains authorize, then user info,
 * then SDK server login, and sends any failure to one error report. getInstance must run before
 * other calls, and the context it last received is the one used for authorize and login.
 */
package com.dallerio.pelvanex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dallerio.android.DalleRio;
import com.dallerio.android.GaeaAuthorizationLoginManager;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.pelvanex.gamecenter.PelvaNexGameCenter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: PelvaNex游戏中心；clientId、secretKey、测试模式取自 meta-data PelvaNexClientId、PelvaNexSecretKey、PelvaNexTestMode
 */
public class GaeaAfGameManager {

	private static String TAG = "GaeaAfGameManager";
	/**
	 * Singleton; isOpen reports whether it has been created yet.
	 */
	private static GaeaAfGameManager gaeaAfGameManager;
	/**
	 * Replaced on every getInstance call; authorize and login read it, so the most recent caller's
	 * context is the one used.
	 */
	private Context context;
	private PelvaNexGameCenter pelvaNexGameCenter;

	private GaeaAfGameManager(Context context) {
		// Starts empty so that missing meta-data gives null ids and test mode false instead of a
		// null pointer.
		Bundle metaData = new Bundle();
		try {
			Bundle appMetaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (appMetaData != null) {
				metaData = appMetaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the empty bundle is kept and the game center still gets
			// built.
			e.printStackTrace();
		}
		// Built once, so later meta-data changes or contexts passed to getInstance never reach the
		// game center itself.
		pelvaNexGameCenter = new PelvaNexGameCenter(context, metaData.getString("PelvaNexClientId"),
				metaData.getString("PelvaNexSecretKey"), metaData.getBoolean("PelvaNexTestMode"));
	}

	public static boolean isOpen() {
		return gaeaAfGameManager != null;
	}

	/**
	 * The first call builds the instance from this context's meta-data, and every call then swaps
	 * in the given context.
	 */
	public static GaeaAfGameManager getInstance(Context context) {
		if (gaeaAfGameManager == null) {
			gaeaAfGameManager = new GaeaAfGameManager(context);
		}
		gaeaAfGameManager.context = context;
		return gaeaAfGameManager;
	}

	/**
	 * The host activity must forward its onActivityResult here so the game center receives results
	 * of screens it opened.
	 */
	public void onPelvaNexActivityResult(int requestCode, int resultCode, Intent data) {
		pelvaNexGameCenter.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 游戏中心授权、取用户信息后以其USER_ID登录SDK服务器，结果交给DalleRio.gaeaPlatformLoginListener
	 */
	public void pelvaNexLogin() {
		// User info is fetched only after authorize succeeds, and an error from either step goes
		// to loginFailed.
		pelvaNexAuthorize(new DalleRio.IGaeaAfResponseHandler() {
			@Override
			public void onStart() {
				DalleRioLogUtil.i(TAG, "pelvaNexLogin authorize start");
			}

			@Override
			public void onSuccess(int resultCode, String resultMessage, String resultData) {
				pelvaNexGetUserInfo(new DalleRio.IGaeaAfResponseHandler() {
					@Override
					public void onStart() {
						DalleRioLogUtil.i(TAG, "pelvaNexLogin getUserInfo start");
					}

					@Override
					public void onSuccess(int resultCode, String resultMessage, String resultData) {
						try {
							HashMap<String, String> mUserId = new HashMap<String, String>();
							// USER_ID from the user info JSON is sent as af_code; a missing key or
							// malformed JSON throws JSONException and is reported as error -1.
							mUserId.put("af_code", new JSONObject(resultData).getString("USER_ID"));
							// The raw user info JSON is passed along with the id, and the platform
							// login reports to the same global login listener.
							GaeaAuthorizationLoginManager.gaeaPlatformLogin(context, mUserId, resultData,
									DalleRio.gaeaPlatformLoginListener);
						} catch (JSONException e) {
							loginFailed(-1, e.getMessage());
						}
					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						loginFailed(errorCode, errorMessage);
					}
				});
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				loginFailed(errorCode, errorMessage);
			}
		});
	}

	/**
	 * Reports failure under type "af" with empty data, and does nothing beyond logging when no
	 * login listener is set.
	 */
	private void loginFailed(int errorCode, String errorMessage) {
		DalleRioLogUtil.i(TAG, "pelvaNexLogin failed: " + errorCode + " " + errorMessage);
		if (DalleRio.gaeaPlatformLoginListener != null) {
			DalleRio.gaeaPlatformLoginListener.onComplete("af", errorCode, errorMessage, "");
		}
	}

	/**
	 * Uses the stored context, so getInstance must have been given a suitable one first.
	 */
	public void pelvaNexAuthorize(DalleRio.IGaeaAfResponseHandler gaeaAfResponseHandler) {
		pelvaNexGameCenter.authorize(context, responseHandler(gaeaAfResponseHandler));
	}

	public void pelvaNexGetUserInfo(DalleRio.IGaeaAfResponseHandler gaeaAfResponseHandler) {
		pelvaNexGameCenter.getUserInfo(responseHandler(gaeaAfResponseHandler));
	}

	public void pelvaNexUnAuthorize(DalleRio.IGaeaAfResponseHandler gaeaAfResponseHandler) {
		pelvaNexGameCenter.unAuthorize(responseHandler(gaeaAfResponseHandler));
	}

	public void pelvaNexUnRegister(DalleRio.IGaeaAfResponseHandler gaeaAfResponseHandler) {
		pelvaNexGameCenter.unRegister(responseHandler(gaeaAfResponseHandler));
	}

	public void pelvaNexSendMessage(String receiverId, String message, DalleRio.IGaeaAfResponseHandler gaeaAfResponseHandler) {
		pelvaNexGameCenter.sendMessage(receiverId, message, responseHandler(gaeaAfResponseHandler));
	}

	public void pelvaNexSendGroupMessage(String message, String messageType, DalleRio.IGaeaAfResponseHandler gaeaAfResponseHandler) {
		pelvaNexGameCenter.sendGroupMessage(message, messageType, responseHandler(gaeaAfResponseHandler));
	}

	/**
	 * pageNumber and pageLimit pass through unchanged; this class does not check their ranges.
	 */
	public void pelvaNexGetClanRanking(int pageNumber, int pageLimit, DalleRio.IGaeaAfResponseHandler gaeaAfResponseHandler) {
		pelvaNexGameCenter.getClanRanking(pageNumber, pageLimit, responseHandler(gaeaAfResponseHandler));
	}

	public void pelvaNexGetTopRanking(int pageNumber, int pageLimit, DalleRio.IGaeaAfResponseHandler gaeaAfResponseHandler) {
		pelvaNexGameCenter.getTopRanking(pageNumber, pageLimit, responseHandler(gaeaAfResponseHandler));
	}

	public void pelvaNexSetClan(Activity activity, DalleRio.IGaeaAfResponseHandler gaeaAfResponseHandler) {
		pelvaNexGameCenter.setClan(activity, responseHandler(gaeaAfResponseHandler));
	}

	public void pelvaNexGetFavoriteUsers(int pageNumber, DalleRio.IGaeaAfResponseHandler gaeaAfResponseHandler) {
		pelvaNexGameCenter.getFavoriteUsers(pageNumber, responseHandler(gaeaAfResponseHandler));
	}

	public void pelvaNexGetFavoriteUsersInGamecenter(int pageNumber, DalleRio.IGaeaAfResponseHandler gaeaAfResponseHandler) {
		pelvaNexGameCenter.getFavoriteUsersInGamecenter(pageNumber, responseHandler(gaeaAfResponseHandler));
	}

	public void pelvaNexGetFavoriteUsersHasThisGame(int pageNumber, DalleRio.IGaeaAfResponseHandler gaeaAfResponseHandler) {
		pelvaNexGameCenter.getFavoriteUsersHasThisGame(pageNumber, responseHandler(gaeaAfResponseHandler));
	}

	public void pelvaNexSetDebugLogEnable(boolean enable) {
		pelvaNexGameCenter.setDebugLogEnable(enable);
	}

	public void pelvaNexShowChocolateShop(Activity activity, DalleRio.IGaeaAfResponseHandler gaeaAfResponseHandler) {
		pelvaNexGameCenter.showChocolateShop(activity, responseHandler(gaeaAfResponseHandler));
	}

	public boolean pelvaNexIsAuthorized() {
		return pelvaNexGameCenter.isAuthorized();
	}

	/**
	 * Adapts the SDK handler to the game center's handler type, forwarding each callback
	 * unchanged; a null handler only fails once a callback fires.
	 */
	private PelvaNexGameCenter.AfResponseHandler responseHandler(final DalleRio.IGaeaAfResponseHandler gaeaAfResponseHandler) {
		return new PelvaNexGameCenter.AfResponseHandler() {
			@Override
			public void onStart() {
				gaeaAfResponseHandler.onStart();
			}

			@Override
			public void onSuccess(int resultCode, String resultMessage, String resultData) {
				gaeaAfResponseHandler.onSuccess(resultCode, resultMessage, resultData);
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				gaeaAfResponseHandler.onError(errorCode, errorMessage);
			}
		};
	}
}
