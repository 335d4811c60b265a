/*
 * Closes BillingMsgActivity when the view this listener is attached to is clicked.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    final BillingMsgActivity activity;

    FinishOnClickListener(BillingMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // finish() ends this activity, so the screen behind it comes back.
        this.activity.finish();
    }
}
