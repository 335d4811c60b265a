/*
 * Moves from step 1 to step 2 once a device is present, passing the current device id, the texts
 * of the two fields and the scene choice as extras.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

final class Step1NextClickListener implements View.OnClickListener {
    final DeviceNewLocationNameSettingStep1Activity activity;

    Step1NextClickListener(final DeviceNewLocationNameSettingStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (this.activity.device != null) {
            final Intent intent = new Intent(this.activity,
                    DeviceNewLocationNameSettingStep2Activity.class);
            // The name extra takes locationInput's text, and the location extra takes nameInput's
            // text.
            intent.putExtra("device_id", this.activity.currentDevice.getId());
            intent.putExtra("name", this.activity.locationInput.getText().toString());
            intent.putExtra("location", this.activity.nameInput.getText().toString());
            // add_scene carries "add" when the box is ticked and "no" otherwise.
            if (this.activity.checkBox.isChecked()) {
                intent.putExtra("add_scene", "add");
            } else {
                intent.putExtra("add_scene", "no");
            }
            this.activity.startActivity(intent);
        }
    }
}
