/*
 * Node driver for an energy clamp meter with a binary switch, a sensor command fed by
 * MeterReportHandler and a configuration command. Meter reports reach onKwhReport and
 * onWattReport, which publish through meterData. meterData is created only in setCallback, so
 * setCallback must run before any report is handled. Interview and fetch each run a fixed
 * TaskChain, start requests a scaled kWh reading, and every incoming packet also posts a kWh query
 * when a handler exists.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.SmartSwitch;
import com.dorlelia.haf.b.capability.BasicCapability;
import com.dorlelia.haf.b.capability.EnergyUnit;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.NodeFrame;
import com.dorlelia.haf.zwave.command2.BinarySwitchCommandClass;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.command2.SensorCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;

public class Zct110 extends AbstractZWaveNode {

    BinarySwitchCommandClass switchChannel;

    SensorCommand sensorChannel;

    ParamCommand configChannel;

    StateListener meterCallback;

    BasicCapability meterData;

    /**
     * Baseline for the kWh filter; 0 means no reading has been seen yet.
     */
    double lastKwh;

    // Publishes a kWh reading only when it rises by less than 10 over the last one.
    void onKwhReport(final double kwh) {
        // The first reading is stored and never published: with a baseline of 0 and a reading of
        // 3.2, the baseline becomes 3.2, and 3.2 > 3.2 fails.
        if (lastKwh == 0) {
            lastKwh = kwh;
        }
        // Values that drop, stay equal, or jump by 10 or more are thrown away but still become the
        // baseline. For example, with a baseline of 5.0, a reading of 14.9 is published
        // and 15.0 is dropped.
        if (lastKwh != 0 && kwh > lastKwh && kwh - lastKwh < 10) {
            LinkedList<PropertyEntry> state = new LinkedList<PropertyEntry>();
            state.add(new PropertyEntry(EnergyUnit.KWH, Double.valueOf(kwh)));
            meterData.dispatch(state);
        }
        lastKwh = kwh;
    }

    /**
     * Watt readings are published as they come, with no filtering and no stored baseline.
     */
    void onWattReport(final double watts) {
        LinkedList<PropertyEntry> state = new LinkedList<PropertyEntry>();
        state.add(new PropertyEntry(EnergyUnit.W, Double.valueOf(watts)));
        meterData.dispatch(state);
    }

    public Zct110(final byte nodeId, final NodeIdSource nodeIds,
                  final ProgramCommands cmds, final CommandQueue outRef) {
        super(nodeId, nodeIds, cmds, outRef);
        configChannel = new ParamCommand(cmds, outRef, nodeId, false, this);
        addCommandHandler(configChannel);
        sensorChannel = new SensorCommand(cmds, outRef, nodeId, false, this);
        sensorChannel.setSensorListener(new MeterReportHandler(this));
        addCommandHandler(sensorChannel);
        switchChannel = new BinarySwitchCommandClass(cmds, outRef, nodeId, false,
                this);
        switchChannel.setListener(new BinarySwitchListener(this));
        addCommandHandler(switchChannel);
        enableAssociation(false, false);
        setPollDelay(60 * 60 * 1000);
        lastKwh = 0;
    }

    public static boolean isSupported(final int man, final int type, final int id) {
        return man == 0x5254 && type == 0x8001
                && id == 0x0001;
    }


    @Override
    protected final String getNodeName() {
        return "Remotec Energy Clamp Meter";
    }


    @Override
    public final void setCallback(final ZwaveDevice sw, final int[] ids) {
        super.setCallback(sw, ids);
        // ids needs at least one entry, since the meter is exposed as one smart switch at ids[0]
        // with number 1.
        meterCallback = new SwitchHandler(this, (byte) 0);
        meterData = new BasicCapability();
        new SmartSwitch(sw, ids[0], 1, meterCallback, meterData);
    }


    @Override
    public final int getCommandClass() {
        return 1;
    }


    @Override
    public final void onInterview(final Callback c) {
        // The W interval task is added before the kWh interval task, and c is handed to the chain.
        new TaskChain("Remotec Energy Clamp Meter setup", c) //
                .add(new ReportIntervalWTask(this, "report W every 12 min")) //
                .add(new ReportIntervalKwhTask(this, "report kWh every 12 min ")) //
                .start();
    }


    @Override
    public final void fetch(final Callback callback) {
        // The queries are added in this order: kWh, then W, then switch state.
        new TaskChain("Remotec Energy Clamp Meter fetch", callback) //
                .add(new QueryKwhTask(this, "power state - kWh")) //
                .add(new QueryWattsTask(this, "power state - W")) //
                .add(new QueryEnergyTask(this, "switch state")) //
                .start();

    }

    @Override
    public final void handlePacket(final NodeFrame packet) {
        super.handlePacket(packet);
        // The packet is handled by the superclass first. A kWh query is posted only when a handler
        // is present, so with a null handler nothing is queued.
        if (getHandler() != null) {
            getHandler().post(new KwhQueryRunnable(this));
        }
    }

    @Override
    public final void onStart(final Callback c) {
        // On start, the callback rides on a single scaled kWh request.
        sensorChannel.requestSensorScaled(MeterUnit.KWh, c);
    }

}
