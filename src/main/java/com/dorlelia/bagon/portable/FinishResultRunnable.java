/*
 * Closes the location and name setting screen. It hides the content layout that is shown while
 * saving, returns RESULT_OK with the activity's intent as result data, and finishes.
 */
package com.dorlelia.bagon.portable;

import android.view.View;
import android.app.Activity;

final class FinishResultRunnable implements Runnable {
    final PoDeviceLocationNameSettingActivity activity;

    FinishResultRunnable(PoDeviceLocationNameSettingActivity poDeviceLocationNameSettingActivity) {
        activity = poDeviceLocationNameSettingActivity;
    }

    @Override
    public final void run() {
        activity.contentLayout.setVisibility(View.INVISIBLE);
        activity.setResult(Activity.RESULT_OK, activity.intent);
        activity.finish();
    }
}
