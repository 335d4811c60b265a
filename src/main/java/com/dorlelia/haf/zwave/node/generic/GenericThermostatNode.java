/*
 * Builds a thermostat endpoint from the node's command classes, wires each command to one shared
 * ThermostatEventHandler and registers it for this endpoint. Mode and setpoint commands are always
 * created; operating state and fan mode are created only when the node reports their command
 * classes, so those two fields may stay null and each user checks them. handleReport passes the
 * security data to every command that exists. queryState has to come after applySet, because its
 * second step reads thermostatListener, which only applySet assigns.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.b.capability.ThermostatCallbacks;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskGroup;
import com.dorlelia.haf.zwave.command2.FanModeCommand;
import com.dorlelia.haf.zwave.command2.OperatingStateCommand;
import com.dorlelia.haf.zwave.command2.SetpointCommand;
import com.dorlelia.haf.zwave.command2.ThermostatModeCommand;
import org.json.JSONObject;

/**
 * Thermostat handler for generic Z-Wave thermostats.
 *
 */
public final class GenericThermostatNode extends EndpointHandler {

    /**
     * Create a generic thermostat model.
     *
     * @param context the environment for this handler.
     */
    public GenericThermostatNode(final EndpointContext context, JSONObject node, int endpoint) {
        super(context, node);
        this.endpoint = endpoint;
        // One handler listens to every command created below, so all their reports feed the same
        // thermostat state.
        ThermostatEventHandler handler = new ThermostatEventHandler(this, (byte) 0);
        // 66 = THERMOSTAT_OPERATING_STATE command class
        if (this.hasCommandClass((byte) 66)) {
            operatingState = new OperatingStateCommand(context.getNetwork(), context.getDriver(), context.getNodeId(), context.isSecure(), context.getNode());
            operatingState.setListener(handler);
            context.registerCommandClass(operatingState, endpoint);
        }
        modeControl = new ThermostatModeCommand(context.getNetwork(), context.getDriver(), context.getNodeId(), context.isSecure(), context.getNode());
        modeControl.setListener(handler);
        context.registerCommandClass(modeControl, endpoint);
        setpointControl = new SetpointCommand(context.getNetwork(), context.getDriver(), context.getNodeId(), context.isSecure(), context.getNode());
        setpointControl.setListener(handler);
        context.registerCommandClass(setpointControl, endpoint);
        // 68 = THERMOSTAT_FAN_MODE command class
        if (this.hasCommandClass((byte) 68)) {
            fanModeControl = new FanModeCommand(context.getNetwork(), context.getDriver(), context.getNodeId(), context.isSecure(), context.getNode());
            fanModeControl.setListener(handler);
            context.registerCommandClass(fanModeControl, endpoint);
        }
    }
    
    private int endpoint;
    OperatingStateCommand operatingState;
    ThermostatModeCommand modeControl;
    SetpointCommand setpointControl;
    FanModeCommand fanModeControl;

    ThermostatMode mode = ThermostatMode.OFF;
    /**
     * Queue that ThermostatListener puts its mode, setpoint and fan mode set steps on.
     */
    TaskGroup taskQueue = new TaskGroup("Generic Thermostat");

    ThermostatCallbacks thermostatListener;
    
    @Override
    public final void applySet(ZwaveDevice device, int[] spec) {
        // Each call replaces the listener, and StatesQueryTask reaches the state queries through
        // this field.
        thermostatListener = new ThermostatListener(this);
        new com.dorlelia.haf.device.Thermostat(device, spec[0], endpoint, thermostatListener);
    }

    @Override
    public final void handleReport(com.dorlelia.haf.zwave.command2.SecureCommandClass report) {
        modeControl.setSecurityKey(report);
        setpointControl.setSecurityKey(report);
        if (operatingState != null) {
            operatingState.setSecurityKey(report);
        }
        if (fanModeControl != null) {
            fanModeControl.setSecurityKey(report);
        }
    }

    @Override
    public final void queryState(Callback callback) {
        // Steps run in the order added: the supported fan modes are requested before the state
        // queries, and the outer callback is handed to the chain.
        TaskChain task = new TaskChain(" fetch", callback);
        task.add(new FanModeFetchTask(this, "get supported fan mode"))
                .add(new StatesQueryTask(this, "queryStates"));
        task.start();
    }
}
