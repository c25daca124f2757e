// Stand-in for Google Play services' GoogleApiAvailability.
package com.google.android.gms.common;

import android.app.*;

public class GoogleApiAvailability {
	public static GoogleApiAvailability getInstance() { return new GoogleApiAvailability(); }

	public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
		// requestCode is ignored, and the library's dialog also offers to resolve the error.
		return new AlertDialog.Builder(activity).setMessage("Play services error " + errorCode).create();
	}
}
