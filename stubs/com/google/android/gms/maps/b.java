// Stand-in for Google Maps (Play services) CameraUpdateFactory, under the name the code calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class b {
	private b() {
	}

	/** a camera update that moves to the given position */
	public static CameraUpdate a(CameraPosition position) {
		return new CameraUpdate(position);
	}
}
