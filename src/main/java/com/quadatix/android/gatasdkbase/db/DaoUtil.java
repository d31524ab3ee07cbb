/*
 * Static helpers that fill a GATAEventBean in place with device, user and session, and app fields,
 * each returning the same bean so calls can be chained. Device and app fields are filled only when
 * a context is given, and user fields only when the shared user bean exists.
 */
package com.quadatix.android.gatasdkbase.db;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.timer.GATASessionUtil;
import com.quadatix.android.gatasdkbase.util.game.GATAGameInfo;
import com.quadatix.android.gatasdkbase.util.game.GATAUserInfo;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;

public class DaoUtil {

    public static GATAEventBean initDeviceBean(Context context, GATAEventBean bean) {
        if (context != null) {
            bean.setDeviceId(GATADevice.getDeviceId(context));
            bean.setDeviceBrand(GATADevice.getDeviceBrand(context));
            bean.setMac(GATADevice.getMac(context));
            bean.setDeviceOs(GATADevice.getOs());
            bean.setDeviceResolution(GATADevice.getResolution(context));
            bean.setDeviceType(GATADevice.getDeviceType(context));
            bean.setNetworkType(GATADevice.getNetworkType(context));
            bean.setOperator(GATADevice.getOperator(context));
            // The platform is always the literal "android", while adId and battery are read from
            // static fields of GATADevice rather than queried here, so they hold whatever was last
            // stored there.
            bean.setPlatform("android");
            bean.setAdId(GATADevice.adId);
            bean.setBattery(GATADevice.battery);
            bean.setRouterMac(GATADevice.getConnectedWifiMac(context));
        }
        return bean;
    }

    public static GATAEventBean initUserBean(Context context, GATAEventBean bean) {
        GATAUserBean userBean = GATAUserInfo.getUserInstall().getUserBean();
        if (userBean != null) {

            bean.setGaeaId(userBean.getGaeaId());
            bean.setSoleId(userBean.getSoleId());
            bean.setAccountId(userBean.getAccountId());
            bean.setServerId(userBean.getServerId());
            bean.setLevelId(userBean.getLevelId());
            // The session comes from GATASessionUtil at fill time, not from the user bean, and it
            // is set only when a user bean exists, so with no user bean the event's session stays
            // as it was.
            bean.setSession(GATASessionUtil.getInstance().getSession());
        }
        return bean;
    }

    public static GATAEventBean initOpenId(Context context, GATAEventBean bean) {


        if (context != null) {
            // App id, channel, version name and tag1 all come from GATAGameInfo for the given
            // context.
            bean.setAppId(GATAGameInfo.getAppId(context));
            bean.setChannel(GATAGameInfo.getChannel(context));
            bean.setAppVersion(GATAGameInfo.getVersionName(context));
            bean.setTag1(GATAGameInfo.getTag(context));
        }

        return bean;
    }


}
