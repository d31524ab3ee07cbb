/*
 * Sends a bitmap and a status text to a URL as one multipart/form-data POST, with the given value
 * as the Authorization header. asyncRequestUpload runs uploadBitmap on a new thread. uploadBitmap
 * writes a "status" text part and a "media[]" file part holding the bitmap as JPEG, then reads the
 * response body with read. It reports a code and a message to the listener: 0 with the body on
 * HTTP 200, and -1 with the error body, the exception message or "bitmap file is null" otherwise.
 */
package com.galdetro.twitterhttp;

import android.graphics.Bitmap;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DalleRioTwitterUploadBitmapFile {

	private final static String TAG = "DalleRioTwitterUploadBitmapFile";

	/**
	 * Returns at once and reports through the listener; an empty URL is only logged, so in that
	 * case the listener is not called at all.
	 */
	public static void asyncRequestUpload(final String requestUrl,
			final String head, final String status, final Bitmap bitmap,
			final String fileName,
			final DalleRio.IRequestUploadListener requestListener) {
		if (requestUrl.equals("")) {
			DalleRioUtil.logd(TAG, "Async request url is empty.");
			return;
		} else {
			new Thread() {
				@Override
				public void run() {
					uploadBitmap(requestUrl, head, status, bitmap, fileName,
							requestListener);
				}
			}.start();
		}
	}

	/**
	 * The listener is called once after the try/catch in every path that reaches it, and the same
	 * message is also returned to a synchronous caller.
	 */
	public static String uploadBitmap(String requestUrl, String head,
			String status, Bitmap bitmap, String fileName,
			DalleRio.IRequestUploadListener iRequestUploadListener) {
		int res_Code;
		String result_Msg;

		DalleRioLogUtil.i(TAG, "sendFile begin");

		String PREFIX = "--", LINEND = "\r\n";
		String MULTIPART_FROM_DATA = "multipart/form-data";
		String CHARSET = "utf-8";
		// The connection timeouts take milliseconds, so 10 * 10000 = 100000 ms allows up to 100
		// seconds each for connect and read.
		int TIME_OUT = 10 * 10000; // 超时时间
		// This token must appear unchanged both in the Content-Type header and in every part
		// delimiter written below, or the server cannot split the parts.
		String BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f"; // 内容分割符

		try {
			URL url = new URL(requestUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Charset", CHARSET); // 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";"
					+ "boundary=" + BOUNDARY);
			conn.setRequestProperty("Authorization", head);

			/**
			 * 当文件不为空的时候执行上传
			 */
			if (bitmap != null) {

				/**
				 * 文本框内容
				 */
				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());
				// The first part is "--" + boundary, CRLF, the disposition line, a blank line, the
				// status text, and a closing CRLF.
				StringBuffer sbStatus = new StringBuffer();
				sbStatus.append(PREFIX);
				sbStatus.append(BOUNDARY);
				sbStatus.append(LINEND);
				sbStatus.append("Content-Disposition: form-data; "
						+ "name=\"status\"" + LINEND);
				sbStatus.append(LINEND);
				sbStatus.append(status);
				sbStatus.append(LINEND);

				dos.write(sbStatus.toString().getBytes());

				StringBuffer sb = new StringBuffer();
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINEND);
				// The file part carries the caller's fileName under the field name "media[]"; a
				// blank line follows its headers, and then the raw bytes.
				sb.append("Content-Disposition: form-data; "
						+ "name=\"media[]\"; filename=\""
						+ fileName
						+ "\"" + LINEND);
				sb.append("Content-Type: application/octet-stream; charset="
						+ CHARSET + LINEND);
				sb.append(LINEND);
				dos.write(sb.toString().getBytes());

				InputStream is;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The whole image is JPEG-encoded at quality 100 into memory before any of it is
				// sent, so a large bitmap is held twice while streaming.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				is = new ByteArrayInputStream(baos.toByteArray());

				byte[] bytes = new byte[1024];
				int len = 0;
				// Copies the encoded bytes to the request in chunks of up to 1024 bytes until read
				// returns -1.
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
				}
				is.close();
				dos.write(LINEND.getBytes());
				// The CRLF written just before this ends the file data, and "--" + boundary + "--"
				// marks the end of the whole multipart body.
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND)
						.getBytes();
				dos.write(end_data);
				dos.flush();
				/**
				 * 获取响应码 200=成功 当响应成功，获取响应的流
				 */
				int res = conn.getResponseCode();
				String response;
				Log.e(TAG, "response code:" + res);
				// Only 200 counts as success; any other status, including other 2xx codes, gives
				// -1 and the body of the error stream.
				if (res == 200) {
					Log.e(TAG, "request success");
					res_Code = 0;
					response = read(conn.getInputStream());

				} else {
					Log.e(TAG, conn.getResponseMessage());
					res_Code = -1;
					response = read(conn.getErrorStream());

				}
				Log.e(TAG, "result : " + response);
				result_Msg = response;

			} else {
				res_Code = -1;
				result_Msg = "bitmap file is null";
				DalleRioLogUtil.i(TAG, "file is NULL");
			}
		} catch (Exception e) {
			res_Code = -1;
			result_Msg = e.getMessage();
			e.printStackTrace();
		}
		iRequestUploadListener.onComplete(res_Code, result_Msg);
		return result_Msg;
	}

	/**
	 * 读取服务端返回的结果
	 * 
	 * @throws java.io.IOException
	 */
	@SuppressWarnings("deprecation")
	private static String read(InputStream in) throws IOException {

		// Lines are joined with no separator, so line breaks in the response are dropped; a null
		// stream yields an empty string.
		if (in != null) {

			StringBuilder sb = new StringBuilder();
			BufferedReader r = new BufferedReader(new InputStreamReader(in),
					1024);

			for (String line = r.readLine(); line != null; line = r.readLine()) {
				sb.append(line);
			}

			in.close();

			return sb.toString();

		}
		return "";

	}

}
