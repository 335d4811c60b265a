package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class EnableCheckHandler implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;

    EnableCheckHandler(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Toggles the checkbox by hand before syncEnableCheck so the refresh sees the new state.
        activity.enableCheck.setChecked(!activity.enableCheck.isChecked());
        activity.syncEnableCheck();
    }
}
