/*
 * On click, flips the screen's toggle button and only then refreshes the gas timer, so the refresh
 * runs after the toggle has changed.
 */
package com.dorlelia.bagon.activity.others;

import android.view.View;

final class GasTimerToggleListener implements View.OnClickListener
{
    final GasTimerActivity activity;

    GasTimerToggleListener(final GasTimerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.toggleButton.toggle();
        this.activity.refreshGasTimer();
    }
}
