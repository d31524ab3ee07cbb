/*
 * Sends a Google Play purchase (item, package name and purchase token) to the game's verify
 * endpoint with an asynchronous POST. The server response is only logged, and nothing is returned
 * to the caller.
 */
package com.dallerio.android.googleinapp.googleverify;

import android.os.Bundle;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class DalleRioGooglePurchaseVerify {
	private static String TAG = DalleRioGooglePurchaseVerify.class.getSimpleName();

	/**
	 * A static method that shares the class name. It returns at once, before the request
	 * completes.
	 */
	public static void DalleRioGooglePurchaseVerify(String item, String package_name, String token) {
		Bundle params = new Bundle();
		params.putString("item", item);
		params.putString("package_name", package_name);
		params.putString("token", token);

		// The endpoint path is `Google_Verify/<GAME_ID>?`, with the parameters sent in the POST
		// body. The three exception callbacks are empty, so a failed request leaves no trace.
		DalleRio.asyncRequest(DalleRio.Google_Verify + "/" + DalleRio.GAME_ID + "?", params, "POST",
				new DalleRio.IRequestListener() {
					@Override
					public void onMalformedURLException(MalformedURLException ex) {

					}

					@Override
					public void onIOException(IOException ex) {

					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {

					}

					@Override
					public void onComplete(String response) {
						DalleRioLogUtil.i(TAG, response);
					}

				});

	}
}
