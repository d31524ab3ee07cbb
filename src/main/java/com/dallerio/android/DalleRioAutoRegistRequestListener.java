/*
 * Handles the server reply to an automatic registration request and hands the result to a login
 * listener. On success it reports the auto-register action to DalleRioAdstrack, then stores
 * user_id and sign from the reply data in the static DalleRio.LOGIN_AUTH_USERID and
 * LOGIN_AUTH_TOKEN fields before the listener runs, so that callback can already read them.
 * Transport exceptions become fixed negative codes with null data.
 */
package com.dallerio.android;

import android.content.Context;

import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * 自动注册回调函数
 */
class DalleRioAutoRegistRequestListener implements DalleRio.IRequestListener {
    private final DalleRio.ILoginListener loginListener;
    private final Context context;

    DalleRioAutoRegistRequestListener(Context context, DalleRio.ILoginListener listener) {
        this.context = context;
        this.loginListener = listener;
    }

    @Override
    public void onComplete(String loginResposeData) {
        DalleRioResponse tyr = new DalleRioResponse(loginResposeData);
        int code = tyr.getCode();
        String message = tyr.getMessage();
        String data = tyr.getData();
        // Only code 0 counts as success; any other code skips tracking and credential storage but
        // still reaches the listener below.
        if (code == 0) {
            DalleRioAdstrack.initGet_adsTrack(context, DalleRio.GAME_ID, DalleRio.UNION_ID, DalleRio.ActionNameAutoRegist, new DalleRio.IInitCallbackListener() {

                @Override
                public void onComplete(int code, String message) {
                    DalleRioLogUtil.i("DalleRio", "注册unionconfig：code=" + code + ";msg:" + message);
                }

                @Override
                public void onFailed(int code, String message) {
                }
            });
            // 保存获取的UserId和token到静态变量
            try {
                // Both keys are read before either field is assigned, so a reply lacking sign
                // leaves both static values unchanged.
                JSONObject jsonObject = DalleRioUtil.parseJson(data);
                String userid = jsonObject.getString("user_id");
                String token = jsonObject.getString("sign");
                DalleRio.LOGIN_AUTH_USERID = userid;
                DalleRio.LOGIN_AUTH_TOKEN = token;
            } catch (Exception e) {
                DalleRioUtil.logd("DalleRio", ":Parse Json error:" + e.getMessage());
            }
        }
        // Reached on every reply, even when JSON parsing failed, and passes the raw data string
        // through unchanged.
        loginListener.onComplete(code, message, data);
    }

    @Override
    public void onIOException(IOException e) {
        // Codes -2, -3 and -4 separate I/O, file-not-found and malformed-URL failures from codes
        // sent by the server.
        loginListener.onComplete(-2, e.getMessage(), null);
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException e) {
        loginListener.onComplete(-3, e.getMessage(), null);
    }

    @Override
    public void onMalformedURLException(MalformedURLException e) {
        loginListener.onComplete(-4, e.getMessage(), null);
    }
}
