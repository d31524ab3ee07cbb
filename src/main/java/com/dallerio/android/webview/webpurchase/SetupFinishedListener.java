/*
 * First step of a purchase for one product. Once billing setup finishes, it queries the inventory
 * with details for that product and hands the result to ConsumeFlowListener, passing along its
 * product id, extra data, server id and context.
 */
package com.dallerio.android.webview.webpurchase;

import android.content.Context;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.googleinapp.util.IabHelper;
import com.dallerio.android.googleinapp.util.IabResult;

import java.util.ArrayList;

class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
    private final Context context;
    private final String productId;
    private final String pay_ext;
    private final String serverId;

    SetupFinishedListener(String productId, String pay_ext, String serverId, Context context) {
        this.productId = productId;
        this.pay_ext = pay_ext;
        this.serverId = serverId;
        this.context = context;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, "Setup finished." + this.productId);
        // On setup failure only the spinner is hidden; no purchase listener is told.
        if (!result.isSuccess()) {
            Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, "Problem setting up in-app billing:" + result);
            DalleRio.mSpinner_googleplay.dismiss();
        } else if (DalleRioWebViewGoogleInAppPurchasev3.mHelper != null) {
            Log.d(DalleRioWebViewGoogleInAppPurchasev3.TAG, "Setup successful. Begin Querying inventory." + this.productId);
            ArrayList<String> pids = new ArrayList<>();
            // Only this one product is queried; true also asks for its details, which
            // ConsumeFlowListener needs to read the price.
            pids.add(this.productId);
            DalleRioWebViewGoogleInAppPurchasev3.mHelper.queryInventoryAsync(true, pids, new ConsumeFlowListener(this, this.productId, this.pay_ext, this.serverId, this.context));
        }
    }
}
