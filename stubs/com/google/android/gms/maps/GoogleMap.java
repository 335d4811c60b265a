// Stand-in for Google Maps (Play services) GoogleMap: holds the markers, the camera and the
// listeners (their interfaces nested in it, as in the library); the my-location layer reads the
// device's last known fix.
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

public final class GoogleMap {
	private final Context context;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition cameraPosition;
	private boolean myLocationEnabled;
	private OnMapClickListener clickListener;
	private OnMyLocationButtonClickListener myLocationButtonListener;
	private OnMyLocationChangeListener myLocationListener;

	GoogleMap(Context context) {
		this.context = context;
	}

	/** adds a marker */
	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/** moves the camera at once */
	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	/** moves the camera (animated on a real map) */
	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	/** removes all markers */
	public void clear() {
		markers.clear();
	}

	/** turns the my-location layer on or off */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	/** the current location while the my-location layer is on, else null */
	public Location getMyLocation() {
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

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
		myLocationButtonListener = listener;
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		myLocationListener = listener;
	}

	// Stand-in for Google Maps (Play services) OnMapClickListener.
	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	// Stand-in for Google Maps (Play services) OnMyLocationButtonClickListener.
	public interface OnMyLocationButtonClickListener {
		/** true when the click is consumed */
		boolean onMyLocationButtonClick();
	}

	// Stand-in for Google Maps (Play services) OnMyLocationChangeListener.
	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}
}
