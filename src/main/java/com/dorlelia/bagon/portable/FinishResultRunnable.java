package com.dorlelia.bagon.portable;

final class FinishResultRunnable implements Runnable {
    final PoDeviceLocationNameSettingActivity activity;

    FinishResultRunnable(PoDeviceLocationNameSettingActivity poDeviceLocationNameSettingActivity) {
        activity = poDeviceLocationNameSettingActivity;
    }

    @Override
    public final void run() {
        activity.contentLayout.setVisibility(4);
        // -1 is RESULT_OK, returned to the caller with the activity's intent.
        activity.setResult(-1, activity.intent);
        activity.finish();
    }
}
