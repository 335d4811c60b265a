/*
 * Opens the type selection for the clicked step 2 item by passing the view to openTypeSelection,
 * the same call Step2ItemClickListener makes.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class Step2AltItemClickListener implements View.OnClickListener {
    final DeviceNewLocationNameSettingStep2Activity activity;

    Step2AltItemClickListener(final DeviceNewLocationNameSettingStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.openTypeSelection(view);
    }
}
