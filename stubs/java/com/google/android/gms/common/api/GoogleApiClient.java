/*
 * Stand-in for Google Play services' GoogleApiClient (play-services-base before 12): connect() asks the device's
 * Play Games account service (standin.PlayGames) to sign its player in, then reports onConnected or
 * onConnectionFailed to the registered callbacks on the main thread, as the real client does.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.PlayGames;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
		private final Set<Api> apis = new LinkedHashSet<Api>();
		private final Set<Scope> scopes = new LinkedHashSet<Scope>();

		/**
		 * The context is ignored in this stub, while the library's builder keeps it for
		 * connecting.
		 */
		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			callbacks.add(listener);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public Builder addScope(Scope scope) {
			scopes.add(scope);
			return this;
		}

		/**
		 * There is no check here that an API was added, whereas the library's build() throws
		 * IllegalArgumentException if addApi was never called.
		 */
		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Builder builder;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean connecting;
	private boolean connected;

	private GoogleApiClient(Builder builder) {
		this.builder = builder;
	}

	public void connect() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!connecting) {
					return;
				}
				connecting = false;
				ConnectionResult refusal = PlayGames.connect(GoogleApiClient.this);
				if (refusal == null) {
					connected = true;
					for (ConnectionCallbacks callback : new ArrayList<ConnectionCallbacks>(builder.callbacks)) {
						callback.onConnected(null);
					}
				} else {
					for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(builder.failedListeners)) {
						listener.onConnectionFailed(refusal);
					}
				}
			}
		});
	}

	public void disconnect() {
		connecting = false;
		connected = false;
		PlayGames.disconnect(this);
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean hasConnectedApi(Api api) {
		return connected && builder.apis.contains(api);
	}
}
