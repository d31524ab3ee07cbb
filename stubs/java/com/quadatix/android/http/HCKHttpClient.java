/*
 * Stand-in for the HCK async http client (a renamed fork of android-async-http that no registry serves), as the
 * GATA SDK calls it: get/post/put run on a thread pool over HttpURLConnection. A status below 300 calls
 * onSuccess(status, body), any other status or an I/O error calls onFailure, and onFinish(url) comes last.
 */
package com.quadatix.android.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HCKHttpClient {

	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public void get(String url, RequestParams params, HCKHttpResponseHandler handler) {
		String query = params == null ? "" : params.encoded();
		send("GET", query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, handler);
	}

	public void post(String url, RequestParams params, HCKHttpResponseHandler handler) {
		send("POST", url, params, handler);
	}

	public void put(String url, RequestParams params, HCKHttpResponseHandler handler) {
		send("PUT", url, params, handler);
	}

	private void send(final String method, final String url, final RequestParams params,
			final HCKHttpResponseHandler handler) {
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod(method);
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(30000);
					if (params != null) {
						connection.setDoOutput(true);
						String boundary = UUID.randomUUID().toString();
						connection.setRequestProperty("Content-Type", params.hasFiles()
								? "multipart/form-data; boundary=" + boundary
								: "application/x-www-form-urlencoded; charset=UTF-8");
						try (OutputStream out = connection.getOutputStream()) {
							if (params.hasFiles()) {
								params.writeMultipart(out, boundary);
							} else {
								out.write(params.encoded().getBytes(StandardCharsets.UTF_8));
							}
						}
					}
					int status = connection.getResponseCode();
					String body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
					if (status < 300) {
						handler.onSuccess(status, body);
					} else {
						handler.onFailure(new IOException("HTTP " + status), body);
					}
				} catch (IOException e) {
					handler.onFailure(e, null);
				} finally {
					handler.onFinish(url);
				}
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			input.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}
}
