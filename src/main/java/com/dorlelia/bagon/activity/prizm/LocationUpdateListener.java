/*
 * Map my-location listener that stores each new fix in the activity's currentLocation. When the
 * my-location checkbox is checked, it also requests a camera move and passes the fix's coordinates
 * to selectLocation, the same call a map tap makes.
 */
package com.dorlelia.bagon.activity.prizm;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

final class LocationUpdateListener implements com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener
{
    final LocationMapviewActivity activity;
    
    LocationUpdateListener(final LocationMapviewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onMyLocationChange(final Location currentLocation) {
        // The fix is stored even when the checkbox is unchecked, so the latest location is kept
        // either way.
        this.activity.currentLocation = currentLocation;
        if (this.activity.myLocationCheckBox.isChecked()) {
            LocationMapviewActivity.requestCameraMove(this.activity);
            LocationMapviewActivity.selectLocation(this.activity, new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        }
    }
}
