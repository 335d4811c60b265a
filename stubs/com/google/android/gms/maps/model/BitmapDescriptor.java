// Stand-in for Google Maps (Play services): a marker icon; only the default marker is used.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
