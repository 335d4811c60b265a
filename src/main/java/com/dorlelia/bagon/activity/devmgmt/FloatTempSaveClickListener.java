/*
 * Saves the edited float temperature when apply is clicked. It shows the overlay, sends the option
 * key and current value to the device manager, and passes a FloatTempSaveCallback that clears the
 * overlay.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class FloatTempSaveClickListener implements View.OnClickListener {
    final DeviceOptionFloatTempSettingActivity activity;

    FloatTempSaveClickListener(final DeviceOptionFloatTempSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Without a bound device manager the click does nothing.
        if (this.activity.deviceManager != null) {
            this.activity.getOverlayLayout().setVisibility(View.VISIBLE);
            this.activity.deviceManager.setConfigParam(this.activity.optionKey,
                    this.activity.value,
                    new FloatTempSaveCallback(this, this.activity.serviceConnector));
            this.activity.updateApplyState();
        }
    }
}
