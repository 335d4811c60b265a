/*
 * Map tap handler that hands each tapped LatLng straight to
 * LocationMapviewEditActivity.setPosition, with no filtering, so every tap on the map reaches that
 * method.
 */
package com.dorlelia.bagon.activity.setting;

import com.google.android.gms.maps.model.LatLng;

final class LocationMapClickListener 
	implements com.google.android.gms.maps.GoogleMap.OnMapClickListener 
{
	final LocationMapviewEditActivity activity;
	
	LocationMapClickListener(LocationMapviewEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onMapClick(LatLng latLng) {
    	activity.setPosition(latLng);
	}	
}
