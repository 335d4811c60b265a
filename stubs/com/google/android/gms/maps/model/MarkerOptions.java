// Stand-in for Google Maps (Play services) MarkerOptions: icon, position, title and snippet.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	BitmapDescriptor icon;
	LatLng position;
	String title;
	String snippet;

	public MarkerOptions a(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions a(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions a(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions b(String snippet) {
		this.snippet = snippet;
		return this;
	}
}
