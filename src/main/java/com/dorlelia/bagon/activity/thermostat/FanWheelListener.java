/*
 * Scroll listener for the secondary wheel. While it scrolls, the secondary arrows and value label
 * are hidden. When it stops, they are shown again and the activity re-evaluates its apply state.
 */
package com.dorlelia.bagon.activity.thermostat;

import android.view.View;

import kankan.wheel.widget.WheelView;

final class FanWheelListener implements kankan.wheel.widget.OnWheelScrollListener
{
	final ThermostatActivity activity;

	FanWheelListener(ThermostatActivity thermostatactivity)
	{
		super();
		activity = thermostatactivity;
	}

	@Override
	public final void onScrollingStarted(WheelView wheelview)
	{
        activity.secondaryUpArrow.setVisibility(View.GONE);
        activity.secondaryDownArrow.setVisibility(View.GONE);
        activity.secondaryValueLabel.setVisibility(View.GONE);
	}

	@Override
	public final void onScrollingFinished(WheelView wheelview)
	{
        // Skips restoring the views when the activity is not resumed, so they stay hidden.
        if (!activity.isResumed)
        {
            return;
        }
        activity.secondaryUpArrow.setVisibility(View.VISIBLE);
        activity.secondaryDownArrow.setVisibility(View.VISIBLE);
        activity.secondaryValueLabel.setVisibility(View.VISIBLE);
        activity.updateApplyState();
	}
}
