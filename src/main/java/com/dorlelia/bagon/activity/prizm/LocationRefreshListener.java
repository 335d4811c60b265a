/*
 * Click handler that refreshes the my-location check icon and calls toggleMyLocation, without
 * flipping the checkbox as LocationToggleListener does.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class LocationRefreshListener implements View.OnClickListener
{
    final LocationMapviewActivity activity;
    
    LocationRefreshListener(final LocationMapviewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.refreshCheckIcon();
        LocationMapviewActivity.toggleMyLocation(this.activity);
    }
}
