/*
 * Dismisses the manager update message by finishing its activity when the close view is clicked.
 * Nothing else is opened.
 */
package com.dorlelia.bagon;

import android.view.View;

final class ManagerUpdateMsgCloseListener implements View.OnClickListener {

    final ManagerUpdateMsgActivity activity;

    /**
     * Constructor.
     *
     * @param activity calling activity
     */
    ManagerUpdateMsgCloseListener(ManagerUpdateMsgActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
