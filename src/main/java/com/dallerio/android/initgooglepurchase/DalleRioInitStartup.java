/*
 * Creates the shared in-app billing helper from the Google Play public key and starts its setup.
 * The key comes from DalleRioAdstrack.google_play_key, or from the local database when that field
 * is null; without a key nothing is created. On successful setup it sets
 * DalleRio.GAEAGoogleV3StartUp and starts the inventory query, which may call back here once on
 * IllegalStateException.
 */
package com.dallerio.android.initgooglepurchase;

import android.content.Context;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.galdeno.DalleRioDBHelper;

import java.util.HashMap;

public class DalleRioInitStartup {
	private static String TAG = "DalleRioInitStartup";

	public static void gaeaGameinitStartUp(final Context context){
        Log.d(TAG, "Creating IAB helper.");
        //===		网络获取google play 配置 start	===
        if (DalleRioAdstrack.google_play_key==null) {
			//如果sqlite中有googleplay对应的数据，优先取
			if (!DalleRio.db.isHaveColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.googleplay_channel)) {
				DalleRioLogUtil.i(TAG, "sqlite中有googleplay对应的数据");
				HashMap<?, ?> googleplay_config =  DalleRioDBHelper.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment, 
						DalleRioUnionConfig.googleplay_channel);
				DalleRioAdstrack.google_play_key = googleplay_config.get("number1").toString();
				DalleRioLogUtil.i(TAG, "从数据库取googleplay数据："+googleplay_config.get("number1").toString());
			}
		}else {
			DalleRioLogUtil.i(TAG, "从网络取googleplay对应的数据");
			DalleRioLogUtil.i(TAG, "从网络取googleplay对应的数据："+DalleRioAdstrack.google_play_key);
		}
        //===		网络获取google play 配置	end	===
        
		if (DalleRioAdstrack.google_play_key!=null) {
			// Replaces any earlier helper in DalleRio.mHelper, so a retry works on a new instance.
			DalleRio.mHelper = new IabHelper(context, DalleRioAdstrack.google_play_key);
			// enable debug logging (for a production application, you should set this to false).
			DalleRio.mHelper.enableDebugLogging(true);
			DalleRioLogUtil.i(TAG, "GAEA init Starting setup.");
			DalleRio.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					DalleRioLogUtil.i(TAG, "Problem setting up in-app billing:"+result);
					// On failure the startup flag is left unchanged and no inventory query runs.
					if (result.isSuccess()) {
						DalleRioLogUtil.i(TAG, "Problem setting up in-app billing result.isSuccess()，start DalleRioInitQueryInventoryAsync.initQueryInventoryAsync");
						DalleRio.GAEAGoogleV3StartUp = true;
						DalleRioInitQueryInventoryAsync.initQueryInventoryAsync(context);
					}
					DalleRioLogUtil.i(TAG, "Problem setting up in-app billing:"+DalleRio.GAEAGoogleV3StartUp);
				}
			});
		}
	}
}
