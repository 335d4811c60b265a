/*
 * Adapts the door/window sensor node that isSupported accepts, with the same four command handlers
 * as DoorWindow. Flags become ON/OFF properties on a capability created in setCallback, and
 * battery bytes go to the callback. Unlike DoorWindow, handleTimed clamps and step-aligns the wake
 * interval to the reported bounds and then resets the poll delay from it. onInterview runs a
 * one-time setup chain, and onTick runs a wake-up chain whose tasks are labelled for fetching
 * values, a pending association request and "let sleep".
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

public class DoorWindowG2 extends AbstractZWaveNode implements TimedHandler, ByteEventListener, FlagListener {
    BatteryHandler basicReport;
    WakeUpCommandHandler batteryReport;
    ParamCommand association;
    BinarySensorCommandClass sensorReport;
    /**
     * Starts at 3600 and is rewritten by handleTimed, whose result also sets the poll delay.
     */
    int wakeInterval;
    private PlainCapability sensorState;

    public DoorWindowG2(final byte nodeId, NodeIdSource security, ProgramCommands programCommands, CommandQueue commandQueue) {
        super(nodeId, security, programCommands, commandQueue);

        // Each handler shares the queue and node id and is registered right after creation; the
        // ones that take a listener get this node.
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
        // The initial timeout is 3600 * 1500 = 5,400,000; handleTimed later replaces it through
        // setPollDelay using the same factor.
        enableTimeout(wakeInterval * 1500);
    }

    /**
     * The branches are exclusive, so a value raised to min or lowered to max is not aligned to
     * steps. For example, with min 600, max 3000 and steps 700, an interval of 3600 becomes 3000,
     * although 3000 is not 600 plus a multiple of 700.
     */
    @Override
    public final void handleTimed(int min, int max, int unit, int steps) {

        // clamp the wake interval into the reported range, aligned to the step size
        if (wakeInterval < min) {
            wakeInterval = min;
        } else if (wakeInterval > max) {
            wakeInterval = max;
        } else if (steps != 0) {
            // Rounds down to a whole number of steps above min: with min 600, steps 200 and
            // interval 3700, this gives 600 + 3100/200*200 = 3600. A steps value of 0 keeps it.
            wakeInterval = min + (wakeInterval - min) / steps * steps;
        }

        String.format("interval capabilities reported : (%d/%d/%d/%d) %d", min, max, unit, steps, wakeInterval);
        // The product is computed in int, so it stays below Integer.MAX_VALUE only for
        // wakeInterval up to 1,431,655.
        setPollDelay(wakeInterval * 1500);
    }

    /**
     * true maps to OnOffState.ON and false to OFF, sent as a single entry under
     * OperationOnly.OPER.
     */
    @Override
    public final void onFlag(boolean flag) {
        LinkedList<PropertyEntry<?>> prop = new LinkedList<PropertyEntry<?>>();
        OnOffState value = flag ? OnOffState.ON : OnOffState.OFF;
        prop.add(new PropertyEntry(OperationOnly.OPER, value));
        // sensorState is null until setCallback has run.
        sensorState.dispatch(prop);
    }

    /**
     * super.setCallback runs first, and then a new PlainCapability is bound to a DoorWindowSensor
     * under newIds[0]. newIds needs at least one id, and a repeated call replaces sensorState.
     */
    @Override
    public final void setCallback(ZwaveDevice controller, int[] newIds) {
        super.setCallback(controller, newIds);

        sensorState = new PlainCapability();
        new DoorWindowSensor(controller, newIds[0], sensorState);
    }

    /**
     * The battery byte is forwarded unchanged to getCallback().setBatteryLevel.
     */
    @Override
    public final void onByteEvent(byte bat) {
        getCallback().setBatteryLevel(bat);
    }

    /**
     * Eight setup tasks run in the listed order, and respond is handed to the chain rather than
     * finished here.
     */
    @Override
    public final void onInterview(Callback respond) {
        TaskChain wtBuilder = new TaskChain("AeonLab DoorWindow G2 setup", respond);
        wtBuilder.add(new DoorWindowG2SensorReportSet(this, "sensor report value"))
                .add(new DoorWindowG2InitialPowerOn(this, "disable initial wakeup"))
                .add(new DoorWindowG2BasicReportTask(this, "basic report value"))
                .add(new DoorWindowG2ReportsFlagSet(this, "report methods"))
                .add(new DoorWindowG2CommandE(this, "get wake interval"))
                .add(new DoorWindowG2ParamQuery(this, "set wake interval"))
                .add(new DoorWindowG2WriteRequest(this, "fetch initial values"))
                .add(new DoorWindowG2CommandB(this, "let sleep"))
                .start();
    }

    /**
     * The body is empty, so a ping sends nothing.
     */
    @Override
    public final void ping() {
    }

    @Override
    protected final String getNodeName() {
        return "AeonLab DoorWindow G2";
    }

    /**
     * Returns 1, matching the one id that setCallback reads.
     */
    @Override
    public final int getCommandClass() {
        return 1;
    }

    /**
     * Each tick starts a new three-task chain. new Handler() uses the calling thread's Looper, so
     * the thread must have one.
     */
    @Override
    public final void onTick() {
        Callback wcb = new Callback(new Handler(), "wakup hanlding", null);
        TaskChain wt = new TaskChain("AeonLab DoorWindow G2 wakeup", wcb);
        wt.add(new DoorWindowG2AccessRequest(this, "fetch device values"))
                .add(new DoorWindowG2ConditionalQuery(this, "handle a pending assoc request")).add(new DoorWindowG2CommandA(this, "let sleep")).start();
    }

    // Reads the sensor state and the battery level.
    static void fetchDeviceValues(DoorWindowG2 window, Callback respond) {
        // The sensor task runs before the battery task, and respond hears when both are done.
        new TaskChain("AeonLab DoorWindow G2 fetch", respond).add(new DoorWindowG2StatusRequest(window, "doorwindow sensor"))
                .add(new DoorWindowG2CommandC(window, "battery")).start();
    }

    /**
     * True for manu 0x086 or 0x16A, each with ptype 2 and pcode 29; MultiSensor accepts the same
     * two manufacturer values.
     */
    public static boolean isSupported(int manu, int ptype, int pcode) {
        return (manu == 0x086 && ptype == 2 && pcode == 29) || (manu == 0x16A && ptype == 2 && pcode == 29);
    }

}
