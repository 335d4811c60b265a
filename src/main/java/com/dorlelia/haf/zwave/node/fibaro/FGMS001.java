/*
 * Z-Wave node driver for a device matching manufacturer 0x010f, product 2048 and type 4097,
 * exposing motion, luminance, temperature and tamper components plus a battery level. The
 * constructor creates seven command-class handlers, registers each with addCommandHandler and
 * attaches a listener: this node for the first three, separate listener objects built with this
 * node for the rest. setCallback must run before any on/off flag arrives, because it creates the
 * capabilities that onFlag dispatches through. onInterview, onTick and fetchDevices each build a
 * TaskChain of tagged steps and start it, and handleTimed clamps the shared wakeInterval field and
 * turns it into the poll delay.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import android.os.Handler;

import com.dorlelia.haf.b.capability.FinalCapability;
import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.LuminanceLuxSensor;
import com.dorlelia.haf.device.MotionSensor;
import com.dorlelia.haf.device.TamperSensor;
import com.dorlelia.haf.device.TemperatureSensor;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.FlagListener;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.command2.AlarmCommandClass;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.BinarySensorCommandClass;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;

/**
 * Implements TimedHandler, ByteEventListener and FlagListener so the node itself can be handed to
 * its handlers as any of those listener types.
 */
public class FGMS001 extends AbstractZWaveNode implements TimedHandler, ByteEventListener, FlagListener {
    /**
     * Capability given to the MotionSensor component in setCallback; it stays null until that
     * call, and onFlag dispatches through it.
     */
    private PlainCapability sensorCommands;
    FinalCapability luminanceReport;
    /**
     * Assigned only in setCallback, each with a fresh instance bound to its own component.
     */
    FinalCapability temperatureReport;
    PlainCapability tamperReport;

    /**
     * The getters below expose basicHandler, luminanceHandler, temperatureHandler, wakeupHandler
     * and configHandler; FGMS001S uses them to pass on the security key.
     */
    BatteryHandler motionHandler;
    WakeUpCommandHandler luminanceHandler;
    BinarySensorCommandClass temperatureHandler;
    private BasicSetHandler basicHandler;
    SensorMultilevelCommandClass batteryHandler;
    AlarmCommandClass wakeupHandler;
    ParamCommand configHandler;

    /**
     * Starts at 3600 and is kept within the min/max passed to handleTimed; every use multiplies it
     * by 1500 before handing it to enableTimeout or setPollDelay.
     */
    int wakeInterval;

    // Reads the current value of every sensor of the node.
    static void fetchDevices(FGMS001 node, Callback callback) {
        // The chain tag uses getNodeName(), so on an FGMS001S it carries the subclass name; the
        // caller's callback goes to the chain, not to the individual steps.
        new TaskChain(node.getNodeName() + " fetch devices", callback)
                .add(new ControllerResendAction(node, "motion sensor"))
                .add(new LuminanceReadAction(node, "luminance sensor"))
                .add(new TemperatureReadAction(node, "temperature sensor"))
                .add(new GeneralSendAction(node, "tamper sensor"))
                .add(new BusSendAction(node, "battery"))
                .start();
    }

    public FGMS001(byte node, NodeIdSource source, ProgramCommands programCommands, CommandQueue commandQueue) {
        super(node, source, programCommands, commandQueue);

        // Each handler gets the node id, the shared programCommands and commandQueue, true and
        // this node; the listener set next decides where its decoded reports go.
        motionHandler = new BatteryHandler(programCommands, commandQueue, node, true, this);
        motionHandler.setListener(this);
        addCommandHandler(motionHandler);
        markWakeupEnabled();

        luminanceHandler = new WakeUpCommandHandler(programCommands, commandQueue, node, true, this);
        luminanceHandler.setListener(this);
        addCommandHandler(luminanceHandler);
        markAssociationQueued();

        temperatureHandler = new BinarySensorCommandClass(programCommands, commandQueue, node, true, this);
        temperatureHandler.setListener(this);
        addCommandHandler(temperatureHandler);

        basicHandler = new BasicSetHandler(programCommands, commandQueue, node, true, this);
        // Reports from basicHandler reach onFlag through BinarySwitchListener, which passes true
        // for a non-zero first byte.
        basicHandler.setListener(new BinarySwitchListener(this));
        addCommandHandler(basicHandler);

        batteryHandler = new SensorMultilevelCommandClass(programCommands, commandQueue, node, true, this);
        batteryHandler.setListener(new SensorValueListener(this));
        addCommandHandler(batteryHandler);

        wakeupHandler = new AlarmCommandClass(programCommands, commandQueue, node, true, this);
        wakeupHandler.setListener(new SwitchStateListener(this));
        addCommandHandler(wakeupHandler);

        configHandler = new ParamCommand(programCommands, commandQueue, node, true, this);
        configHandler.setListener(new RawCommandListener(this));
        addCommandHandler(configHandler);

        enableAssociation(false, false);

        wakeInterval = 3600;
        // Same formula that handleTimed later feeds to setPollDelay: 3600 * 1500 = 5,400,000.
        enableTimeout(wakeInterval * 1500);

        new StringBuilder().append(getNodeName()).append(" node created.");
    }

    public static boolean isSupported(final int manu, final int product, final int type) {
        // All three values must match exactly; FGMS001S checks the same manufacturer and type with
        // product 2049.
        return (manu == 0x010f) && (product == 2048) && (type == 4097);
    }

    public final BasicSetHandler getBasicHandler() {
        return basicHandler;
    }

    public final WakeUpCommandHandler getLuminanceHandler() {
        return luminanceHandler;
    }

    public final BinarySensorCommandClass getTemperatureHandler() {
        return temperatureHandler;
    }

    public final AlarmCommandClass getWakeupHandler() {
        return wakeupHandler;
    }

    public final ParamCommand getConfigHandler() {
        return configHandler;
    }

    @Override
    protected String getNodeName() {
        return "Fibaro System MotionSensor";
    }

    @Override
    public final void setCallback(ZwaveDevice callback, int[] componentIds) {
        // componentIds must hold at least four entries: indexes 0 to 3 become the motion,
        // luminance, temperature and tamper components, numbered 1 to 4.
        super.setCallback(callback, componentIds);

        sensorCommands = new PlainCapability();
        new MotionSensor(callback, componentIds[0], 1, sensorCommands);

        luminanceReport = new FinalCapability();
        new LuminanceLuxSensor(callback, componentIds[1], 2, luminanceReport);

        temperatureReport = new FinalCapability();
        new TemperatureSensor(callback, componentIds[2], 3, temperatureReport);

        tamperReport = new PlainCapability();
        new TamperSensor(callback, componentIds[3], 4, tamperReport);
    }

    @Override
    public final int getCommandClass() {
        return 4;
    }

    @Override
    public final void onInterview(Callback callback) {
        // Steps are added in this order, tagged wake interval, initial values, alarm report
        // setting and sleep, and the chain's outcome goes to the given callback.
        new TaskChain(getNodeName() + " setup", callback)
                .add(new ControllerNodeAction(this, "set wake interval"))
                .add(new ReportForwardAction(this, "fetch initial values"))
                .add(new ConfigWriteAction(this, "Configuration SensorAlarmReport Setting"))
                .add(new ControllerQueryAction(this, "let sleep"))
                .start();
    }

    @Override
    public final void onByteEvent(byte b) {
        // The raw signed byte is passed unchanged to the device callback.
        getCallback().setBatteryLevel(b);
    }

    @Override
    public final void onTick() {
        // new Handler() binds to the calling thread's Looper, so onTick must run on a thread that
        // has one; the chain's result goes to this internal Callback, not to any caller.
        new TaskChain(getNodeName() + " wakeup", new Callback(new Handler(), "wakup hanlding", null))
                .add(new ReportForwardAction(this, "fetch device values"))
                .add(new ReadyGatedAction(this, "handle a pending assoc request"))
                .add(new ControllerRefreshAction(this, "let sleep"))
                .start();
    }

    @Override
    public final void ping() { }

    @Override
    public final void onFlag(boolean flag) {
        // One entry maps OperationOnly.OPER to ON when flag is true and OFF otherwise; before
        // setCallback, sensorCommands is null and the dispatch throws NullPointerException.
        LinkedList<PropertyEntry> entries = new LinkedList<PropertyEntry>();
        entries.add(new PropertyEntry(OperationOnly.OPER, flag ? OnOffState.ON : OnOffState.OFF));
        sensorCommands.dispatch(entries);
    }

    @Override
    public final void handleTimed(int min, int max, int def, int mult) {
        // Clamps to [min, max]; an in-range value is rounded down to min plus whole mult steps,
        // e.g. min 600, mult 200, interval 3700: (3700 - 600) / 200 = 15, then 15 * 200 + 600 =
        // 3600. A mult of 0 leaves an in-range value unchanged and avoids dividing by zero; def
        // plays no part in the result.
        if (wakeInterval < min) {
            wakeInterval = min;
        } else if (wakeInterval > max) {
            wakeInterval = max;
        } else if (mult != 0) {
            wakeInterval = min + (wakeInterval - min) / mult * mult;
        }

        String.format("interval capabilities reported : (%d/%d/%d/%d) %d", min, max, def, mult, wakeInterval);

        setPollDelay(wakeInterval * 1500);
    }
}
