/*
 * Handles the map's my-location button by finishing LocationMapviewEditActivity; returning false
 * tells the map not to consume the tap, so its default my-location behaviour still runs.
 */
package com.dorlelia.bagon.activity.setting;

final class LocationMapBackListener 
	implements com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener
{
	final LocationMapviewEditActivity activity;
	
	LocationMapBackListener(LocationMapviewEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onMyLocationButtonClick() {
		activity.finish();
		return false;
	}	
}
