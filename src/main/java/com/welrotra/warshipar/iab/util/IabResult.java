/*
 * Pairs a store response code with a label. Only code 0 is success, and toString gives, for
 * example, "Inventory query (response: 0)".
 */
package com.welrotra.warshipar.iab.util;

public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() { return mResponse == 0; }
	public boolean isFailure() { return !isSuccess(); }
	public String toString() { return mMessage + " (response: " + mResponse + ")"; }
}
