/*
 * Opens DeviceHueInclusionActivity from the Hue list screen when its add control is clicked, as a
 * plain start with no result expected.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

final class HueAddClickListener implements View.OnClickListener
{
    final DeviceHueListActivity activity;

    HueAddClickListener(DeviceHueListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(this.activity, DeviceHueInclusionActivity.class);
        this.activity.startActivity(intent);
    }
}
