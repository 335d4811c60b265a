/*
 * Map click listener that passes the tapped LatLng unchanged to
 * LocationMapviewActivity.selectLocation, the same entry point LocationUpdateListener uses for a
 * tracked fix.
 */
package com.dorlelia.bagon.activity.prizm;

import com.google.android.gms.maps.model.LatLng;

final class MapClickListener implements com.google.android.gms.maps.GoogleMap.OnMapClickListener
{
    final LocationMapviewActivity activity;
    
    MapClickListener(final LocationMapviewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onMapClick(final LatLng latLng) {
        LocationMapviewActivity.selectLocation(this.activity, latLng);
    }
}
