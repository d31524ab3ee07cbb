/*
 * Wraps DalleRio.asyncRequest so callers receive the reply already split by DalleRioResponse into
 * code, message and data, while the three exception callbacks are passed through unchanged. The
 * listener is invoked without a null check, so it must not be null.
 */
package com.dallerio.android.asyncRequest;

import android.os.Bundle;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioResponse;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 异步请求，返回按 {code, message, data} 解析后回调
 */
public class DalleRioAsyncRequest {

	public static void asyncRequest(String requestUrl, Bundle parameters, String httpMethod,
			final DalleRio.IcnRequestListener listener) {
		DalleRio.asyncRequest(requestUrl, parameters, httpMethod, new DalleRio.IRequestListener() {
			@Override
			public void onComplete(String response) {
				DalleRioResponse result = new DalleRioResponse(response);
				listener.onComplete(result.getCode(), result.getMessage(), result.getData());
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				listener.onFileNotFoundException(e);
			}

			@Override
			public void onIOException(IOException e) {
				listener.onIOException(e);
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				listener.onMalformedURLException(e);
			}
		});
	}
}
