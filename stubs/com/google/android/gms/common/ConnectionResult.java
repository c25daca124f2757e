// Stand-in for Google Play services' ConnectionResult.
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult {
	private final int mErrorCode;
	private final PendingIntent mResolution;

	public ConnectionResult(int errorCode, PendingIntent resolution) { mErrorCode = errorCode; mResolution = resolution; }
	/**
	 * The library also requires a nonzero error code.
	 */
	public boolean hasResolution() { return mResolution != null; }
	public int getErrorCode() { return mErrorCode; }
}
