/*
 * Click handler that starts SearchLocationAddressActivity for result under request code 12,
 * passing the map activity's latitude and longitude as "lat" and "lng". The
 * overridePendingTransition(0, 0) call right after the start turns off the opening animation.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Intent;
import android.view.View;

final class SearchLocationClickListener implements View.OnClickListener
{
    final LocationMapviewActivity activity;
    
    SearchLocationClickListener(final LocationMapviewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(this.activity, SearchLocationAddressActivity.class);
        intent.putExtra("lat", this.activity.latitude);
        intent.putExtra("lng", this.activity.longitude);
        this.activity.startActivityForResult(intent, 12);
        this.activity.overridePendingTransition(0, 0);
    }
}
