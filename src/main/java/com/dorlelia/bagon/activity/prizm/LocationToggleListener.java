/*
 * Click handler that flips the my-location checkbox, refreshes its icon, then calls
 * toggleMyLocation.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class LocationToggleListener implements View.OnClickListener
{
    final LocationMapviewActivity activity;
    
    LocationToggleListener(final LocationMapviewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // The checkbox flips before the icon refresh and the toggleMyLocation call run.
        this.activity.myLocationCheckBox.toggle();
        this.activity.refreshCheckIcon();
        LocationMapviewActivity.toggleMyLocation(this.activity);
    }
}
