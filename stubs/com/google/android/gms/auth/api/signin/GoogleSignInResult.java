// Stand-in for Google sign-in's result.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
	private final GoogleSignInAccount mAccount;
	private final String mStatus;

	public GoogleSignInResult(String accountId, String status) {
		mAccount = accountId == null ? null : new GoogleSignInAccount(accountId);
		mStatus = status;
	}

	/**
	 * Success here means an account exists, whereas the library checks its Status.
	 */
	public boolean isSuccess() { return mAccount != null; }
	public GoogleSignInAccount getSignInAccount() { return mAccount; }
	public String getStatus() { return mStatus; }
}
