/*
 * Keeps the thermostat screen in step with the mode pager: selecting a page stores its index,
 * selects the matching supported mode and refreshes the setpoint wheels for it.
 */
package com.dorlelia.bagon.activity.thermostat;

import android.support.v4.view.ViewPager;

import com.dorlelia.bagon.device2.ThermostatMode;

final class ModePageChangeListener implements ViewPager.OnPageChangeListener
{
	final ThermostatActivity activity;

	ModePageChangeListener(ThermostatActivity thermostatactivity)
	{
		super();
		activity = thermostatactivity;
	}

    @Override
    public final void onPageScrolled(int i, float f, int px)
    {
    }

    @Override
    public final void onPageSelected(int i)
    {
        // Page order follows getSupportedModes(); the apply button reads the mode back through
        // this index.
        activity.modeIndex = i;
        ThermostatMode thermostatmode = (ThermostatMode)activity.thermostat.getSupportedModes().get(i);
        ThermostatActivity.selectMode(activity, thermostatmode);
        ThermostatActivity.refreshSetpointWheels(activity, thermostatmode);
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }
}
