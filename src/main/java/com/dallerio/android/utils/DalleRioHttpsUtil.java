/*
 * Sends a form-encoded UTF-8 POST body and returns the reply text, reading the error stream when
 * the status is 400 or above.
 */
package com.dallerio.android.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * https 表单POST，返回服务器应答的正文（出错时为错误正文）
 */
public class DalleRioHttpsUtil {

	private static final String TAG = "DalleRioHttpsUtil";

	public static String HttpsPost(String url, String body) {
		StringBuilder response = new StringBuilder();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			byte[] entity = body.getBytes("UTF-8");
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			os.write(entity);
			os.close();
			int code = conn.getResponseCode();
			DalleRioLogUtil.i(TAG, "HttpsPost response code:" + code);
			// A status below 400 reads the normal body and one of 400 or above the error body;
			// when no stream is available the result stays empty.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				// readLine drops line breaks, so a multi-line reply comes back joined into one
				// line.
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					response.append(line);
				}
				reader.close();
			}
		} catch (IOException e) {
			DalleRioExceptionUtil.handle(e);
		}
		return response.toString();
	}
}
