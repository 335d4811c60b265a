/*
 * Ends step 1 when run. It hides the content layout, returns RESULT_OK with the activity's launch
 * intent as result data, and finishes the activity.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;
import android.app.Activity;

final class Step1FinishRunnable implements Runnable {
    final DeviceNewLocationNameSettingStep1Activity activity;

    Step1FinishRunnable(final DeviceNewLocationNameSettingStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.contentLayout.setVisibility(View.INVISIBLE);
        this.activity.setResult(Activity.RESULT_OK, this.activity.launchIntent);
        this.activity.finish();
    }
}
