/*
 * Opens the settings screen for a tapped component row, passing the component and device ids as
 * strings and waiting for a result under request code 1001.
 */
package com.dorlelia.bagon.portable;

import android.content.Intent;
import android.view.View;

import com.dorlelia.haf.core.Component;

final class ComponentClickListener implements View.OnClickListener {
    final PoDeviceSettingActivity activity;

    ComponentClickListener(PoDeviceSettingActivity owner) {
        activity = owner;
    }

    @Override
    public final void onClick(View v) {
        // Each clickable row must carry its Component as the view tag, since the tag is cast
        // directly.
        Component c = (Component)v.getTag();
        Intent i = new Intent(activity, PoDeviceComponentSettingActivity.class);
        i.putExtra("component_id", c.getId() + "");
        i.putExtra("device_id", activity.device.getId() + "");
        activity.startActivityForResult(i, 1001);
    }
}
