/*
 * Handler for the map's my-location button that finishes the activity. Returning false leaves the
 * map's default button behaviour in place.
 */
package com.dorlelia.bagon.activity.prizm;

final class MyLocationButtonListener implements com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener
{
    final LocationMapviewActivity activity;
    
    MyLocationButtonListener(final LocationMapviewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onMyLocationButtonClick() {
        this.activity.finish();
        return false;
    }
}
