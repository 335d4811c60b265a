/*
 * Sends the user from the home message screen to the upgrade confirmation screen when its view is
 * clicked.
 */
package com.dorlelia.bagon;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.activity.setting.UpgradeConfirmActivity;

final class HomeMsgUpgradeListener implements View.OnClickListener {

    final HomeMsgActivity activity;

    /**
     * Constructor.
     *
     * @param activity calling activity
     */
    HomeMsgUpgradeListener(HomeMsgActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, UpgradeConfirmActivity.class));
        // Finishing after the start removes the message screen from the back stack, so pressing
        // back from the confirmation skips it.
        this.activity.finish();
    }
}
