/*
 * Receives my-location updates from the map and stores each new fix in currentLocation whatever
 * the checkbox state; only while myLocationCheckBox is checked does it also clear the map and call
 * setPosition with that fix's latitude and longitude.
 */
package com.dorlelia.bagon.activity.setting;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

final class LocationUpdateListener 
	implements com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener
{
	final LocationMapviewEditActivity activity;
	
	LocationUpdateListener(LocationMapviewEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onMyLocationChange(Location mylocation) {
		activity.currentLocation = mylocation;
		if (activity.myLocationCheckBox.isChecked()) {
			activity.map.clear();
			activity.setPosition(new LatLng(mylocation.getLatitude(), 
					mylocation.getLongitude()));			 
		}
	}
}
