/*
 * Opens the system location source settings screen when a button of the dialog holding this
 * listener is pressed, whatever button it is.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final LocationMapviewEditActivity activity;

    LocationSettingsClickListener(LocationMapviewEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Started for a result with request code 0, so the map activity gets a callback when the
        // user returns from settings.
        this.activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 0);
    }
}
