/*
 * Click handler that opens LocationMapviewActivity for result under request code 11. It passes the
 * activity's current latitude and longitude strings as the "lat" and "lng" extras.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Intent;
import android.view.View;

final class NameDescMapListener implements View.OnClickListener
{
    final NameDescLocationActivity activity;
    
    NameDescMapListener(final NameDescLocationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(this.activity, LocationMapviewActivity.class);
        intent.putExtra("lat", this.activity.latitude);
        intent.putExtra("lng", this.activity.longitude);
        this.activity.startActivityForResult(intent, 11);
    }
}
