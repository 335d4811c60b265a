// Stand-in for Google Maps (Play services) CameraPosition: where the map camera points.
package com.google.android.gms.maps.model;

public final class CameraPosition {
	public final LatLng target;

	public CameraPosition(LatLng target) {
		this.target = target;
	}

	/** a camera position looking at the given point */
	public static CameraPosition fromLatLng(LatLng target) {
		return new CameraPosition(target);
	}
}
