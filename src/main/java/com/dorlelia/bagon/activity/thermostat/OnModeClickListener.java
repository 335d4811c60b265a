/*
 * Click handler for the fan-mode control that passes FanMode.ON to
 * ThermostatActivity.selectFanMode for the activity it was built with.
 */
package com.dorlelia.bagon.activity.thermostat;

import android.view.View;

import com.dorlelia.bagon.device2.FanMode;

final class OnModeClickListener implements android.view.View.OnClickListener
{
	final ThermostatActivity activity;

	OnModeClickListener(ThermostatActivity thermostatactivity)
	{
		super();
		activity = thermostatactivity;
	}

	@Override
	public final void onClick(View view)
	{
        ThermostatActivity.selectFanMode(activity, FanMode.ON);
	}
}
