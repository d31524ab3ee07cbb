/*
 * Static helpers used across the SDK: device and network facts read from Android system services,
 * MD5 hex signing, form encoding, a blocking HTTP GET/POST that returns the body as UTF-8 text,
 * random strings, dp-to-pixel conversion, package metadata and formatted time strings. openUrl
 * builds its query with encodeUrl and reads the reply through read. Most device getters log
 * failures through logd and return null or an empty string instead of throwing. Only constants are
 * shared, and openUrl blocks on the network, so on Android it must be called off the main thread.
 */
package com.dallerio.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 公共工具类（设备信息、网络请求、签名）
 */
public class DalleRioUtil {

	private static final String TAG = "DalleRioUtil";
	/**
	 * Applied to both the connect and the read timeout in openUrl, in milliseconds, so each wait
	 * is limited to 30 seconds.
	 */
	private static final int TIMEOUT = 30 * 1000;
	/**
	 * Alphabet for randomString: 26 lowercase, 26 uppercase and 10 digits, so each generated
	 * character is one of 62 choices.
	 */
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	/**
	 * 设备号（IMEI），无权限时返回null
	 */
	public static String getLocalDeviceId(Context context) {
		// A missing phone permission or telephony service is logged and turned into null; callers
		// test for null to fall back to another identifier.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (Exception e) {
			logd(TAG, "getLocalDeviceId:" + e.getMessage());
			return null;
		}
	}

	/**
	 * Wi-Fi interface MAC; any exception gives an empty string, unlike getLocalDeviceId, which
	 * gives null.
	 */
	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			logd(TAG, "getLocalMacAddress:" + e.getMessage());
			return "";
		}
	}

	/**
	 * Unlike the other getters, nothing is caught here, so a failure propagates to the caller.
	 */
	public static String getLocalAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getLocalIpAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			int ip = wifi.getConnectionInfo().getIpAddress();
			return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
		} catch (Exception e) {
			logd(TAG, "getLocalIpAddress:" + e.getMessage());
			return "";
		}
	}

	/**
	 * 运营商（MCC+MNC）
	 */
	public static String getLocalSimOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSimOperator();
		} catch (Exception e) {
			logd(TAG, "getLocalSimOperator:" + e.getMessage());
			return "";
		}
	}

	/**
	 * 网络类型名（WIFI、MOBILE）
	 */
	public static String getLocalNetwordTypeName(Context context) {
		// No active network gives an empty string rather than null.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	public static String md5(String source) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Hashes the UTF-8 bytes; a null source throws NullPointerException, which is not
			// caught.
			byte[] bytes = digest.digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xFF turns the signed byte into 0..255 so %02x always prints two lowercase
				// hex digits: -1 becomes ff and 5 becomes 05, giving a 32-character result.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown unchecked because MD5 and UTF-8 are required on
			// every Java platform.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static JSONObject parseJson(String response) throws JSONException {
		return new JSONObject(response);
	}

	public static void logd(String tag, String msg) {
		// String.valueOf makes a null message log as the word null.
		Log.d(tag, String.valueOf(msg));
	}

	/**
	 * 参数编码为 k1=v1&k2=v2
	 */
	public static String encodeUrl(Bundle parameters) {
		// A null bundle yields an empty query, which openUrl treats as having no parameters.
		if (parameters == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Pairs follow the bundle's key-set order; each key and value is form-encoded, so "a b"
		// becomes a+b, and a null value is sent as an empty value (key=).
		for (String key : parameters.keySet()) {
			Object value = parameters.get(key);
			// The separator goes before every pair except the first, so there is no leading or
			// trailing &.
			if (sb.length() > 0) {
				sb.append("&");
			}
			try {
				sb.append(URLEncoder.encode(key, "UTF-8")).append("=")
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	/**
	 * 发送http请求，返回响应内容
	 *
	 * @param url
	 * @param method
	 *            GET 参数拼在url后；POST 以表单提交
	 * @param params
	 * @param file
	 *            调用方均传""
	 */
	public static String openUrl(String url, String method, Bundle params, String file)
			throws FileNotFoundException, MalformedURLException, IOException, TimeoutException {
		String query = encodeUrl(params);
		if ("GET".equalsIgnoreCase(method) && query.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		logd(TAG, method + " URL: " + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			// Any method text other than GET, in any case, is sent as POST with the query as a
			// form body.
			if (!"GET".equalsIgnoreCase(method)) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				// The body is written before getInputStream sends the request; an empty query
				// still posts an empty body.
				os.write(query.getBytes("UTF-8"));
				os.flush();
				os.close();
			}
			// HttpURLConnection throws from getInputStream for HTTP error statuses, so only
			// successful bodies are returned and errors propagate as IOException.
			return read(conn.getInputStream());
		} finally {
			// Runs whether reading succeeds or throws, releasing the connection.
			conn.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Buffers the whole body in 1 KB chunks and decodes it as UTF-8 only at the end, so a
		// multibyte character split across two chunks still decodes correctly.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}

	public static String randomString(int length) {
		// A new Random each call; a length of 0 or less yields an empty string.
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to nearest: 3 dp at density
		// 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * AndroidManifest 中 meta-data 的整数值，没有时为0
	 */
	public static int getApplicationMetaData(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Bundle.getInt also returns 0 for a missing key or a non-int value, so 0 covers those
			// cases as well.
			return ai.metaData == null ? 0 : ai.metaData.getInt(key);
		} catch (PackageManager.NameNotFoundException e) {
			logd(TAG, "getApplicationMetaData:" + e.getMessage());
			return 0;
		}
	}

	public static int getVersionCode(Context context) {
		try {
			// 0 means the package could not be found.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			logd(TAG, "getVersionCode:" + e.getMessage());
			return 0;
		}
	}

	public static String getApplicationName(Context context) {
		PackageManager pm = context.getPackageManager();
		return pm.getApplicationLabel(context.getApplicationInfo()).toString();
	}

	/**
	 * 当前年月（月支付累计用）
	 */
	public static String gaeaCurrentDate() {
		// Year and month only (yyyy-MM); Locale.US keeps the digits ASCII whatever the device
		// locale.
		return new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
	}

	public static String getNowTime() {
		// Formatted in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
