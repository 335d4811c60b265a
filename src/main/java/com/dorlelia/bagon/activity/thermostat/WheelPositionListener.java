/*
 * Scroll listener for the primary wheel. Scrolling hides its arrows and value label. When
 * scrolling stops, it moves the value label according to the number shown, shows the views again
 * and re-evaluates the apply state.
 */
package com.dorlelia.bagon.activity.thermostat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.util.TemperatureUtil;

import kankan.wheel.widget.WheelView;

final class WheelPositionListener implements kankan.wheel.widget.OnWheelScrollListener
{
	final ThermostatActivity activity;

	WheelPositionListener(ThermostatActivity thermostatactivity)
	{
		super();
		activity = thermostatactivity;
	}

	@Override
	public final void onScrollingStarted(WheelView wheelview)
	{
        activity.primaryUpArrow.setVisibility(View.GONE);
        activity.primaryDownArrow.setVisibility(View.GONE);
        activity.primaryValueLabel.setVisibility(View.GONE);
	}

	@Override
	public final void onScrollingFinished(WheelView wheelview)
	{
        // Nothing is restored while the activity is not resumed.
        if (!activity.isResumed)
        {
            return;
        }
        int i = 100;
        int j = 120;
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are given in dp and multiplied by the screen density to get pixels.
        layoutparams.topMargin = (int)(70F * activity.density);
        layoutparams.bottomMargin = (int)(170F * activity.density);
        int k;
        int l;
        if (TemperatureUtil.isDebugEnabled())
        {
            k = 32;
        } else
        {
            k = 0;
        }
        l = k + wheelview.getCurrentItem();
        // Values from -9 to 99 keep the 100 margin and others get 120; with debug on, index 70
        // gives 102, so the left margin becomes 120 times density.
        if (-10 >= l || l >= 100)
        {
            i = j;
        }
        layoutparams.leftMargin = (int)((float)i * activity.density);
        // The label reference is looked up again before the new layout params are applied.
        activity.primaryValueLabel = (TextView)activity.contentView.findViewById(ResourceIds.IdRes.single_value_text);
        activity.primaryValueLabel.setLayoutParams(layoutparams);
        
        activity.primaryUpArrow.setVisibility(View.VISIBLE);
        activity.primaryDownArrow.setVisibility(View.VISIBLE);
        activity.primaryValueLabel.setVisibility(View.VISIBLE);
        activity.updateApplyState();
	}
}
