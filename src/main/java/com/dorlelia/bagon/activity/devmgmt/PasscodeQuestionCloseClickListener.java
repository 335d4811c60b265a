/*
 * Closes the passcode question popup activity on click, and sets no result before finishing.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class PasscodeQuestionCloseClickListener implements View.OnClickListener {
    final DevicePasscodeQuestionPopupActivity activity;
    
    PasscodeQuestionCloseClickListener(DevicePasscodeQuestionPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
