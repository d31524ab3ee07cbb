/*
 * Uploads a bitmap asynchronously by delegating to the Twitter multipart upload helper with the
 * logged-in token and user id, then passes only the server's reply text to the caller.
 */
package com.dallerio.android.webview.webpersoncenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.dallerio.android.DalleRio;
import com.galdetro.twitterhttp.DalleRioTwitterUploadBitmapFile;

/**
 * 个人中心异步上传图片（multipart，与twitter上传同一实现），回调服务器返回内容
 */
public class DalleRioUploadBitmapFile {

	public static void asyncRequestUpload(Context context, String requestUrl, Bitmap bitmap, String fileName,
			final DalleRio.IRequestUploadFbListener listener) {
		DalleRioTwitterUploadBitmapFile.asyncRequestUpload(requestUrl, DalleRio.LOGIN_AUTH_TOKEN,
				DalleRio.LOGIN_AUTH_USERID, bitmap, fileName, new DalleRio.IRequestUploadListener() {
					@Override
					public void onComplete(int code, String message) {
						// The status code is dropped, so the listener sees only the message even
						// on failure.
						listener.onComplete(message);
					}
				});
	}
}
