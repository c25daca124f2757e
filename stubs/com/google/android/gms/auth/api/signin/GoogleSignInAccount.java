// Stand-in for Google sign-in's account.
package com.google.android.gms.auth.api.signin;

/**
 * Holds only an id, unlike the library's account.
 */
public class GoogleSignInAccount {
	private final String mId;

	GoogleSignInAccount(String id) { mId = id; }
	public String getId() { return mId; }
}
