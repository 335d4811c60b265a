/*
 * Adapts a battery-powered motion sensor that wakes up periodically. The constructor registers
 * four handlers (battery, wake-up, basic set, binary sensor) with this object as the listener of
 * each. Battery levels arrive through onByteEvent, and motion arrives through onBytePairCommand or
 * onFlag, which dispatch an ON or OFF entry through the capability made in setCallback.
 * onInterview runs a setup chain while setupRunning is true; otherwise each onTick starts a
 * wake-up chain whose steps are labelled for fetching values, handling a pending association
 * request and letting the device sleep.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import android.os.Handler;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.MotionSensor;
import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.BinarySensorCommandClass;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.FlagListener;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;
import java.util.List;

public class CA9000 extends AbstractZWaveNode implements TimedHandler, ByteCommandListener, ByteEventListener, FlagListener
    {

    WakeUpCommandHandler sensorDevice;
    /**
     * Set true by onInterview before its chain starts and cleared by SyncedRequest at the end of
     * setup; onTick reads it.
     */
    boolean setupRunning;
    private BasicSetHandler motionSensor;
    private PlainCapability capability;
    BinarySensorCommandClass configDevice;
    BatteryHandler batteryDevice;
    /**
     * Set to 60 * 60 = 3600 in the constructor, where it also derives the timeout.
     */
    int wakeInterval;

    // queries the motion sensor state, then the battery level
    static void fetchValues(CA9000 node, Callback callback) {
        new TaskChain("CA9000 fetch", callback).
        add(new ScheduleFetchTask(node, "motion sensor")).
        add(new BatteryFetchTask(node, "battery")).
        start();
    }

    public CA9000(byte nodeId, NodeIdSource source, ProgramCommands commandTable, CommandQueue queue) {
        super(nodeId, source, commandTable, queue);

        batteryDevice = new BatteryHandler(commandTable, queue, nodeId, false, this);
        batteryDevice.setListener(this);
        addCommandHandler(batteryDevice);
        markWakeupEnabled();

        enableAssociation(false, false);

        sensorDevice = new WakeUpCommandHandler(commandTable, queue, nodeId, false, this);
        sensorDevice.setListener(this);
        addCommandHandler(sensorDevice);
        markAssociationQueued();

        motionSensor = new BasicSetHandler(commandTable, queue, nodeId, false, this);
        motionSensor.setListener(this);
        addCommandHandler(motionSensor);

        configDevice = new BinarySensorCommandClass(commandTable, queue, nodeId, false, this);
        configDevice.setListener(this);
        addCommandHandler(configDevice);

        // wakeInterval is assigned inside the argument, so the timeout is 1500 × 3600 = 5,400,000,
        // which is 90 minutes in milliseconds.
        enableTimeout(1500 * (wakeInterval = 60 * 60)); // one and a half times the wakeup interval, in ms
    }

    @Override
    public int getCommandClass() {
        return 1;
    }

    public static boolean isSupported(int genericType, int speicificType, int model) {
        return genericType == 5 && speicificType == 0x4341 && model == 0x9000;
    }

    @Override
    protected String getNodeName() {
        return "CA9000";
    }

    /**
     * Does nothing, so a ping sends no command to this node.
     */
    @Override
    public void ping() {}

    @Override
    public void onInterview(Callback callback) {
        // The chain ends in a SyncedRequest that wraps the caller's callback and uses that
        // callback's handler; nothing runs until start() is called below.
        TaskChain series = new TaskChain("CA9000 setup", new SyncedRequest(this, callback.getHandler(), "specific setup", new Object[] { callback }));
        // Wake-up handling in onTick is suppressed while this is true; SyncedRequest clears it.
        setupRunning = true;
        // The steps are added in this order: set the wake interval, read it back, fetch initial
        // values, then let the device sleep.
        series.
        add(new ZoneModeTask(this, "set wake interval")).
        add(new ZoneStatusTask(this, "get wake interval")).
        add(new SettingsRefreshTask(this, "fetch initial values")).
        add(new ZoneRefreshTask(this, "let sleep")).
        start();
    }

    @Override
    public void onTick() {
        // While setup is running a tick starts nothing, so a tick during setup does not start a
        // second chain on the device.
        if (!setupRunning) {
            // The no-argument Android Handler binds to the calling thread's Looper, so onTick must
            // be called on a thread that has one.
            new TaskChain("CA9000 wakeup", new Callback(new Handler(), "wakup hanlding", null)).
            add(new SettingsSyncTask(this, "fetch device values")).
            add(new ConditionalResponseTask(this, "handle a pending assoc request")).
            add(new ZoneQueryTask(this, "let sleep")).
            start();
        }
    }

    @Override
    public void handleTimed(int minimumInterval, int maximumInterval,
            int defaultInterval, int stepSize) {
        String.format("not support: interval capabilities reported : (%d/%d/%d/%d) %d",
                minimumInterval, maximumInterval,
                defaultInterval, stepSize, wakeInterval);
    }

    @Override
    public void onByteEvent(byte nodeId) {
        // The nodeId byte is passed unchanged to setBatteryLevel on the device callback.
        getCallback().setBatteryLevel(nodeId);
    }

    @Override
    public void onBytePairCommand(byte value, byte command) {
        // Any nonzero value counts as motion, so 0xFF (−1 as a byte) gives ON and 0 gives OFF; the
        // command byte is ignored.
        onFlag(value != 0);
    }

    @Override
    public void onFlag(boolean motionDetected) {
        // The path holds a single entry pairing the operation with ON or OFF. capability is only
        // set in setCallback, so a report that arrives before then throws NullPointerException.
        List<PropertyEntry> path = new LinkedList<PropertyEntry>();
        path.add(new PropertyEntry(OperationOnly.OPER, motionDetected ? OnOffState.ON : OnOffState.OFF));
        capability.dispatch(path);
    }

    @Override
    public void setCallback(ZwaveDevice device, int[] endpoints) {
        super.setCallback(device, endpoints);
        // Each call makes a new PlainCapability and ties a MotionSensor on endpoints[0] to it, so
        // endpoints must not be empty; onFlag dispatches through the latest one.
        capability = new PlainCapability();
        new MotionSensor(device, endpoints[0], 1, capability);
    }
}
