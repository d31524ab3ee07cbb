/*
 * Fetches or updates the app's remote configuration over HTTP, keyed by the app id, and feeds the
 * returned body into the shared ConfigBean singleton. initConfig sends a GET to the GETCONFIG
 * endpoint, and setConfig sends a PUT to the same endpoint with fixed values. Both calls are
 * asynchronous through handler callbacks. ConfigBean therefore changes only after a response
 * arrives, not when the method returns, and callers must not read the new config straight after
 * calling.
 */
package com.quadatix.android.gatasdkbase.util.game;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.util.GATAHttpUtil;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.quadatix.android.http.HCKHttpResponseHandler;
import com.quadatix.android.http.RequestParams;

public class GATADynamicConfig {

    public static void initConfig(Context context) {
        RequestParams params = new RequestParams();
        params.put("appId", GATAGameInfo.getAppId(context));
        GATALogger.d(GATAConstant.GETCONFIG);
        GATAHttpUtil.get(GATAConstant.GETCONFIG, params, new HCKHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                // The body is applied only when it is non-empty and the status is exactly 200. Any
                // other success status is logged but ignored, which leaves ConfigBean as it was.
                if (!GATAStrUtil.isEmpty(response)) {
                    GATALogger.d(response);
                    if (statusCode == 200) {
                        ConfigBean.getInstance().initData(response);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                // On failure initData is never called, so the previously loaded config stays in
                // place.
                super.onFailure(e, response);
                GATALogger.d("getConfig onFailure");

            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
                GATALogger.d("getConfig onFinish");
            }
        });
    }

    public static void setConfig(Context context) {
        RequestParams params = new RequestParams();
        params.put("appId", GATAGameInfo.getAppId(context));
        params.put("password", "<password>");
        params.put("http_dns_switch", "-1");
        params.put("http_dns_list", "[]");
        GATAHttpUtil.put(GATAConstant.GETCONFIG, params, new HCKHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                // Unlike initConfig, the PUT response goes to initData with no empty-body or
                // status check.
                ConfigBean.getInstance().initData(response);
                GATALogger.d("setConfig:"+response);
            }

            @Override
            public void onFailure(Throwable e, String response) {
                super.onFailure(e, response);
                GATALogger.d("setConfig onFailure");

            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
                GATALogger.d("setConfig onFinish");
            }
        });
    }
}
