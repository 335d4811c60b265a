/*
 * Abstract thermostat-command handler. Subclasses must implement thermostat mode, operating state
 * and setpoint handling. Fan mode and the three Set handlers have defaults that a subclass may
 * override.
 */
package com.dorlelia.haf.zwave.callback;

import com.dorlelia.haf.zwave.command2.FanMode;
import com.dorlelia.haf.zwave.command2.OperatingState;
import com.dorlelia.haf.zwave.command2.SetpointType;
import com.dorlelia.haf.zwave.command2.ThermostatMode;

import java.util.Set;

/**
 * Default handlers for commands a subclass doesn't use; they only build a message.
 */
public abstract class UnusedCommand {

    public abstract void handleThermostatMode(ThermostatMode mode);
    
    public abstract void handleOperatingState(OperatingState state);
    
    /**
     * The setpoint arrives as a SetpointType with an int scale and a double value, all in one
     * call.
     */
    public abstract void handleSetpoint(SetpointType setpoint, int scale, double value);
    
    public void handleFanMode(FanMode fanMode) {
        new StringBuilder().append(getClass()).append(": not used command.");
    }

    public void handleSet(Set<ThermostatMode> set) {
        new StringBuilder().append(getClass()).append(": not used command.");
    }
    
    /**
     * The Set handlers need distinct names because Set<ThermostatMode>, Set<FanMode> and
     * Set<SetpointType> share one erasure, so same-named overloads would not compile.
     */
    public void handleSetOther(Set<FanMode> set) {
        new StringBuilder().append(getClass()).append(": not used command.");
    }
    
    public void handleSetAlt(Set<SetpointType> set) {
        new StringBuilder().append(getClass()).append(": not used command.");
    }
}
