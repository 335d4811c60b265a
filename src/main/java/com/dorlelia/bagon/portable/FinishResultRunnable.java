package com.dorlelia.bagon.portable;

import android.view.View;

final class FinishResultRunnable implements Runnable {
    final PoDeviceLocationNameSettingActivity activity;

    FinishResultRunnable(PoDeviceLocationNameSettingActivity poDeviceLocationNameSettingActivity) {
        activity = poDeviceLocationNameSettingActivity;
    }

    @Override
    public final void run() {
        activity.contentLayout.setVisibility(View.INVISIBLE);
        // -1 is RESULT_OK, returned to the caller with the activity's intent.
        activity.setResult(-1, activity.intent);
        activity.finish();
    }
}
