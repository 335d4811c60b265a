/*
 * Reuses HomeEnergyMeterG2's channel, configuration and fetch logic and changes only what the
 * hooks return and which setup tasks run. isGen2() returns false, so every handler the parent
 * constructor builds gets false for that flag. getCommandClass() stays at 3, so three meter
 * channels are still created. onInterview replaces the parent's chain with its own list of twenty
 * configuration tasks.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

/**
 * AeonLab Home Energy Meter with three clamps.
 */
public class HomeEnergyMeter extends HomeEnergyMeterG2 {
    /**
     * The parent constructor calls isGen2() and getCommandClass() before this body runs, so both
     * overrides here return constants and read no fields.
     */
    public HomeEnergyMeter(byte nodeId, NodeIdSource security, ProgramCommands programCommands, CommandQueue commandQueue) {
        super(nodeId, security, programCommands, commandQueue);
    }

    /**
     * This chain has twenty tasks, against the parent's nineteen. It adds the steps labelled
     * "values represent voltage", "accumulate kwh energy" and "using battery or usb", and it has
     * no unlock or crc16 step.
     */
    @Override
    public final void onInterview(Callback respond) {
        TaskChain wtBuilder = new TaskChain(getNodeName() + " setup", respond);

        wtBuilder.add(new HomeEnergyMeterVoltageValuesTask(this, "values represent voltage"))
                .add(new HomeEnergyMeterSelectiveReportingTask(this, "selective reporting"))
                .add(new HomeEnergyMeterThresholdChangeHemTask(this, "threshold change hem"))
                .add(new HomeEnergyMeterThresholdChangeClamp1Task(this, "threshold change clamp 1"))
                .add(new HomeEnergyMeterThresholdChangeClamp2Task(this, "threshold change clamp 2"))
                .add(new HomeEnergyMeterThresholdChangeClamp3Task(this, "threshold change clamp 3"))
                .add(new HomeEnergyMeterPercentageChangeHemTask(this, "percentage change hem"))
                .add(new HomeEnergyMeterPercentageChangeClamp1Task(this, "percentage change clamp 1"))
                .add(new HomeEnergyMeterPercentageChangeClamp2Task(this, "percentage change clamp 2"))
                .add(new HomeEnergyMeterPercentageChangeClamp3Task(this, "percentage change clamp 3"))
                .add(new HomeEnergyMeterAccumulateKwhEnergyTask(this, "accumulate kwh energy"))
                .add(new HomeEnergyMeterUsingBatteryUsbTask(this, "using battery or usb"))
                .add(new HomeEnergyMeterResetReportGroupTask(this, "reset report group"))
                .add(new HomeEnergyMeterReportType1Task(this, "report type 1"))
                .add(new HomeEnergyMeterReportType2Task(this, "report type 2"))
                .add(new HomeEnergyMeterReportType3Task(this, "report type 3"))
                .add(new HomeEnergyMeterResetReportIntervalTask(this, "reset report interval"))
                .add(new HomeEnergyMeterReportInterval1Task(this, "report interval 1"))
                .add(new HomeEnergyMeterReportInterval2Task(this, "report interval 2"))
                .add(new HomeEnergyMeterReportInterval3Task(this, "report interval 3"))
                .start();
    }

    @Override
    protected final String getNodeName() {
        return "AeonLab HomeEnergyMeter";
    }

    @Override
    protected final boolean isGen2() {
        return false;
    }

    /**
     * Kept at 3 like the parent; it sets the number of channels built in the constructor and the
     * ids read in setCallback.
     */
    @Override
    public final int getCommandClass() {
        return 3;
    }

    /**
     * True only for pcode 9; HomeEnergyMeterG2 matches pcode 0x01C.
     */
    public static boolean isSupported(int manu, int ptype, int pcode) {
        return manu == 0x086 && ptype == 2 && pcode == 9;
    }

}
