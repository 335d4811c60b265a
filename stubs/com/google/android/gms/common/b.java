// Stand-in for Play services' availability check (GooglePlayServicesUtil), under the name the
// code calls: the maps stand-in needs no services, so it is always available (0 = SUCCESS).
package com.google.android.gms.common;

import android.content.Context;

public final class b {
	private b() {
	}

	public static int a(Context context) {
		return 0;
	}
}
