// Stand-in for Google Maps (Play services) Marker: a marker added to the map.
package com.google.android.gms.maps.model;

public final class Marker {
	private final MarkerOptions options;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	/** shows the marker's info window (title and snippet) */
	public void showInfoWindow() {
		infoWindowShown = true;
	}
}
