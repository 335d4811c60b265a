/*
 * Adapts one door/window sensor node to the framework. The constructor registers four command
 * handlers, and the ones that take a listener get this node, so their reports land in onFlag,
 * onByteEvent and handleTimed. onFlag turns each flag into an ON/OFF property on the capability
 * that setCallback creates, and onByteEvent passes battery bytes to the callback. onInterview runs
 * a one-time setup chain, and onTick runs a shorter wake-up chain whose last task is labelled "let
 * sleep".
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import android.os.Handler;

import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.DoorWindowSensor;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.FlagListener;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.BinarySensorCommandClass;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;

public class DoorWindow extends AbstractZWaveNode implements TimedHandler, ByteEventListener, FlagListener {
    BatteryHandler basicReport;
    WakeUpCommandHandler batteryReport;
    ParamCommand association;
    BinarySensorCommandClass sensorReport;
    /**
     * Set to 3600 in the constructor and read only there, because handleTimed in this class leaves
     * it unchanged.
     */
    int wakeInterval;
    private PlainCapability sensorState;

    public DoorWindow(byte nodeId, NodeIdSource security, ProgramCommands programCommands, CommandQueue commandQueue) {
        super(nodeId, security, programCommands, commandQueue);

        // Each handler gets the same queue and node id and is registered with addCommandHandler;
        // the false argument is the flag that HomeEnergyMeterG2 and SmartEnergySwitch fill from
        // isGen2().
        association = new ParamCommand(programCommands, commandQueue, nodeId, false, this);
        addCommandHandler(association);

        basicReport = new BatteryHandler(programCommands, commandQueue, nodeId, false, this);
        basicReport.setListener(this);
        addCommandHandler(basicReport);
        markWakeupEnabled();
        enableAssociation(false, false);

        batteryReport = new WakeUpCommandHandler(programCommands, commandQueue, nodeId, false, this);
        batteryReport.setListener(this);
        addCommandHandler(batteryReport);
        markAssociationQueued();

        sensorReport = new BinarySensorCommandClass(programCommands, commandQueue, nodeId, false, this);
        sensorReport.setListener(this);
        addCommandHandler(sensorReport);
        wakeInterval = 3600;
        // The timeout is wakeInterval * 1500, here 5,400,000, which is one and a half times 3600
        // scaled by 1000; this class makes no later call to setPollDelay.
        enableTimeout(wakeInterval * 1500);
    }

    /**
     * Takes the reported min, max, unit and steps, but unlike DoorWindowG2 it neither clamps
     * wakeInterval nor calls setPollDelay.
     */
    @Override
    public final void handleTimed(int min, int max, int unit, int steps) {
        String.format("not support: interval capabilities reported : (%d/%d/%d/%d) %d", min, max, unit, steps,
                wakeInterval);
    }

    /**
     * true maps to OnOffState.ON and false to OFF, and each call dispatches a one-entry list keyed
     * by OperationOnly.OPER.
     */
    @Override
    public final void onFlag(boolean flag) {
        LinkedList<PropertyEntry<?>> prop = new LinkedList<PropertyEntry<?>>();
        OnOffState value = flag ? OnOffState.ON : OnOffState.OFF;
        prop.add(new PropertyEntry(OperationOnly.OPER, value));
        // sensorState is only created in setCallback, so a flag that arrives before setCallback
        // has run finds it null.
        sensorState.dispatch(prop);
    }

    /**
     * super.setCallback runs first, and then a fresh PlainCapability is bound to a
     * DoorWindowSensor under newIds[0]. newIds must hold at least one id, and each call replaces
     * sensorState with a new capability.
     */
    @Override
    public final void setCallback(ZwaveDevice controller, int[] newIds) {
        super.setCallback(controller, newIds);

        sensorState = new PlainCapability();
        new DoorWindowSensor(controller, newIds[0], sensorState);
    }

    /**
     * The battery byte goes to getCallback().setBatteryLevel unchanged, with no scaling or range
     * check.
     */
    @Override
    public final void onByteEvent(byte bat) {
        getCallback().setBatteryLevel(bat);
    }

    /**
     * Starts eight setup tasks in the listed order and hands respond to the TaskChain instead of
     * finishing it here.
     */
    @Override
    public final void onInterview(Callback respond) {
        TaskChain wtBuilder = new TaskChain("AeonLab DoorWindow setup", respond);
        wtBuilder.add(new SensorValueReportCommand(this, "sensor report value"))
                .add(new InitialPowerOnCommand(this, "disable initial wakeup"))
                .add(new DoorWindowBasicReportSet(this, "basic report value"))
                .add(new DoorWindowReportsFlagSet(this, "report methods")).add(new DoorWindowParamQuery(this, "set wake interval"))
                .add(new DoorWindowMeterQuery(this, "get wake interval"))
                .add(new DoorWindowAccessRequest(this, "fetch initial values")).add(new DoorWindowCommandB(this, "let sleep")).start();
    }

    /**
     * The body is empty, so a ping sends nothing to this node.
     */
    @Override
    public final void ping() {
    }

    @Override
    protected final String getNodeName() {
        return "AeonLab DoorWindow";
    }

    /**
     * Returns 1, matching the single id that setCallback reads from newIds.
     */
    @Override
    public final int getCommandClass() {
        return 1;
    }

    /**
     * Each tick builds a fresh wake-up chain. new Handler() binds to the calling thread's Looper,
     * so onTick must run on a thread that has one.
     */
    @Override
    public final void onTick() {
        Callback wcb = new Callback(new Handler(), "wakup hanlding", null);
        TaskChain wt = new TaskChain("AeonLab DoorWindow wakeup", wcb);
        wt.add(new DoorWindowWriteRequest(this, "fetch device values"))
                .add(new DoorWindowConditionalQuery(this, "handle a pending assoc request")).add(new DoorWindowStepTask(this, "let sleep")).start();
    }

    // Reads the sensor state and the battery level.
    static void fetchDeviceValues(DoorWindow window, Callback respond) {
        // Runs the sensor task before the battery task and reports completion through respond once
        // both are done.
        new TaskChain("AeonLab DoorWindow fetch", respond).add(new DoorWindowStatusRequest(window, "doorwindow sensor"))
                .add(new DoorWindowQueryAction(window, "battery")).start();
    }

    /**
     * True only for manu 0x086 with ptype 2 and pcode 4; DoorWindowG2 matches pcode 29 instead.
     */
    public static boolean isSupported(int manu, int ptype, int pcode) {
        return manu == 0x086 && ptype == 2 && pcode == 4;
    }

}
