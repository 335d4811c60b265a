/*
 * Dialog button handler that opens the system location source settings for result. It uses request
 * code 1117, which sets this return apart from the activity's requests 10 and 11.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.DialogInterface;
import android.content.Intent;

final class NameDescSettingsListener implements DialogInterface.OnClickListener
{
    final NameDescLocationActivity activity;
    
    NameDescSettingsListener(final NameDescLocationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 1117);
    }
}
