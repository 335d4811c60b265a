/*
 * Click handler that opens the passcode question popup; FLAG_ACTIVITY_SINGLE_TOP makes a repeat
 * launch reuse the popup when it is already on top instead of stacking another copy.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

final class LayoutClickHandler implements View.OnClickListener {
    final DevicePasscodeSettingActivity activity;

    LayoutClickHandler(DevicePasscodeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View layout) {
        final Intent intent = new Intent(activity, DevicePasscodeQuestionPopupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
