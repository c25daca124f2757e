// Stand-in for Google sign-in: its screen answers with the account's id in the extra "accountId".
package com.google.android.gms.auth.api;

import android.content.Intent;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class Auth {
	/**
	 * A plain string, whereas the library's constant is an Api object.
	 */
	public static final Object GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
	public static final Auth GoogleSignInApi = new Auth();

	public Intent getSignInIntent(GoogleApiClient client) { return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN"); }

	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		return new GoogleSignInResult(data == null ? null : data.getStringExtra("accountId"), data == null ? "no data" : "cancelled");
	}
}
