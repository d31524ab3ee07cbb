/*
 * Stand-in for the HCK async http client's request parameters (a renamed fork of android-async-http that no
 * registry serves), as the GATA SDK calls it: string fields and files, sent url-encoded or as multipart/form-data.
 */
package com.quadatix.android.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	private final Map<String, String> strings = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			strings.put(key, value);
		}
	}

	/**
	 * A directory is refused here as well as a missing file; in android-async-http only a missing
	 * file is refused, and a null key there keeps the file out of the params, while here it is
	 * stored.
	 */
	public void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		files.put(key, file);
	}

	boolean hasFiles() {
		return !files.isEmpty();
	}

	String encoded() {
		StringBuilder out = new StringBuilder();
		for (Map.Entry<String, String> entry : strings.entrySet()) {
			if (out.length() > 0) {
				out.append('&');
			}
			out.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
		}
		return out.toString();
	}

	void writeMultipart(OutputStream out, String boundary) throws IOException {
		for (Map.Entry<String, String> entry : strings.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		for (Map.Entry<String, File> entry : files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"; filename=\"" + entry.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(Files.readAllBytes(entry.getValue().toPath()));
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
	}
}
