/*
 * Submits step 1 edits. With a current device present, it hides the keyboard, shows the content
 * layout, registers the activity as a device listener and sends the two field values through
 * updateInfo.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class Step1SubmitClickListener implements View.OnClickListener {
    final DeviceNewLocationNameSettingStep1Activity activity;

    Step1SubmitClickListener(final DeviceNewLocationNameSettingStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Without a current device the click is ignored.
        if (this.activity.currentDevice != null) {
            DeviceNewLocationNameSettingStep1Activity.hideKeyboard(this.activity);
            this.activity.contentLayout.setVisibility(View.VISIBLE);
            final Step1RequestTracker step1RequestTracker = new Step1RequestTracker(
                    this.activity, this.activity.currentDevice);
            step1RequestTracker.markComplete();
            // The activity is added as a listener before updateInfo, so it is already listening
            // when the request is issued.
            this.activity.currentDevice.addListener(this.activity);
            this.activity.currentDevice.updateInfo(this.activity.locationInput.getText().toString(),
                    this.activity.nameInput.getText().toString(),
                    new Step1SubmitCallback(this, this.activity.serviceConnector));
        }
    }
}
