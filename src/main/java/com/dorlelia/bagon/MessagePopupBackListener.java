/*
 * Makes a back view in the message popup act like the system back key.
 */
package com.dorlelia.bagon;

import android.view.View;

final class MessagePopupBackListener implements View.OnClickListener {

    final MessagePopupActivity activity;

    /**
     * Constructor.
     *
     * @param activity calling activity
     */
    MessagePopupBackListener(MessagePopupActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Going through onBackPressed means any back handling the activity overrides applies to
        // this view as well.
        activity.onBackPressed();
    }
}
