/*
 * Forwards each click to the step 1 activity's syncCheckIcon; the listener itself keeps no state.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class Step1ActionClickListener implements View.OnClickListener {
    final DeviceNewLocationNameSettingStep1Activity activity;

    Step1ActionClickListener(final DeviceNewLocationNameSettingStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.syncCheckIcon();
    }
}
