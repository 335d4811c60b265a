/*
 * Click handler that opens the door lock access code input screen in the "mgmt" theme for the
 * component stored in the clicked view's tag. It waits for a result under request code 1003.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.activity.doorlock.DoorLockAccessCodeInputActivity;
import com.dorlelia.bagon.device2.Component;

final class DoorLockAccessCodeClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    DoorLockAccessCodeClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The tag must hold a Component; its label, not an id, is sent as "component_id".
        final Component component = (Component) v.getTag();
        final Intent intent = new Intent(activity, DoorLockAccessCodeInputActivity.class);
        intent.putExtra("theme", "mgmt");
        intent.putExtra("component_id", component.getLabel());
        intent.putExtra("device_id", activity.currentDevice.getId());
        activity.startActivityForResult(intent, 1003);
    }
}
