/*
 * Saves the typed integer on click. It shows the overlay, sends the option key and parsed value
 * through the device manager with an IntegerSaveCallback, then refreshes the apply state.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class IntegerSaveClickListener implements View.OnClickListener {
    final DeviceOptionIntegerSettingActivity activity;

    IntegerSaveClickListener(final DeviceOptionIntegerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // A missing device manager turns the click into a no-op.
        if (this.activity.deviceManager != null) {
            this.activity.getOverlayLayout().setVisibility(View.VISIBLE);
            this.activity.deviceManager.setConfigParam(this.activity.optionKey, this.activity.value,
                    new IntegerSaveCallback(this, this.activity.serviceConnector));
            DeviceOptionIntegerSettingActivity.updateApplyState(this.activity);
        }
    }
}
