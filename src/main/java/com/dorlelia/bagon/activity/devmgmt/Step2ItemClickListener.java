/*
 * Hands the clicked step 2 item view to the activity's openTypeSelection, which does all the work.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class Step2ItemClickListener implements View.OnClickListener {
    final DeviceNewLocationNameSettingStep2Activity activity;

    Step2ItemClickListener(final DeviceNewLocationNameSettingStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.openTypeSelection(view);
    }
}
