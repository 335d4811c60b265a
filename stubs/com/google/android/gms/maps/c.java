// Stand-in for Google Maps (Play services) GoogleMap, under the name the code calls: holds the
// markers, the camera and the listeners; the my-location layer reads the device's last known fix.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class c {
	private final Context context;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final j uiSettings = new j();
	private CameraPosition cameraPosition;
	private boolean myLocationEnabled;
	private g clickListener;
	private h myLocationButtonListener;
	private i myLocationListener;

	c(Context context) {
		this.context = context;
	}

	/** adds a marker */
	public Marker a(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/** moves the camera at once */
	public void a(CameraUpdate update) {
		cameraPosition = update.position;
	}

	/** moves the camera (animated on a real map) */
	public void b(CameraUpdate update) {
		cameraPosition = update.position;
	}

	/** removes all markers */
	public void b() {
		markers.clear();
	}

	/** turns the my-location layer on */
	public void c() {
		myLocationEnabled = true;
	}

	/** the current location while the my-location layer is on, else null */
	public Location d() {
		if (!myLocationEnabled || context == null) return null;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) return null;
		Location best = null;
		for (String provider : manager.getProviders(true)) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
			} catch (SecurityException e) {
				// no location permission: no fix
			}
		}
		return best;
	}

	public j e() {
		return uiSettings;
	}

	public void a(g listener) {
		clickListener = listener;
	}

	public void a(h listener) {
		myLocationButtonListener = listener;
	}

	public void a(i listener) {
		myLocationListener = listener;
	}
}
