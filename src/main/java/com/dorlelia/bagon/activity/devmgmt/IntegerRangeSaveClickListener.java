/*
 * Saves the chosen stepped integer on click. It shows the overlay, sends the option key and
 * current value to the device manager with an IntegerRangeSaveCallback, then recomputes the apply
 * state.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class IntegerRangeSaveClickListener implements View.OnClickListener {
    final DeviceOptionIntegerRangeSettingActivity activity;

    IntegerRangeSaveClickListener(final DeviceOptionIntegerRangeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // The click is ignored while no device manager is bound.
        if (this.activity.deviceManager != null) {
            this.activity.getOverlayLayout().setVisibility(View.VISIBLE);
            this.activity.deviceManager.setConfigParam(this.activity.optionKey, this.activity.value,
                    new IntegerRangeSaveCallback(this, this.activity.serviceConnector));
            this.activity.updateApplyState();
        }
    }
}
