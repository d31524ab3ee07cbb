/*
 * Handles the server reply to a Sina Weibo login started from the login center. onComplete parses
 * the response and posts UI messages to DalleRio's shared handler. On code 0 it stores the user
 * id, sign and raw data in DalleRio's static fields, reports the login to Tune and AppsFlyer, and
 * saves the account in two DalleRio.db tables. onComplete and each error callback then pass a
 * result to the login center listener with type "sinaweibo".
 */
package com.weldeza;

import android.content.Context;
import android.os.Message;

import com.appsflyer.AppsFlyerLib;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.tune.Tune;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SinaWeiboLoginListener implements DalleRio.IRequestListener {
    /**
     * Context and listener captured from the enclosing WeldeZaClickListener call.
     */
    final WeldeZaClickListener this$1;
    private final Context val$context;
    private final DalleRio.IGaeaLoginCenterListener val$gaealoginCenterListener;

    SinaWeiboLoginListener(WeldeZaClickListener outer, Context context, DalleRio.IGaeaLoginCenterListener loginCenterListener) {
        this.this$1 = outer;
        this.val$context = context;
        this.val$gaealoginCenterListener = loginCenterListener;
    }

    public void onComplete(String response) {
        DalleRioResponse resp = new DalleRioResponse(response);
        int code = resp.getCode();
        String msg = resp.getMessage();
        String data = resp.getData();
        Message handlerMsg = new Message();
        // Message 4 is sent for every reply, before the code is checked.
        handlerMsg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(handlerMsg);
        // On a nonzero code, message 5 carries a map holding the context and the server's message.
        if (code != 0) {
            Message toastMsg = new Message();
            toastMsg.what = 5;
            HashMap<String, Object> toast = new HashMap();
            toast.put("context", this.val$context);
            toast.put("msg", msg);
            toastMsg.obj = toast;
            DalleRio.DalleRioHandler.sendMessage(toastMsg);
        }
        // On success, message 2 carries the dialog held in DalleRioGaeaLoginCenterTwice, then
        // message 7 carries the context.
        if (code == 0) {
            Message dismissMsg = new Message();
            dismissMsg.what = 2;
            dismissMsg.obj = DalleRioGaeaLoginCenterTwice.dialog;
            DalleRio.DalleRioHandler.sendMessage(dismissMsg);
            handlerMsg = new Message();
            handlerMsg.what = 7;
            handlerMsg.obj = this.val$context;
            DalleRio.DalleRioHandler.sendMessage(handlerMsg);
            try {
                // data must be a JSON object with user_id and sign. If either is missing,
                // getString throws, and the catch below skips the tracking and saving.
                JSONObject loginResult = new JSONObject(data);
                String userid = loginResult.getString("user_id");
                String sign = loginResult.getString("sign");
                // These static fields keep the login for the rest of the process, for other code
                // to read.
                DalleRio.LOGIN_AUTH_USERID = userid;
                DalleRio.LOGIN_AUTH_TOKEN = sign;
                DalleRio.LOGIN_AUTH_DATA = data;
                // Each tracker has its own catch, so a tracking failure only logs and the account
                // saving below still runs.
                try {
                    Tune mobileAppTracker = Tune.getInstance();
                    if (mobileAppTracker != null) {
                        mobileAppTracker.setUserId(DalleRio.LOGIN_AUTH_USERID);
                        mobileAppTracker.measureEvent("login");
                        DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "mobileAppTracker statistics login event");
                    }
                } catch (Exception e) {
                    DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "MAT submit login error");
                    e.printStackTrace();
                }
                try {
                    // The AppsFlyer event is sent only when a dev key has been set.
                    if (DalleRioAdstrack.Appflyer_Dev_Key != null) {
                        Map<String, Object> eventValue = new HashMap();
                        eventValue.put("af_customer_user_id", DalleRio.LOGIN_AUTH_USERID);
                        eventValue.put("af_content_type", "gaeaLogin");
                        AppsFlyerLib.getInstance().trackEvent(this.val$context.getApplicationContext(), "af_login", eventValue);
                    }
                } catch (Exception e2) {
                    DalleRioLogUtil.i("DalleRioGaeaLoginCenterTwice", "appflyer submit login error");
                    e2.printStackTrace();
                }
                // Inserts when isHaveGaeaColumn returns true for this user id, and updates
                // otherwise. The nickname, name and password come from static fields of
                // DalleRioGaeaLoginCenterTwice.
                if (DalleRio.db.isHaveGaeaColumn(userid)) {
                    DalleRio.db.insert_gaeaaccount_pwd("sinaweibo", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, userid);
                } else {
                    DalleRio.db.updateGaeaData("sinaweibo", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, userid);
                }
                // The Twice table gets an insert when it has no rows and an update otherwise.
                if (DalleRio.db.select_gaeaaccountTwice().getCount() == 0) {
                    DalleRio.db.insert_gaeaaccount_pwdTwice("sinaweibo", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, userid);
                } else {
                    DalleRio.db.updateGaeaDataTwice("sinaweibo", DalleRioGaeaLoginCenterTwice.person_nick, DalleRioGaeaLoginCenterTwice.person_name, DalleRioGaeaLoginCenterTwice.person_pwd, userid);
                }
            } catch (Exception e3) {
                // Any failure in the success branch sends message 4 again and hands the exception
                // to DalleRioExceptionUtil. The listener below still receives code 0.
                handlerMsg = new Message();
                handlerMsg.what = 4;
                DalleRio.DalleRioHandler.sendMessage(handlerMsg);
                DalleRioExceptionUtil.handle(e3);
            }
        }
        // The listener gets the server's own code, message and data, whatever happened above.
        this.val$gaealoginCenterListener.onComplete("sinaweibo", code, msg, data);
    }

    public void onIOException(IOException e) {
        Message msg = new Message();
        msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(msg);
        // -2 marks an I/O failure, and data is empty.
        this.val$gaealoginCenterListener.onComplete("sinaweibo", -2, e.getMessage(), "");
    }

    public void onFileNotFoundException(FileNotFoundException e) {
        Message msg = new Message();
        msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(msg);
        // -3 marks a missing file.
        this.val$gaealoginCenterListener.onComplete("sinaweibo", -3, e.getMessage(), "");
    }

    public void onMalformedURLException(MalformedURLException e) {
        Message msg = new Message();
        msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(msg);
        // -4 marks a malformed URL.
        this.val$gaealoginCenterListener.onComplete("sinaweibo", -4, e.getMessage(), "");
    }
}
