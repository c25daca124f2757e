// Stand-in for Google Play services' GoogleApiClient.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener { void onConnectionFailed(ConnectionResult result); }

	private ConnectionCallbacks mCallbacks;
	private boolean mConnected;

	public void connect() {
		mConnected = true;
		// Runs onConnected at once, unlike the library, which connects asynchronously.
		mCallbacks.onConnected(null);
	}

	public void disconnect() { mConnected = false; }
	public boolean isConnected() { return mConnected; }

	public static class Builder {
		private final GoogleApiClient mClient = new GoogleApiClient();

		public Builder(Context context) {}
		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) { mClient.mCallbacks = callbacks; return this; }
		/**
		 * Dropped, so connection failures are never reported.
		 */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) { return this; }
		public Builder addApi(Object api, Object options) { return this; }
		public GoogleApiClient build() { return mClient; }
	}
}
