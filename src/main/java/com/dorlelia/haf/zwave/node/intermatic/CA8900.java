/*
 * Adapts a thermostat node. The constructor builds four command handlers (temperature sensor,
 * mode, operating state, setpoint) on the node's command table and queue, and gives each a
 * listener for its reports. setCallback creates the ThermostatController, which serves the
 * application through EcoThermostatComponent and also receives the temperature readings that
 * TemperatureListener dispatches. Writes from the application are queued as task steps on
 * taskQueue, while onStart and fetch run the same chain of reads. setCallback must run before
 * onStart, fetch or any temperature report, because callbacks stays null until then.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.EcoThermostatComponent;
import com.dorlelia.haf.b.capability.ThermostatCallbacks;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskGroup;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.OperatingStateCommand;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.command2.SetpointCommand;
import com.dorlelia.haf.zwave.command2.ThermostatModeCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class CA8900 extends AbstractZWaveNode {

    /**
     * Holds the ThermostatController made in setCallback; TemperatureListener dispatches readings
     * through it and onStart queries through it.
     */
    ThermostatCallbacks callbacks;
    /**
     * Starts as OFF. ChangeModeTask reads this field to decide whether a mode change is needed, and
     * keeps it for RestoreModeTask.
     */
    ThermostatMode mode = ThermostatMode.OFF;
    /**
     * Receives the setMode and setSetpoint steps that ThermostatController enqueues.
     */
    TaskGroup taskQueue;

    SensorMultilevelCommandClass tempSensor;
    ThermostatModeCommand modeControl;
    OperatingStateCommand operatingState;
    SetpointCommand setpointDevice;

    public CA8900(byte nodeId, NodeIdSource source, ProgramCommands commandTable, CommandQueue queue) {
        super(nodeId, source, commandTable, queue);
        taskQueue = new TaskGroup("Intermatic CA8900");
        tempSensor = new SensorMultilevelCommandClass(commandTable, queue, nodeId, false, this);
        tempSensor.setListener(new TemperatureListener(this));
        addCommandHandler(tempSensor);

        // One forwarder, built with the byte 0, is shared by the mode, operating-state and
        // setpoint handlers, so reports from all three reach the same listener.
        ThermostatEventForwarder listener = new ThermostatEventForwarder(this, (byte) 0);
        modeControl = new ThermostatModeCommand(commandTable, queue, nodeId, false, this);
        modeControl.setListener(listener);
        addCommandHandler(modeControl);

        operatingState = new OperatingStateCommand(commandTable, queue, nodeId, false, this);
        operatingState.setListener(listener);
        addCommandHandler(operatingState);

        setpointDevice = new SetpointCommand(commandTable, queue, nodeId, false, this);
        setpointDevice.setListener(listener);
        addCommandHandler(setpointDevice);

        enableAssociation(false, false);

        setPollDelay(1800000);
    }

    @Override
    public int getCommandClass() {
        return 1;
    }

    /**
     * True only for the exact triple (5, 0x4341, 0x8900); any other value in any position rejects
     * the node.
     */
    public static boolean isSupported(int basicClass, int genericClass, int speicificClass) {
        return basicClass == 5 && genericClass == 0x4341 && speicificClass == 0x8900;
    }

    @Override
    public void setCallback(ZwaveDevice device, int[] endpoints) {
        super.setCallback(device, endpoints);
        // endpoints must hold at least one entry, since only endpoints[0] is used, and the
        // component is given the same callbacks object that onStart later queries through.
        callbacks = new ThermostatController(this);
        new EcoThermostatComponent(device, endpoints[0], callbacks);
    }

    @Override
    public void onStart(Callback callback) {
        callbacks.queryStates(callback);
    }

    @Override
    public void fetch(Callback cb) {
        // Fetching repeats the start-up query chain rather than using a separate one.
        onStart(cb);
    }

    @Override
    protected String getNodeName() {
        return "Intermatic CA8900";
    }
}
