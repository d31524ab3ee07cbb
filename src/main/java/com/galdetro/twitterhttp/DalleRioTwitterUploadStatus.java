/*
 * Posts a status text to a URL as a form-encoded body, with the given value as the Authorization
 * header, and reports the result to a listener. asyncRequestTwitterShare runs postTwitterStatus on
 * a new thread. If postTwitterStatus throws before a result is ready, the thread reports -1 with
 * the exception message. Otherwise postTwitterStatus reports the outcome itself: 0 with the
 * response body on HTTP 200, and -1 otherwise. Both paths use read to turn the response stream
 * into one string.
 */
package com.galdetro.twitterhttp;

import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class DalleRioTwitterUploadStatus {

	private final static String TAG = "DalleRioUploadStatus";

	/**
	 * An empty URL is only logged and the listener is never called.
	 */
	public static void asyncRequestTwitterShare(final String requestUrl,
			final String head, final String shareText,
			final DalleRio.IRequestUploadListener requestListener) {
		if (requestUrl.equals("")) {
			DalleRioUtil.logd(TAG, "Async request url is empty.");
			return;
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						postTwitterStatus(requestUrl, head, shareText,requestListener);
					} catch (FileNotFoundException ex) {
						DalleRioUtil.logd(TAG, "onFileNotFoundException:"
								+ ex.getMessage());
						requestListener.onComplete(-1, ex.getMessage());
						// 参数提供了一个url，这个异常提醒程序开发者说could not find object at URL。
					} catch (MalformedURLException ex) {
						DalleRioUtil.logd(TAG, "MalformedURLException:"
								+ ex.getMessage());
						requestListener.onComplete(-1, ex.getMessage());
						// 这个异常一般是表明出现了错误的URL，因此很难抛出它的具体原因。一般为字符串中指定的协议不能被识别或者被支持。
					} catch (IOException ex) {
						DalleRioUtil.logd(TAG, "IOException:" + ex.getMessage());
						requestListener.onComplete(-1, ex.getMessage());
						// 通常都是由于不能读写远程对象而导致的错误。
					}
				}
			}.start();
		}
	}

	public static String postTwitterStatus(String url, String headString,
			String shareText,
			DalleRio.IRequestUploadListener requestUploadListener)
			throws MalformedURLException, IOException {
		DalleRioUtil.logd(TAG, "POST URL: " + url);

		String result = "";
		int resultCode=0;

		final HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		// For example, shareText "hi there" is encoded as "status=hi+there", 15 bytes, and that
		// length is sent as Content-Length.
		byte[] entity = ("status=" + URLEncoder.encode(shareText, "utf-8"))
				.getBytes();

		conn.setRequestMethod("POST");
		conn.setRequestProperty("Authorization", headString);
		conn
				.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
		conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
		conn.setRequestProperty("Accept-Charset", "UTF-8");
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.connect();
		// Connection setup and writing the body sit outside the inner try, so failures here
		// propagate to the caller instead of reaching the listener from this method.
		OutputStream os = new BufferedOutputStream(conn.getOutputStream());
		os.write(entity);
		os.flush();
		try {
			int responseCode = conn.getResponseCode();
			Log.e(TAG, "response code:" + responseCode);
			if (responseCode == 200) {
				resultCode=0;
				result = read(conn.getInputStream());
			} else {
				resultCode=-1;
				result = read(conn.getErrorStream());

			}
		} catch (FileNotFoundException e) {
			Log.i(TAG, "FileNotFoundException connection responseMessage="
					+ conn.getResponseMessage());
			resultCode=-1;
			result = read(conn.getErrorStream());
		} catch (IOException e) {
			resultCode=-1;
			Log.i(TAG, "IOException connection responseMessage="
					+ conn.getResponseMessage());
			result = read(conn.getErrorStream());
		}
		
		// An empty body from either stream is turned into a failure with the message "Network
		// error", even when the status was 200.
		if(result.equals("")||result==null){
			resultCode=-1;
			result="Network error";
		}
		DalleRioUtil.logd(TAG, ":Response:" + result);
		requestUploadListener.onComplete(resultCode, result);
		return result;
	}

	@SuppressWarnings("deprecation")
	private static String read(InputStream in) throws IOException {

		// Response lines are concatenated without newlines; a null stream, as when there is no
		// error body, returns "".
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
