/*
 * Adapts a metered switch node whose single device carries switch state, watts and kWh. The
 * constructor registers a parameter handler, a binary switch handler reporting to a
 * SwitchStateListener and a meter handler reporting to a MeterReportHandler, each built with the
 * isGen2() flag. setCallback creates the listener and capability behind one SmartSwitch device.
 * reportWatts and reportKwh dispatch meter values through that capability, with kWh filtered
 * against the previous reading. Each handled packet also posts a DelayedQueryTask when a handler
 * is present.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.b.capability.BasicCapability;
import com.dorlelia.haf.b.capability.EnergyUnit;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.SmartSwitch;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.NodeFrame;
import com.dorlelia.haf.zwave.command2.BinarySwitchCommandClass;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.command2.SensorCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;

public class SmartEnergySwitch extends AbstractZWaveNode {
    ParamCommand association;
    BinarySwitchCommandClass switchReport;
    SensorCommand powerMeter;
    StateListener energyConfig;
    /**
     * Holds the last kWh reading seen by reportKwh. 0 means no baseline yet, so a real reading of
     * 0.0 cannot serve as one.
     */
    double lastKwh;
    /**
     * The capability for the one SmartSwitch device; it carries both kWh and W entries.
     */
    BasicCapability switchState;

    public SmartEnergySwitch(byte nodeId, NodeIdSource security, ProgramCommands programCommands, CommandQueue commandQueue) {
        super(nodeId, security, programCommands, commandQueue);

        // isGen2() is called from the constructor, so SmartEnergySwitchG2's override already
        // applies here and must not read fields.
        association = new ParamCommand(programCommands, commandQueue, nodeId, isGen2(), this);
        addCommandHandler(association);

        switchReport = new BinarySwitchCommandClass(programCommands, commandQueue, nodeId, isGen2(), this);
        switchReport.setListener(new SwitchStateListener(this));
        addCommandHandler(switchReport);

        powerMeter = new SensorCommand(programCommands, commandQueue, nodeId, isGen2(), this);
        powerMeter.setSensorListener(new MeterReportHandler(this));
        addCommandHandler(powerMeter);
        enableAssociation(false, false);
        enableTimeout(1000 * 60 * 60);
        lastKwh = 0;
    }

    // The first reading only sets the baseline; later readings are forwarded when they grow by less than 10 kWh.
    static void reportKwh(SmartEnergySwitch ses, double kwh) {
        // The baseline is set to kwh before the test below, so the first reading fails kwh >
        // lastKwh and is not sent. A reading of 0.0 leaves lastKwh at 0, so the next reading is
        // again treated as the first.
        if (ses.lastKwh == 0.0) {
            ses.lastKwh = kwh;
        }
        // Drops readings that are equal, lower or 10 kWh or more above the baseline; for example,
        // with a baseline of 5.0, a reading of 12.0 is sent but 15.0 is dropped; either becomes the
        // baseline.
        if (ses.lastKwh != 0.0 && kwh > ses.lastKwh && kwh - ses.lastKwh < 10.0) {
            LinkedList<PropertyEntry<?>> prop = new LinkedList<PropertyEntry<?>>();
            prop.add(new PropertyEntry(EnergyUnit.KWH, Double.valueOf(kwh)));
            // switchState is null until setCallback has run.
            ses.switchState.dispatch(prop);
        }
        ses.lastKwh = kwh;
    }

    /**
     * Every watt value is dispatched without filtering, including zero and negative ones, and
     * switchState must already exist from setCallback.
     */
    static void reportWatts(SmartEnergySwitch ses, double watts) {
        LinkedList<PropertyEntry<?>> prop = new LinkedList<PropertyEntry<?>>();
        prop.add(new PropertyEntry(EnergyUnit.W, Double.valueOf(watts)));
        ses.switchState.dispatch(prop);
    }

    /**
     * The DelayedQueryTask is posted only after super.handlePacket has processed the frame; with
     * no handler, nothing is posted, but the frame is still handled.
     */
    @Override
    public final void handlePacket(NodeFrame response) {
        super.handlePacket(response);
        if (getHandler() != null) {
            getHandler().post(new DelayedQueryTask(this));
        }
    }

    /**
     * Passes respond straight to switchReport.requestBinarySwitchGet instead of finishing it here.
     */
    @Override
    public final void onStart(Callback respond) {
        switchReport.requestBinarySwitchGet(respond);
    }

    /**
     * Builds energyConfig with the byte 0, then binds it and switchState to one SmartSwitch on
     * newIds[0] with component number 1; only the first id is read.
     */
    @Override
    public final void setCallback(ZwaveDevice controller, int[] newIds) {
        super.setCallback(controller, newIds);
        energyConfig = new SwitchSetListener(this, (byte) 0);
        switchState = new BasicCapability();
        new SmartSwitch(controller, newIds[0], 1, energyConfig, switchState);
    }

    /**
     * Seven setup tasks run in the listed order, and respond is handed to the chain.
     */
    @Override
    public final void onInterview(Callback respond) {
        TaskChain wtBuilder = new TaskChain(getNodeName() + " setup", respond);
        wtBuilder.add(new SwitchReportEnableAction(this, "enable report"))
                .add(new SwitchMinChangeWattAction(this, "10 watt change")).add(new SwitchMinChangePercentAction(this, "10 percent change"))
                .add(new SwitchReportType1Action(this, "watt for report 1"))
                .add(new SwitchReportType2Action(this, "kWh for report 2"))
                .add(new SwitchReportInterval1Action(this, "report W every 12 min"))
                .add(new SwitchReportInterval2Action(this, "report kWh every 12 min ")).start();

    }

    /**
     * Fetches switch state, then kWh, then W, in one chain that finishes through respond.
     */
    @Override
    public final void fetch(Callback respond) {
        TaskChain wtBuilder = new TaskChain(getNodeName() + " fetch", respond);
        wtBuilder.add(new SwitchQueryAction(this, "switch state")).add(new EnergyKwhQueryAction(this, "power state - kWh"))
                .add(new PowerWattQueryAction(this, "power state - W")).start();
    }

    @Override
    protected String getNodeName() {
        return "AeonLab SmartEnergySwitch";
    }

    /**
     * Returns false here, while SmartEnergySwitchG2 returns true; this class reads it only in the
     * constructor.
     */
    protected boolean isGen2() {
        return false;
    }

    /**
     * Returns 1, matching the single id that setCallback uses.
     */
    @Override
    public final int getCommandClass() {
        return 1;
    }

    /**
     * True only for manu 0x086, ptype 3 and pcode 6.
     */
    public static boolean isSupported(int manu, int ptype, int pcode) {
        return manu == 0x086 && ptype == 3 && pcode == 6;
    }
}
