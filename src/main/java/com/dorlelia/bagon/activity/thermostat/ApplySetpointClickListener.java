/*
 * Handles the thermostat screen's apply button. It reads the three setpoint wheels, then sends a
 * mode change plus the setpoints that fit the selected mode through ThermostatActivity's static
 * helpers. If the fan mode changed, it pushes that too with an ApplyModeCallback. The mode comes
 * from the activity's modeIndex into the thermostat's supported-mode list, which
 * ModePageChangeListener updates as the pager moves.
 */
package com.dorlelia.bagon.activity.thermostat;

import android.view.View;

import com.dorlelia.bagon.device2.ThermostatMode;
import com.dorlelia.bagon.util.TemperatureUtil;

final class ApplySetpointClickListener implements android.view.View.OnClickListener
{
	final ThermostatActivity activity;

	ApplySetpointClickListener(ThermostatActivity thermostatactivity)
	{
		super();
		activity = thermostatactivity;
	}

    @Override
    public final void onClick(View view)
    {
    	// With no thermostat bound there is nothing to send, and the loading overlay stays hidden.
    	if (activity.thermostat == null)
    		return;
    	
        activity.loadingOverlay.setVisibility(View.VISIBLE);
        
    	// Wheel positions are indexes; with debug enabled index 0 stands for 32, so index 40 gives
    	// 72 before the conversion below.
    	double onSet = (TemperatureUtil.isDebugEnabled() ? 32 : 0) + (double)activity.primaryWheel.getCurrentItem();
        double heatSet = (TemperatureUtil.isDebugEnabled() ? 32 : 0) + (double)activity.secondaryWheel.getCurrentItem();
        double coolSet = (TemperatureUtil.isDebugEnabled() ? 32 : 0) + (double)activity.tertiaryWheel.getCurrentItem();

        if (TemperatureUtil.isDebugEnabled()) {
        	// The wheels show Fahrenheit here, so convert the values back to Celsius
        	onSet = TemperatureUtil.fahrenheitToCelsius(onSet);
        	heatSet = TemperatureUtil.fahrenheitToCelsius(heatSet);
        	coolSet = TemperatureUtil.fahrenheitToCelsius(coolSet);
        }
        
        ThermostatMode mode = (ThermostatMode)activity.thermostat.getSupportedModes().get(activity.modeIndex);
        switch (mode)
        {
        case OFF:
            ThermostatActivity.requestModeChange(activity, mode);
            break;
            
        case COOL:
        	ThermostatActivity.requestModeChange(activity, mode);
        	// COOL passes -1 in the heat slot and the primary wheel value as the cool setpoint;
        	// HEAT does the reverse.
        	ThermostatActivity.sendHeatCoolSetpoints(activity, -1, onSet);
        	break;
        	
        case HEAT:
        	ThermostatActivity.requestModeChange(activity, mode);
        	ThermostatActivity.sendHeatCoolSetpoints(activity, onSet, -1);
        	break;
        	
        case ECOCOOL:
        	ThermostatActivity.requestModeChange(activity, mode);
        	ThermostatActivity.sendEcoSetpoints(activity, -1, onSet);
        	break;

        case ECOHEAT:
        	ThermostatActivity.requestModeChange(activity, mode);
        	ThermostatActivity.sendEcoSetpoints(activity, onSet, -1);
        	break;
        	
        case AWAY:
            ThermostatActivity.requestModeChange(activity, mode);
            // AWAY sends the primary wheel value as both heat and cool setpoint; only AUTO uses
            // the secondary and tertiary wheels.
            ThermostatActivity.sendHeatCoolSetpoints(activity, onSet, onSet);
            break;

        case AUTO:
            ThermostatActivity.requestModeChange(activity, mode);
            ThermostatActivity.sendHeatCoolSetpoints(activity, heatSet, coolSet);
            break;
        }
        
        // If the fan mode has been changed, apply it too
        if (activity.fanModeChanged && (activity.fanMode != activity.thermostat.getFanMode())) {
            // Marks the fan change as outstanding; ApplyModeCallback clears this flag when the
            // change completes.
            activity.dirty = true;
            activity.thermostat.setFanMode(activity.fanMode, new ApplyModeCallback(this, activity.serviceConnector, activity.thermostat));
        }
    }
}
