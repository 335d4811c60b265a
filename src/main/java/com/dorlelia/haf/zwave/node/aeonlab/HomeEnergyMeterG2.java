/*
 * Adapts an energy meter node with several measured channels. The constructor builds one
 * multi-channel handler, one SensorCommand per channel attached to it under endpoints 1 to
 * getCommandClass(), and a parameter handler. setCallback pairs each channel with an
 * EnergyReportSink, gives it an EnergyReportHandler as sensor listener and exposes the sink as an
 * ElectricMeterComponent. fetch polls the channels one after another, and onInterview runs a fixed
 * configuration chain. Subclasses change the model through isGen2() and getCommandClass(), which
 * are read during construction.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import android.os.Handler;
import java.util.ArrayList;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.ElectricMeterComponent;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.MultiChannelCommandClass;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.command2.SensorCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

/**
 * AeonLab Home Energy Meter G2 with three clamps.
 */
public class HomeEnergyMeterG2 extends AbstractZWaveNode {
    /**
     * Every channel is attached to this handler with its endpoint number, so it must exist before
     * the channel loop runs.
     */
    public final MultiChannelCommandClass groupConfig;
    /**
     * Holds channels in endpoint order, so index i is endpoint i + 1; setCallback relies on this
     * order to pair channels with newIds.
     */
    public final ArrayList meterChannels;
    public final ParamCommand configCc;
    /**
     * Rebuilt on every setCallback call, with one EnergyReportSink per channel in the same order
     * as meterChannels.
     */
    public ArrayList meterHandlers;

    public HomeEnergyMeterG2(byte nodeId, NodeIdSource security, ProgramCommands programCommands, CommandQueue commandQueue) {
        super(nodeId, security, programCommands, commandQueue);

        groupConfig = new MultiChannelCommandClass(programCommands, commandQueue, nodeId, isGen2(), this);
        addCommandHandler(groupConfig);

        meterChannels = new ArrayList();
        // Endpoints run from 1 to getCommandClass(), so a count of 3 creates channels 1, 2 and 3.
        for (int i = 1; i <= getCommandClass(); i++) {
            SensorCommand channel = new SensorCommand(programCommands, commandQueue, nodeId, isGen2(), this);
            channel.attach(groupConfig, (byte) i);
            addCommandHandler(channel);
            meterChannels.add(channel);
        }

        configCc = new ParamCommand(programCommands, commandQueue, nodeId, isGen2(), this);
        addCommandHandler(configCc);
        enableAssociation(false, false);

        // 1000 * 60 * 60 is 3,600,000, the same constant SmartEnergySwitch uses.
        enableTimeout(1000 * 60 * 60);
    }

    /**
     * Called from the constructor before subclass fields exist, so an override must return a
     * constant; the value is passed to each handler built there.
     */
    protected boolean isGen2() {
        return true;
    }

    @Override
    public final void fetch(Callback respond) {
        ArrayList fetchers = new ArrayList(meterChannels);
        fetchMeterValues(fetchers, respond);

    }

    /**
     * newIds must hold at least getCommandClass() ids. Channel i is exposed under newIds[i] with
     * component number i + 1, so endpoint 1 goes to newIds[0].
     */
    @Override
    public final void setCallback(ZwaveDevice controller, int[] newIds) {
        super.setCallback(controller, newIds);

        meterHandlers = new ArrayList();
        for (int i = 0; i < getCommandClass(); i++) {

            SensorCommand channel = (SensorCommand) meterChannels.get(i);
            EnergyReportSink callback = new EnergyReportSink(this, channel);
            meterHandlers.add(callback);
            channel.setSensorListener(new EnergyReportHandler(this, callback));

            new ElectricMeterComponent(controller, newIds[i], i + 1, callback);
        }
    }

    /**
     * Runs nineteen setup tasks in order and hands respond to the chain; HomeEnergyMeter overrides
     * this with its own list.
     */
    @Override
    public void onInterview(Callback respond) {
        TaskChain wtBuilder = new TaskChain(getNodeName() + " setup", respond);

        wtBuilder.add(new UnlockConfigurationCommand(this, "unlock configuration set"))
                .add(new SelectiveReportingCommand(this, "selective reporting"))
                .add(new ThresholdHemCommand(this, "threshold change hem"))
                .add(new ThresholdClamp1Command(this, "threshold change clamp 1"))
                .add(new ThresholdClamp2Command(this, "threshold change clamp 2"))
                .add(new ThresholdClamp3Command(this, "threshold change clamp 3"))
                .add(new PercentageHemCommand(this, "percentage change hem"))
                .add(new PercentageClamp1Command(this, "percentage change clamp 1"))
                .add(new PercentageClamp2Command(this, "percentage change clamp 2"))
                .add(new PercentageClamp3Command(this, "percentage change clamp 3"))
                .add(new Crc16EnableCommand(this, "crc16 enable"))
                .add(new ResetReportGroupCommand(this, "reset report group"))
                .add(new ReportType1Command(this, "report type 1"))
                .add(new ReportType2Command(this, "report type 2"))
                .add(new ReportType3Command(this, "report type 3"))
                .add(new ResetReportIntervalCommand(this, "reset report interval"))
                .add(new ReportInterval1Command(this, "report interval 1"))
                .add(new ReportInterval2Command(this, "report interval 2"))
                .add(new ReportInterval3Command(this, "report interval 3"))
                .start();
    }

    // Fetches one meter channel at a time; the ConfigListTask callback continues with the remaining
    // channels.
    void fetchMeterValues(ArrayList fetchers, Callback cb) {
        // An empty list finishes cb at once, which also covers a meter built with no channels.
        if (fetchers.isEmpty()) {
            cb.finish();
        } else {
            // Channels are taken from the front, so they are polled in endpoint order, and the
            // same shrinking list is passed on.
            SensorCommand item = (SensorCommand) fetchers.remove(0);

            // cb's Handler is reused for the ConfigListTask that ends this channel's chain.
            Handler fc = cb.getHandler();
            TaskChain tb = new TaskChain(getNodeName() + " fetch", new ConfigListTask(this, fc, "fetch meter", new Object[] { cb, fetchers }));
            // Each channel polls kWh before W.
            tb.add(new PollKwhCommand(this, "power state - kWh", item)).add(new PollWattsCommand(this, "power state - W", item)).start();

        }
    }

    @Override
    protected String getNodeName() {
        return "AeonLab HomeEnergyMeterG2";
    }

    /**
     * Three channels; the constructor loop and setCallback both use this value as the count.
     */
    @Override
    public int getCommandClass() {
        return 3;
    }

    /**
     * True only for manu 0x086, ptype 2 and pcode 0x01C.
     */
    public static boolean isSupported(int manu, int ptype, int pcode) {
        return manu == 0x086 && ptype == 2 && pcode == 0x01C;
    }

}
