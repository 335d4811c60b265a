// Stand-in for Google Maps (Play services) BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	/** the default marker icon */
	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor();
	}
}
