/*
 * Starts nest registration when a list item is clicked. It shows the activity's overlay, reads the
 * JSON object stored as the clicked view's tag, and passes it to the registrar with a callback
 * that hides the overlay on error.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

import org.json.JSONObject;

final class DeviceNestClickListener implements View.OnClickListener {
    final DeviceNestListActivity activity;

    DeviceNestClickListener(final DeviceNestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (this.activity.registrar != null) {
            this.activity.overlayLayout.setVisibility(View.VISIBLE);
            final JSONObject tag = (JSONObject) view.getTag();
            this.activity.registrar.registerNest(tag, new DeviceNestRegisterCallback(
                    this, this.activity.taskManager));
        }
    }
}
