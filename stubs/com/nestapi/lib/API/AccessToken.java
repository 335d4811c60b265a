// Stand-in for the unserved Nest API library's AccessToken: the OAuth token the Nest
// authorization returns and how long it stays valid.
package com.nestapi.lib.API;

public final class AccessToken {
	private final String token;
	private final long expiresIn;

	public AccessToken(String token, long expiresIn) {
		this.token = token;
		this.expiresIn = expiresIn;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresIn() {
		return expiresIn;
	}
}
