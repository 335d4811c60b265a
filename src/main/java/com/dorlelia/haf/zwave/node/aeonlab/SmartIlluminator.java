/*
 * Drives a dimmable node with energy metering. The constructor registers three command handlers
 * and hooks the level and meter listeners to this node; setCallback then builds the value store
 * and the SmartDimmer device that receives readings. Watt readings are forwarded as they come,
 * while kWh readings go through the rise filter in reportEnergy, which keeps its state in
 * lastPower. Interview and fetch each run an ordered TaskChain that reports to the given callback,
 * and every handled packet schedules a delayed query.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.SmartDimmer;
import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.b.capability.EnergyUnit;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.NodeFrame;
import com.dorlelia.haf.zwave.command2.MultilevelSwitch;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.command2.SensorCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;
import java.util.List;

public class SmartIlluminator extends AbstractZWaveNode {
    com.dorlelia.haf.b.capability.BasicCapability valueStore;
    IntListener listener;
    ParamCommand switchHandler;
    MultilevelSwitch powerMeter;
    SensorCommand energyMeter;
    /**
     * Last kWh value seen by reportEnergy, with 0 meaning none yet; it is overwritten on every
     * reading, whether or not that reading was dispatched.
     */
    double lastPower;

    // Forwards a kWh reading only when it rises by less than 10 over the last stored one.
    static void reportEnergy(SmartIlluminator illuminator, double kwh) {
        // The first nonzero reading only seeds lastPower and is never dispatched, because kwh
        // equals lastPower. Example: 5 seeds and is dropped; 7 is dispatched (rise 2); 20 is
        // dropped (rise 13) but still becomes the new base; 19 is dropped because it is a fall.
        if (illuminator.lastPower == 0.0) {
            illuminator.lastPower = kwh;
        }
        if (illuminator.lastPower != 0.0 && kwh > illuminator.lastPower && kwh - illuminator.lastPower < 10.0) {
            final List<com.dorlelia.haf.b.capability.PropertyEntry> dispatches = new LinkedList<com.dorlelia.haf.b.capability.PropertyEntry>();
            dispatches.add(new com.dorlelia.haf.b.capability.PropertyEntry(EnergyUnit.KWH, kwh));
            illuminator.valueStore.dispatch(dispatches);
        }
        illuminator.lastPower = kwh;
    }

    /**
     * Forwards every watt reading with no filtering; valueStore must already exist, so this may
     * only run after setCallback.
     */
    static void reportPower(SmartIlluminator illuminator, double watts) {
        final List<com.dorlelia.haf.b.capability.PropertyEntry> dispatches = new LinkedList<com.dorlelia.haf.b.capability.PropertyEntry>();
        dispatches.add(new com.dorlelia.haf.b.capability.PropertyEntry(EnergyUnit.W, watts));
        illuminator.valueStore.dispatch(dispatches);
    }

    public SmartIlluminator(byte nodeId, NodeIdSource nodeIdSource,
            ProgramCommands programCommands, CommandQueue commandQueue) {
        super(nodeId, nodeIdSource, programCommands, commandQueue);
        // Each handler is bound to this node id and registered so incoming frames can reach it;
        // the level and sensor listeners route readings back into this node.
        switchHandler = new ParamCommand(programCommands, commandQueue, nodeId, false, this);
        addCommandHandler(switchHandler);
        powerMeter = new MultilevelSwitch(programCommands, commandQueue, nodeId, false, this);
        powerMeter.setListener(new IlluminatorLevelListener(this));
        addCommandHandler(powerMeter);
        energyMeter = new SensorCommand(programCommands, commandQueue, nodeId, false, this);
        energyMeter.setSensorListener(new IlluminatorMeterHandler(this));
        addCommandHandler(energyMeter);
        enableAssociation(false, false);
        // 60 * 60 * 1000 = 3,600,000, which is one hour if counted in milliseconds.
        enableTimeout(60 * 60 * 1000);
        lastPower = 0;
    }

    /**
     * Matches exactly one product: vendor 0x86, product type 3, product id 8. Any other triple
     * returns false.
     */
    public static boolean isSupported(int vendorId, int productTypeId, int productId) {
        return vendorId == 0x86 && productTypeId == 3 && productId == 8;
    }

    @Override
    protected final String getNodeName() {
        return "AeonLab SmartIlluminator";
    }

    @Override
    public final void setCallback(ZwaveDevice callback, int[] endpointIds) {
        super.setCallback(callback, endpointIds);
        // valueStore and listener stay null until this runs, so reportEnergy and reportPower need
        // setCallback first; endpointIds must hold at least one entry.
        listener = new SwitchLevelSetter(this, (byte) 0);
        valueStore = new com.dorlelia.haf.b.capability.BasicCapability();
        new SmartDimmer(callback, endpointIds[0], listener, valueStore);
    }

    @Override
    public final int getCommandClass() {
        return 1;
    }

    @Override
    public final void onInterview(Callback onInterview) {
        final TaskChain setup = new TaskChain("AeonLab SmartIlluminator setup", onInterview);
        // Steps run in the order added; onInterview is handed to the chain as its completion
        // callback.
        setup
            .add(new IlluminatorPowerOrVoltAction(this, "enable power report"))
            .add(new IlluminatorReportType1Action(this, "watt/kWh for report 1"))
            .add(new IlluminatorReportType2Action(this, "disable report 2"))
            .add(new IlluminatorReportType3Action(this, "disable report 3"))
            .add(new IlluminatorReportInterval1Action(this, "report W/kWh every 10 min"))
            .start();
    }

    @Override
    public final void fetch(Callback onFetch) {
        final TaskChain fetch = new TaskChain("AeonLab SmartIlluminator fetch", onFetch);
        fetch
            .add(new IlluminatorQueryAction(this, "switch state"))
            .add(new IlluminatorKwhQueryAction(this, "power state - kWh"))
            .add(new IlluminatorWattQueryAction(this, "power state - W"))
            .start();
    }

    @Override
    public final void handlePacket(NodeFrame reply) {
        super.handlePacket(reply);
        // Each packet queues another IlluminatorQueryTask 3000 later, and earlier ones are not
        // cancelled. Nothing is scheduled while getHandler() returns null.
        if (getHandler() != null) {
            getHandler().postDelayed(new IlluminatorQueryTask(this), 3000);
        }
    }

    @Override
    public final void onStart(Callback onStart) {
        // Starts the node by asking powerMeter for a report and passing onStart through to that
        // request.
        powerMeter.requestReport(onStart);
    }
}
