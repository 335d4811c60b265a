/*
 * Closes the home message screen when its close view is clicked, by finishing the activity that
 * owns the listener.
 */
package com.dorlelia.bagon;

import android.view.View;

final class HomeMsgCloseListener implements View.OnClickListener {

    final HomeMsgActivity activity;

    /**
     * Constructor.
     *
     * @param activity calling activity
     */
    HomeMsgCloseListener(HomeMsgActivity activity) {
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
