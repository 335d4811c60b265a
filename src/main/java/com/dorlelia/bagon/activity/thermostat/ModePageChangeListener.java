package com.dorlelia.bagon.activity.thermostat;

import android.support.v4.view.cg;

import com.dorlelia.bagon.device2.ThermostatMode;

/**
 * Keeps the selected thermostat mode in step with the mode pager.
 */
final class ModePageChangeListener implements cg
{
	final ThermostatActivity activity;

	ModePageChangeListener(ThermostatActivity thermostatactivity)
	{
		super();
		activity = thermostatactivity;
	}

    @Override
    public final void a(int i, float f)
    {
    }

    @Override
    public final void a(int i)
    {
        // The page index doubles as the index into the thermostat's mode list, so the two must
        // stay in the same order.
        activity.modeIndex = i;
        ThermostatMode thermostatmode = (ThermostatMode)activity.thermostat.getModes().get(i);
        activity.applyMode(thermostatmode);
        activity.updateSetpointWheels(thermostatmode);
    }

    @Override
    public final void b(int i)
    {
    }
}
