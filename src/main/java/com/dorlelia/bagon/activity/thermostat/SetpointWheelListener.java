/*
 * Scroll listener for the tertiary wheel. While it scrolls, the tertiary arrows and value label
 * are hidden. When it stops, they are shown again and the activity re-evaluates its apply state.
 */
package com.dorlelia.bagon.activity.thermostat;

import android.view.View;

import kankan.wheel.widget.WheelView;

final class SetpointWheelListener implements kankan.wheel.widget.OnWheelScrollListener
{
	final ThermostatActivity activity;

	SetpointWheelListener(ThermostatActivity thermostatactivity)
	{
		super();
		activity = thermostatactivity;
	}

	@Override
	public final void onScrollingStarted(WheelView wheelview)
	{
        activity.tertiaryUpArrow.setVisibility(View.GONE);
        activity.tertiaryDownArrow.setVisibility(View.GONE);
        activity.tertiaryValueLabel.setVisibility(View.GONE);
	}

	@Override
	public final void onScrollingFinished(WheelView wheelview)
	{
        // Skips restoring the views when the activity is not resumed, so they stay hidden.
        if (!activity.isResumed)
        {
            return;
        }
        activity.tertiaryUpArrow.setVisibility(View.VISIBLE);
        activity.tertiaryDownArrow.setVisibility(View.VISIBLE);
        activity.tertiaryValueLabel.setVisibility(View.VISIBLE);
        activity.updateApplyState();
	}
}
