/*
 * Handles the confirm button of the manager update message. It calls the activity's static
 * openMarket helper and then finishes the message screen.
 */
package com.dorlelia.bagon;

import android.view.View;

final class ManagerUpdateMsgConfirmListener implements View.OnClickListener {

    final ManagerUpdateMsgActivity activity;

    /**
     * Constructor.
     *
     * @param activity calling activity
     */
    ManagerUpdateMsgConfirmListener(ManagerUpdateMsgActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // openMarket runs before finish, while the activity passed to it is still live.
        ManagerUpdateMsgActivity.openMarket(this.activity);
        this.activity.finish();
    }
}
