package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

/**
 * Hides the content overlay, returns RESULT_OK (-1) with the launch intent and closes the screen.
 */
final class Step1FinishRunnable implements Runnable {
    final DeviceNewLocationNameSettingStep1Activity activity;

    Step1FinishRunnable(final DeviceNewLocationNameSettingStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.contentLayout.setVisibility(View.INVISIBLE);
        this.activity.setResult(-1, this.activity.launchIntent);
        this.activity.finish();
    }
}
