/*
 * Dialog button handler that opens the system location source settings screen for result. When the
 * user returns, the result reaches the activity's onActivityResult under request code 0.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsListener implements DialogInterface.OnClickListener
{
    final LocationMapviewActivity activity;

    LocationSettingsListener(final LocationMapviewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 0);
    }
}
