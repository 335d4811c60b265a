/*
 * Handles the retry button of the manager update message: it calls the activity's exitToTop and
 * then openMarket.
 */
package com.dorlelia.bagon;

import android.view.View;

final class ManagerUpdateMsgRetryListener implements View.OnClickListener {

    final ManagerUpdateMsgActivity activity;

    /**
     * Constructor.
     *
     * @param activity calling activity
     */
    ManagerUpdateMsgRetryListener(ManagerUpdateMsgActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Unlike the confirm listener, this one never calls finish itself; exitToTop runs before
        // openMarket.
        activity.exitToTop();
        ManagerUpdateMsgActivity.openMarket(this.activity);
    }
}
