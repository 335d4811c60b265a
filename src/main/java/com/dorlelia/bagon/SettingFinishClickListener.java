/*
 * Click listener that closes the update-message settings screen by finishing its activity,
 * whichever view was clicked.
 */
package com.dorlelia.bagon;

import android.view.View;

final class SettingFinishClickListener implements View.OnClickListener {
    final SettingUpdateMsgActivity activity;

    SettingFinishClickListener(final SettingUpdateMsgActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {
        this.activity.finish();
    }
}
