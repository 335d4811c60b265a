// Stand-in for Play services' availability check (GooglePlayServicesUtil): the maps stand-in
// needs no services, so it is always available (0 = SUCCESS).
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return 0;
	}
}
