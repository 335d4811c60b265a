/*
 * Closes the notification dialog with an OK result when its confirm view is clicked.
 */
package com.dorlelia.bagon;

import android.app.Activity;
import android.view.View;

final class NotiDialogOkListener implements View.OnClickListener {

    final NotiDialogActivity activity;

    /**
     * Constructor.
     *
     * @param activity calling activity
     */
    NotiDialogOkListener(NotiDialogActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The result must be set before finish, so that a caller that started this dialog for a
        // result receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
