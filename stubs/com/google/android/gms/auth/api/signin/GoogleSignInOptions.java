// Stand-in for Google sign-in's options.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

	public static class Builder {
		public Builder(GoogleSignInOptions options) {}
		/**
		 * Always the shared default, whereas the library builds options from the requested
		 * settings.
		 */
		public GoogleSignInOptions build() { return DEFAULT_SIGN_IN; }
	}
}
