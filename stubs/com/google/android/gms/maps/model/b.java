// Stand-in for Google Maps (Play services) BitmapDescriptorFactory, under the name the code calls.
package com.google.android.gms.maps.model;

public final class b {
	private b() {
	}

	/** the default marker icon */
	public static BitmapDescriptor a() {
		return new BitmapDescriptor();
	}
}
