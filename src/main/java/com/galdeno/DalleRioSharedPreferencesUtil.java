/*
 * Keeps SDK settings in one private SharedPreferences file: floating button position, login
 * choices, the last user, cached SKU details and per-user monthly pay totals. Every setter writes
 * with apply, so the disk write is asynchronous while getters in the same process see the new
 * value at once.
 */
package com.galdeno;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioExceptionUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 本地配置（SharedPreferences）
 */
public class DalleRioSharedPreferencesUtil {
	private static final String SP_NAME = "dallerio_sdk";

	private static final String FLOAT_POSITION_X = "float_position_x";
	private static final String FLOAT_POSITION_Y = "float_position_y";
	private static final String IS_REFUSE_GS_LOGIN = "is_refuse_gs_login";
	private static final String IF_FIRST_OPEN = "if_first_open";
	private static final String LOGIN_USER_INFO = "login_user_info";
	private static final String GOOGLE_SKU_DETAIL_LIST = "google_sku_detail_list";
	/**
	 * Used as a prefix; the user id is appended to give each user a separate key.
	 */
	private static final String PAYAMOUNT_MONTHLY = "payamount_monthly_";

	/** 月支付累计 JSON 的键 */
	public static final String DATE = "date";
	public static final String PAYAMOUNT = "payamount";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static int getFloatPoisitionX(Context context) {
		// Both coordinates default to 0 when no position has been saved.
		return getSp(context).getInt(FLOAT_POSITION_X, 0);
	}

	public static int getFloatPoisitionY(Context context) {
		return getSp(context).getInt(FLOAT_POSITION_Y, 0);
	}

	public static void setFloatPositonX(Context context, int x) {
		getSp(context).edit().putInt(FLOAT_POSITION_X, x).apply();
	}

	public static void setFloatPositonY(Context context, int y) {
		getSp(context).edit().putInt(FLOAT_POSITION_Y, y).apply();
	}

	/**
	 * @return 0 同意 Google Game Service 登录，1 拒绝
	 */
	public static int getIsRefuseGSLogin(Context context) {
		return getSp(context).getInt(IS_REFUSE_GS_LOGIN, 0);
	}

	public static void setIsRefuseGSLogin(Context context, int isRefuse) {
		getSp(context).edit().putInt(IS_REFUSE_GS_LOGIN, isRefuse).apply();
	}

	/**
	 * @return 0 首次打开
	 */
	public static int getIfFirstOpen(Context context) {
		return getSp(context).getInt(IF_FIRST_OPEN, 0);
	}

	public static void setIfFirstOpen(Context context, int ifFirstOpen) {
		getSp(context).edit().putInt(IF_FIRST_OPEN, ifFirstOpen).apply();
	}

	/**
	 * @return 上次登录用户 JSON（nick_name、userId、email、userInfo），没有时为""
	 */
	public static String getLoginUserInfo(Context context) {
		return getSp(context).getString(LOGIN_USER_INFO, "");
	}

	public static void setLoginUserInfo(Context context, String nickName, String userId, String email,
			String userInfo) {
		// A null argument leaves that key out of the JSON, and if a put throws, later fields are
		// skipped but what was built is still saved.
		JSONObject json = new JSONObject();
		try {
			json.put("nick_name", nickName);
			json.put("userId", userId);
			json.put("email", email);
			json.put("userInfo", userInfo);
		} catch (JSONException e) {
			DalleRioExceptionUtil.handle(e);
		}
		getSp(context).edit().putString(LOGIN_USER_INFO, json.toString()).apply();
	}

	public static String getGoogleSkuDetailListJSONstr(Context context) {
		// Defaults to an empty JSON object so callers can parse the result without first checking
		// for an empty string.
		return getSp(context).getString(GOOGLE_SKU_DETAIL_LIST, "{}");
	}

	public static void setGoogleSkuDetailListJSONstr(Context context, String skuDetailList) {
		// The string is stored as given, without checking that it is valid JSON.
		getSp(context).edit().putString(GOOGLE_SKU_DETAIL_LIST, skuDetailList).apply();
	}

	/**
	 * @return 用户本月支付累计 JSON {DATE, PAYAMOUNT}，没有时为""
	 */
	public static String getPayamountMonthly(Context context, String uid) {
		// Returns the raw JSON; comparing its DATE with the current date is left to the caller.
		return getSp(context).getString(PAYAMOUNT_MONTHLY + uid, "");
	}

	public static void setPayamountMonthly(Context context, String uid, String payamount) {
		JSONObject json = new JSONObject();
		try {
			// Each save stamps the current date and replaces the previous total rather than adding
			// to it.
			json.put(DATE, DalleRioUtil.gaeaCurrentDate());
			json.put(PAYAMOUNT, payamount);
		} catch (JSONException e) {
			DalleRioExceptionUtil.handle(e);
		}
		// A null uid is concatenated as text, giving the key "payamount_monthly_null".
		getSp(context).edit().putString(PAYAMOUNT_MONTHLY + uid, json.toString()).apply();
	}
}
