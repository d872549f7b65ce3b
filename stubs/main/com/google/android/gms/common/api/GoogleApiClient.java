package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' GoogleApiClient (play-services-games is on no registry), under
 * the shortened member names the code calls: a/b for the Builder's add and build, b() connect,
 * c() disconnect, d() isConnected. There is no Play Games account here: connect signs in locally
 * at once and reports onConnected; disconnect signs out.
 */
public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private ConnectionCallbacks callbacks;

		public Builder(Context context) {
		}

		/** addConnectionCallbacks */
		public Builder a(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		/** addOnConnectionFailedListener; the local sign-in never fails. */
		public Builder a(OnConnectionFailedListener listener) {
			return this;
		}

		/** addApi */
		public Builder a(Api api) {
			return this;
		}

		/** addScope */
		public Builder a(Scope scope) {
			return this;
		}

		/** build */
		public GoogleApiClient b() {
			// Builds with no Api added, where the real build() throws IllegalArgumentException.
			return new GoogleApiClient(callbacks);
		}
	}

	private final ConnectionCallbacks callbacks;
	private volatile boolean connected;

	GoogleApiClient(ConnectionCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	/** connect */
	public void b() {
		if (!connected) {
			connected = true;
			Log.i("PlayGames", "signed in");
			if (callbacks != null)
				callbacks.onConnected(null);
		}
	}

	/** disconnect */
	public void c() {
		if (connected)
			Log.i("PlayGames", "disconnected");
		connected = false;
	}

	/** isConnected */
	public boolean d() {
		return connected;
	}
}
