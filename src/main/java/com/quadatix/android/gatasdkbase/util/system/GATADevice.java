/*
 * Static helpers that read device, network and locale facts from Android system services. The
 * class also holds two shared fields: adId, which is set elsewhere and used as the last device-id
 * fallback, and battery, which is written by the battery receiver. Many lookups catch exceptions
 * and return null, an empty string or a fixed default instead of throwing. getDeviceId chains
 * IMEI, then Android ID, then adId. getSoleId generates an id once and caches it through
 * GATASpHelper, so later calls return the same value.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quadatix.android.gatasdkbase.util.GATASpHelper;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.quadatix.android.gatasdkbase.util.Md5Util;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class GATADevice {

    /**
     * Last-resort id for getDeviceId. It is null until other code assigns it.
     */
    public static String adId;

    /**
     * Latest battery percentage from GATABattery's receiver. It reads 0 until the first broadcast
     * arrives.
     */
    public static int battery = 0;

    /**
     * Returns the BSSID of the connected access point, not this device's own address. It returns
     * null when the Wi-Fi service or connection info is missing, or on any exception.
     */
    public static String getConnectedWifiMac(Context context) {

        String wifiMac = null;

        try {

            WifiManager wifi = (WifiManager) context.getSystemService(
                    Context.WIFI_SERVICE);

            if (wifi != null) {

                WifiInfo info = wifi.getConnectionInfo();

                if (info != null) {
                    wifiMac = info.getBSSID();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            wifiMac = null;
        }

        return wifiMac;
    }

    public static String getMac(Context context) {

        String macSerial = null;

        try {

            WifiManager wifi = (WifiManager) context.getSystemService(
                    Context.WIFI_SERVICE);

            // A MAC is read only while Wi-Fi is enabled; otherwise the result is null. On API 23
            // and above the wlan0 interface is read directly, and earlier versions ask WifiInfo. A
            // null WifiManager throws inside the try and also yields null.
            if (wifi.isWifiEnabled()) {

                if (Build.VERSION.SDK_INT >= 23) {
                    macSerial = getWifiMacAddressAbove6();
                } else {
                    WifiInfo info = wifi.getConnectionInfo();
                    macSerial = info.getMacAddress();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return macSerial;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getWifiMacAddressAbove6() {
        try {
            String interfaceName = "wlan0";
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase(interfaceName)){
                    continue;
                }

                byte[] mac = intf.getHardwareAddress();
                if (mac==null){
                    return "";
                }

                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    buf.append(String.format("%02X:",aMac));
                }
                // Removes the trailing colon left by the last append. For example, bytes 0x0A,0x1B
                // build "0A:1B:", which becomes "0A:1B".
                if (buf.length()>0) {
                    buf.deleteCharAt(buf.length()-1);
                }
                return buf.toString();
            }
        } catch (Exception ignored) { }
        return "";
    }

    public static String getIp(Context context) {

        String ip = "10.0.0.1";

        try {

            WifiManager wifi = (WifiManager) context.getSystemService(
                    Context.WIFI_SERVICE);

            if (!wifi.isWifiEnabled()) {
                ip = "10.0.0.1";
            } else {
                WifiInfo info = wifi.getConnectionInfo();
                int ip_int = info.getIpAddress();
                // The int is read lowest byte first. For example, 0x0100A8C0 gives C0=192, A8=168,
                // 00=0, 01=1, which is 192.168.0.1.
                ip = (ip_int & 0xFF) + "." + ((ip_int >> 8) & 0xFF)
                        + "." + ((ip_int >> 16) & 0xFF)
                        + "." + (ip_int >> 24 & 0xFF);
            }

        } catch (Exception e) {
            ip = "10.0.0.1";
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Only a null result moves the chain on to the next source. An empty string from a lookup is
     * returned as it is.
     */
    public static String getDeviceId(Context context) {

        String deviceId = getImei(context);

        if (deviceId == null) {

            deviceId = getAndroidID(context);

            if (deviceId == null) {

                deviceId = adId;
            }

        }

        return deviceId;

    }

    /**
     * Returns null if the telephony lookup throws.
     */
    public static String getImei(Context context) {

        String deviceId = null;

        try {

            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId;

    }

    /**
     * Returns an empty string, not null, if the lookup throws. Null comes back only when Settings
     * itself returns null.
     */
    public static String getAndroidID(Context context) {

        String deviceId = "";

        try {

            deviceId = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId;

    }

    public static String getDeviceBrand(Context context) {

        return Build.BRAND;
    }

    public static String getDeviceType(Context context) {

        return Build.MODEL;
    }

    public static String getOs() {

        return Build.VERSION.RELEASE;
    }

    public static String getResolution(Context context) {

        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels; // 屏幕高度（像素）
        // Formatted as width*height in pixels, for example 1080*1920.
        return width + "*" + height;
    }

    public static String getOperator(Context context) {

        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String operator = manager.getSimOperatorName();

        return operator;
    }

    /**
     * 获取网络类型，WiFi，2G，3G,4G等
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static String getNetworkType(Context context) {

        // The result stays NONE when there is no active network, for connection types other than
        // Wi-Fi and mobile, and for mobile subtypes not listed below.
        String netType = "NONE";

        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectMgr.getActiveNetworkInfo();

        if (info != null) {

            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

                // Mobile subtypes are grouped into generations and prefixed with the SIM operator
                // name. For example, an LTE link gives the carrier name followed by 4G.
                switch (info.getSubtype()) {//移动网络状态
                    case TelephonyManager.NETWORK_TYPE_EDGE:// 2G
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = getOperator(context) + "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:// 3G
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = getOperator(context) + "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:// 4G
                        netType = getOperator(context) + "4G";
                        break;
                    default:
                        break;
                }

            }

        }

        return netType;

    }

    /**
     * 获取系统语言
     */
    public static String getSystemLanguage(Context context) {

        // Returns only the language code, such as en, without the country.
        Locale locale = context.getResources().getConfiguration().locale;

        String language = locale.getLanguage();

        return language;

    }


    /**
     * 获取唯一id
     */
    public static String getSoleId(Context context) {

        // The cached id is read first so the value stays stable across calls. A new id is
        // generated only when the cache is empty.
        String soleId = GATASpHelper.getSoleId(context);

        if (GATAStrUtil.isEmpty(soleId)) {

            String uuid = UUID.randomUUID().toString();

            String android_id = getAndroidID(context);

            // The random UUID makes each generated id unique even on the same device, and the
            // Android ID is appended before hashing with Md5Util.
            String temp = uuid + android_id;

            soleId = Md5Util.md5(temp);

            GATASpHelper.setSoleId(context, soleId);

        }

        return soleId;

    }

    /**
     * 获取User Agent
     */
    public static String getUserAgent(Context context) {

        if (context != null) {

            try {

                // Builds a WebView only to read its default user-agent string, which is then
                // base64-encoded. A null context or any exception yields null.
                WebSettings settings = new WebView(context).getSettings();

                String userAgent = settings.getUserAgentString();

                return GATAStrUtil.base64(userAgent);

            } catch (Exception e) {

                e.printStackTrace();
            }

        }
        return null;
    }

}
