// Stand-in for the unserved Nest API library's sign-in: launchAuthFlow opens its sign-in screen
// (NestSignInActivity), where the account holder signs in to the Nest service and the service hands
// out an access token; the screen's result carries it, read with hasAccessToken and getAccessToken.
// The setting haf.nest.url points it at the Nest service (tests: the loopback stand-in).
package com.nestapi.lib;

import android.app.Activity;
import android.content.Intent;

import com.nestapi.lib.API.AccessToken;

public final class AuthManager {
	static final String TOKEN = "access_token";
	static final String EXPIRES_IN = "expires_in";

	private AuthManager() {
	}

	public static void launchAuthFlow(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, NestSignInActivity.class), requestCode);
	}

	public static boolean hasAccessToken(Intent data) {
		return data != null && data.getStringExtra(TOKEN) != null;
	}

	public static AccessToken getAccessToken(Intent data) {
		return new AccessToken(data.getStringExtra(TOKEN), data.getLongExtra(EXPIRES_IN, 0));
	}

	static String serviceUrl() {
		return System.getProperty("haf.nest.url", "https://api.home.nest.com");
	}
}
