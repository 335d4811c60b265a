/*
 * Forwards every click on the view it is attached to into a refresh of the owning gas timer
 * screen.
 */
package com.dorlelia.bagon.activity.others;

import android.view.View;

final class GasTimerClickListener implements View.OnClickListener
{
    final GasTimerActivity activity;

    GasTimerClickListener(final GasTimerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshGasTimer();
    }
}
