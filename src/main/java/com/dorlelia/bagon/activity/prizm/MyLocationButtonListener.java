package com.dorlelia.bagon.activity.prizm;

/**
 * My-location button callback that closes the activity.
 */
final class MyLocationButtonListener implements com.google.android.gms.maps.h
{
    final LocationMapviewActivity activity;
    
    MyLocationButtonListener(final LocationMapviewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean a() {
        this.activity.finish();
        // Returning false lets the map keep its default my-location behaviour.
        return false;
    }
}
