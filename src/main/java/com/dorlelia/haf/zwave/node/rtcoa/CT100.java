/*
 * Z-Wave node driver for one thermostat model: it attaches handlers for temperature, mode,
 * operating state, setpoint and fan mode to the node, and exposes them as a Thermostat device once
 * setCallback runs. Incoming reports pass through TemperatureListener and one shared
 * StateListener. Those listeners turn the reports into property entries and hand them to the
 * ThermostatCommands held in listener. Set requests and full state queries go the other way,
 * through ThermostatCommands into task steps that call the handlers. setCallback must run before
 * fetch, onStart or any report, because listener is only assigned there.
 */
package com.dorlelia.haf.zwave.node.rtcoa;

import com.dorlelia.haf.b.capability.ThermostatCallbacks;
import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.device.Thermostat;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskGroup;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.command2.FanModeCommand;
import com.dorlelia.haf.zwave.command2.OperatingStateCommand;
import com.dorlelia.haf.zwave.command2.ThermostatModeCommand;
import com.dorlelia.haf.zwave.command2.SetpointCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.HashSet;
import java.util.Set;

public class CT100 extends AbstractZWaveNode {

    ThermostatCallbacks listener;
    /**
     * Last mode reported by the device, written by StateListener.handleThermostatMode; stays OFF
     * until the first mode report arrives.
     */
    ThermostatMode mode = ThermostatMode.OFF;
    /**
     * Set requests from ThermostatCommands are queued here one step at a time.
     */
    TaskGroup taskQueue = new TaskGroup(getNodeName());
    SensorMultilevelCommandClass tempSensor;
    ThermostatModeCommand modeControl;
    OperatingStateCommand stateControl;
    SetpointCommand setpointControl;
    FanModeCommand fanControl;
    
    public CT100(byte nid, NodeIdSource id, ProgramCommands pc, CommandQueue q) {
        super(nid, id, pc, q);

        tempSensor = new SensorMultilevelCommandClass(pc, q, nid, false, this);
        tempSensor.setListener(new TemperatureListener(this));
        addCommandHandler(tempSensor);
        
        // One StateListener serves the mode, operating state, setpoint and fan handlers, and each
        // handler calls its matching handle method on it.
        StateListener sl = new StateListener(this);
        
        modeControl = new ThermostatModeCommand(pc, q, nid, false, this);
        modeControl.setListener(sl);
        addCommandHandler(modeControl);
        
        stateControl = new OperatingStateCommand(pc, q, nid, false, this);
        stateControl.setListener(sl);
        addCommandHandler(stateControl);
        
        setpointControl = new SetpointCommand(pc, q, nid, false, this);
        setpointControl.setListener(sl);
        addCommandHandler(setpointControl);
        
        fanControl = new FanModeCommand(pc, q, nid, false, this);
        fanControl.setListener(sl);
        addCommandHandler(fanControl);
        
        enableAssociation(false, false);
        // 3600000 ms is one hour between polls.
        setPollDelay(3600000);
    }

    @Override
    protected final String getNodeName() {
        return "RTCOA CT100";
    }
    
    /**
     * Only the exact triple 0x98, 0x6401, 0x107 matches; any other combination returns false.
     */
    public static boolean isSupported(int manufacturerId, int productType, int productId) {
        return manufacturerId == 0x98 && productType == 0x6401 && productId == 0x107;
    }

    @Override
    public final void setCallback(ZwaveDevice cb, int[] eps) {
        super.setCallback(cb, eps);
        
        listener = new ThermostatCommands(this);
        // Only eps[0] is used, so eps must hold at least one endpoint.
        Thermostat therm = new Thermostat(cb, eps[0], 1, listener);
        
        Set<ThermostatMode> modes = new HashSet<ThermostatMode>();
        modes.add(ThermostatMode.OFF);
        modes.add(ThermostatMode.HEAT);
        modes.add(ThermostatMode.COOL);
        modes.add(ThermostatMode.AUTO);
        therm.setSupportedModes(modes);
        
        Set<FanMode> fanModes = new HashSet<FanMode>();
        fanModes.add(FanMode.AUTO);
        fanModes.add(FanMode.ON);
        therm.setSupportedFanModes(fanModes);
    }

    @Override
    public final int getCommandClass() {
        return 1;
    }
    
    @Override
    public final void fetch(Callback cb) {
        // Starts the six-step query chain; each reply is dispatched separately by the listeners as
        // it arrives.
        listener.queryStates(cb);
    }
    
    @Override
    public final void onStart(Callback cb) {
        fetch(cb);
    }
}
