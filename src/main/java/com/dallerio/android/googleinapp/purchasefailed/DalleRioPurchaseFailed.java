/*
 * Reports a failed in-app purchase to the payment callback endpoint. GaeaGamepurchasefailed builds
 * a form Bundle from static login and game fields held on DalleRio plus the caller's server id and
 * pay_ext, adds the purchase's SKU, package name, order id and token when a Purchase is given, and
 * posts it through DalleRio.asyncRequest. The JSON reply is parsed for code and message, which are
 * only logged. Request failures are printed or passed to DalleRioExceptionUtil and never reach the
 * caller. The lazily created singleton holds no state, and the static method needs no instance.
 */
package com.dallerio.android.googleinapp.purchasefailed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.googleinapp.util.IabResult;
import com.dallerio.android.googleinapp.util.Purchase;
import com.dallerio.android.utils.DalleRioExceptionUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class DalleRioPurchaseFailed {

    public static DalleRioPurchaseFailed purchaseFailedinsatance = null;
    private static final String TAG = "DalleRioPurchaseFailed";

    public DalleRioPurchaseFailed(Context context) {

    }

    /**
     * Lazily creates the shared instance; synchronized so that concurrent first calls still get
     * one object. The context argument is not kept.
     */
    public static synchronized DalleRioPurchaseFailed getInsatnce(Context context) {
        if (purchaseFailedinsatance == null) {
            purchaseFailedinsatance = new DalleRioPurchaseFailed(context);
        }
        return purchaseFailedinsatance;
    }

    /**
     * Returns as soon as the request is handed to asyncRequest, before any reply arrives, so the
     * caller gets no outcome back.
     */
    public static void GaeaGamepurchasefailed(String pay_ext, String serverid, final Purchase mPurchase, final IabResult result)
    {
        Bundle parameters = new Bundle();
        parameters.putString("uid", DalleRio.LOGIN_AUTH_USERID);
        parameters.putString("product_id", DalleRio.GAME_ID);
        parameters.putString("union_id", DalleRio.UNION_ID);
        parameters.putString("child_union_id", DalleRio.UNION_SUB_ID);
        parameters.putString("game_code", DalleRio.GAMECODE);
        parameters.putString("v", "Android5.2.8");
        parameters.putString("sign", DalleRio.LOGIN_AUTH_TOKEN);
        parameters.putString("pay_ext", pay_ext);
        parameters.putString("cid", "13");
        parameters.putString("server_id", serverid);

        // With a null Purchase the post carries only the account, game and server fields.
        if(mPurchase!=null)
        {
            parameters.putString("item", mPurchase.getSku());
            parameters.putString("package_name", mPurchase.getPackageName());
            parameters.putString("orderId", mPurchase.getOrderId());
            parameters.putString("token", mPurchase.getToken());
        }
        try {
            DalleRio.asyncRequest(DalleRio.GAEAPAYMENT_CALLBACK_URL, parameters, "POST", new DalleRio.IRequestListener() {

                @Override
                public void onComplete(String response) {
                    Log.d(TAG, "PurchaseFailed Response msg ==========================>>" + response);
                    try {
                        // A reply without code or message makes getString throw, which lands in
                        // the catch below and goes no further than the handler.
                        JSONObject json_obj = new JSONObject(response);
                        String code_str = json_obj.getString("code");
                        String msg = json_obj.getString("message");
                        Log.d(TAG,"code:"+code_str);
                        Log.d(TAG,"msg:"+msg);

                    } catch (Exception e) {
                        DalleRioExceptionUtil.handle(e);
                    }
                }

                @Override
                public void onIOException(IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onFileNotFoundException(FileNotFoundException e) {
                    e.printStackTrace();
                }

                @Override
                public void onMalformedURLException(MalformedURLException e) {
                    e.printStackTrace();
                }
            });

        } catch (Exception e) {
            DalleRioExceptionUtil.handle(e);
        }


    }

}
