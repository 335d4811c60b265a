/*
 * Saves the chosen list entry when apply is clicked. It shows the overlay and sends the option key
 * with the selected key to the device manager, using a ConfigChangeCallback.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class ListSettingSaveClickListener implements View.OnClickListener {
    final DeviceOptionListSettingActivity activity;

    ListSettingSaveClickListener(final DeviceOptionListSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Does nothing when no device manager is bound.
        if (this.activity.deviceManager != null) {
            this.activity.getOverlayLayout().setVisibility(View.VISIBLE);
            this.activity.deviceManager.setConfigParam(this.activity.optionKey, this.activity.selectedKey,
                    new ConfigChangeCallback(this, this.activity.serviceConnector));
            this.activity.updateApplyState();
        }
    }
}
