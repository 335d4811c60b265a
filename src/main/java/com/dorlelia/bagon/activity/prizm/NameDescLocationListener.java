/*
 * My-location listener for NameDescLocationActivity. While the activity's locating flag is set, it
 * calls stopLocating and then hands the fix to applyLocation.
 */
package com.dorlelia.bagon.activity.prizm;

import android.location.Location;

final class NameDescLocationListener implements com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener
{
    final NameDescLocationActivity activity;
    
    NameDescLocationListener(final NameDescLocationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onMyLocationChange(final Location location) {
        // Fixes that arrive while locating is false are ignored.
        if (this.activity.locating) {
            NameDescLocationActivity.stopLocating(this.activity);
            NameDescLocationActivity.applyLocation(this.activity, location);
        }
    }
}
