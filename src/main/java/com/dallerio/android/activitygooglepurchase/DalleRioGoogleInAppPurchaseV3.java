/*
 * Starts a Google Play in-app purchase: it makes sure the Play public key is known, creates the
 * shared IabHelper and hands the rest of the flow to a DalleRioGoogleInAppPurchaseV3Closure that
 * runs once setup finishes. The public static fields hold state that the purchase and consume
 * listeners read later in the flow.
 */
package com.dallerio.android.activitygooglepurchase;

import android.app.Activity;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.galdeno.DalleRioDBHelper;

import java.util.HashMap;

/**
 * google play内购（由DalleRioGooglePlayV3Activity发起）
 */
public class DalleRioGoogleInAppPurchaseV3 {
	private static final String TAG = "GaeaGameGoogleInAppPurchaseV3";

	/**
	 * The purchase and consume listeners check this for null and return early, so clearing it
	 * stops their work.
	 */
	public static IabHelper mHelper;
	public static String signature;
	public static String purchaseData;
	public static String pay_amount;
	public static String pay_currency;

	public static void googleInAppPurchasev3(Activity context, String productId, String pay_ext,
			String serverId, DalleRio.IGaeaPayListener listener) {
		try {
			DalleRioLogUtil.i(TAG, "Creating IAB helper." + productId);
			// The key is loaded from the stored default union config (field number1 of the
			// googleplay row) only when it is still null and db.isHaveColumn returns false for
			// that channel.
			if (DalleRioAdstrack.google_play_key == null
					&& !DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplay_channel)) {
				HashMap<?, ?> googleplay_config = DalleRioDBHelper.select_defaultunionConfig_allvalue(
						DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplay_channel);
				DalleRioAdstrack.google_play_key = googleplay_config.get("number1").toString();
				DalleRioLogUtil.i(TAG, "从数据库取googleplay数据：" + DalleRioAdstrack.google_play_key);
			}
			mHelper = new IabHelper(context, DalleRioAdstrack.google_play_key);
			mHelper.enableDebugLogging(true);
			DalleRioLogUtil.i(TAG, "Starting setup.");
			mHelper.startSetup(new DalleRioGoogleInAppPurchaseV3Closure(productId, listener, context, pay_ext, serverId));
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}
	}
}
