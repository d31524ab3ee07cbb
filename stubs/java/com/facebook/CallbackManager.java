/*
 * Stand-in for the Facebook Android SDK's com.facebook.CallbackManager: hands an activity result
 * to the callback registered for its request code.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	interface ResultCallback {
		boolean onActivityResult(int resultCode, Intent data);
	}

	final class Factory {

		private Factory() {
		}

		public static CallbackManager create() {
			return new Impl();
		}
	}

	final class Impl implements CallbackManager {
		private final Map<Integer, ResultCallback> callbacks = new HashMap<Integer, ResultCallback>();

		public void registerCallback(int requestCode, ResultCallback callback) {
			callbacks.put(requestCode, callback);
		}

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			// A code with no registered callback gives false here; the SDK's own manager tries its
			// static callbacks first.
			ResultCallback callback = callbacks.get(requestCode);
			return callback != null && callback.onActivityResult(resultCode, data);
		}
	}
}
