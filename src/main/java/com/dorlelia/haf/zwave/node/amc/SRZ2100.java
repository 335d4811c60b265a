/*
 * Represents a sensor node that reports through basic, battery, wake-up and binary sensor
 * handlers, each with this object as listener. setCallback wires two capabilities: powerState, fed
 * by onBytePairCommand and shown through a DoorWindowSensor on channels[0], and powerControl, fed
 * by onFlag and shown through a TamperSensor on channels[1]. onInterview chains setting and
 * reading the wake interval, a first value fetch and a sleep command. Each onTick chains a value
 * fetch, any queued association setup and the same sleep command, and the step classes reach the
 * handlers through package-private fields.
 */
package com.dorlelia.haf.zwave.node.amc;

import android.os.Handler;
import android.util.Log;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.DoorWindowSensor;
import com.dorlelia.haf.device.TamperSensor;
import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BinarySensorCommandClass;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.FlagListener;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;

public class SRZ2100 extends AbstractZWaveNode implements TimedHandler, ByteCommandListener, ByteEventListener, FlagListener {

    /**
     * support AMC SRZ2100 door/window sensor
     * @param mid manufacturerId
     * @param tid productTypeId
     * @param pid productId
     * @return true if support
     */
    public static boolean isSupported(int mid, int tid, int pid) {
        // All three ids must match; the SRZ6100 check differs only in the product id.
        if (mid == 0x0111 && tid == 0x2000 && pid == 0x0001)
            return true;
        return false;
    }

    /**
     * Package-private so the steps in this package can call them: sensorCommand for the basic get,
     * batteryCommand for the battery get and configCommand for wake interval and sleep commands.
     */
    com.dorlelia.haf.zwave.command2.BasicSetHandler sensorCommand;
    com.dorlelia.haf.zwave.command2.BatteryHandler batteryCommand;
    /**
     * Its binary sensor reports arrive in onFlag and are dispatched to powerControl.
     */
    private BinarySensorCommandClass wakeupCommand;
    com.dorlelia.haf.zwave.command2.WakeUpCommandHandler configCommand;
    private PlainCapability powerState, powerControl;
    /**
     * Read by SetWakeIntervalTask, and the timeout below is derived from it.
     */
    int wakeInterval;

    public SRZ2100(byte nodeId, NodeIdSource source, ProgramCommands program, CommandQueue queue) {
        super(nodeId, source, program, queue);
        sensorCommand = new com.dorlelia.haf.zwave.command2.BasicSetHandler(program, queue, nodeId, false, this);
        sensorCommand.setListener(this);
        addCommandHandler(sensorCommand);
        batteryCommand = new com.dorlelia.haf.zwave.command2.BatteryHandler(program, queue, nodeId, false, this);
        batteryCommand.setListener(this);
        addCommandHandler(batteryCommand);
        // Wakeup is marked before enableAssociation, and association is queued once the wakeup
        // handler is registered.
        markWakeupEnabled();
        enableAssociation(false, false);
        configCommand = new com.dorlelia.haf.zwave.command2.WakeUpCommandHandler(program, queue, nodeId, false, this);
        configCommand.setListener(this);
        addCommandHandler(configCommand);
        markAssociationQueued();
        wakeupCommand = new BinarySensorCommandClass(program, queue, nodeId, false, this);
        wakeupCommand.setListener(this);
        addCommandHandler(wakeupCommand);
        wakeInterval = 3600; // 3600seconds, 1hour
        // 3600 * 1500 gives 5,400,000, which is passed to enableTimeout.
        enableTimeout(wakeInterval * 1500);
    }

    void fetchDeviceValues(final Callback client) {
        // The basic get for the sensor state is queued before the battery get.
        // FetchDeviceValuesTask and SetupFetchTask each run this as a nested chain with their own
        // callback as client.
        new TaskChain("AMC SRZ2100 DoorWindow fetch", client)
            .add(new DoorWindowSensorTask(this, "doorwindow sensor"))
            .add(new BatteryTask(this, "battery"))
            .start();
    }

    @Override
    public final void setCallback(final ZwaveDevice callback, final int[] channels) {
        super.setCallback(callback, channels);
        powerState = new PlainCapability();
        // The sensor objects are not kept, only the capabilities the node dispatches to; channels
        // needs at least two entries.
        new DoorWindowSensor(callback, channels[0], powerState);
        powerControl = new PlainCapability();
        new TamperSensor(callback, channels[1], 2, powerControl);
    }

    @Override
    public final int getCommandClass() {
        return 2;
    }

    @Override
    protected final String getNodeName() {
        return "AMC SRZ2100 DoorWindow";
    }

    @Override
    public final void onInterview(Callback client) {
        // The wake interval is set before it is read back, and the initial fetch runs before the
        // final sleep command.
        new TaskChain("AMC SRZ2100 DoorWindow setup", client)
            .add(new SetWakeIntervalTask(this, "set wake interval"))
            .add(new GetWakeIntervalTask(this, "get wake interval"))
            .add(new SetupFetchTask(this, "fetch initial values"))
            .add(new SetupSleepTask(this, "let sleep"))
            .start();
    }

    @Override
    public final void onByteEvent(final byte level) {
        this.getCallback().setBatteryLevel(level);
    }

    @Override
    public final void onTick() {
        // The callback is backed by a new android Handler on the calling thread's Looper, and the
        // sleep command comes last, after any pending association.
        new TaskChain("AMC SRZ2100 DoorWindow wakeup", new Callback(new Handler(), "wakup hanlding", null))
            .add(new FetchDeviceValuesTask(this, "fetch device values"))
            .add(new PendingAssocTask(this, "handle a pending assoc request"))
            .add(new SleepTask(this, "let sleep"))
            .start();
    }

    @Override
    public final void handleTimed(int minimumInterval, int maximumInterval, int defaultInterval, int stepSize) {
        // Only logs the reported limits; unlike SRZ6100, wakeInterval is not clamped or rounded
        // here.
        Log.d(getNodeName(), String.format("not support: interval capabilities reported : (%d/%d/%d/%d) %d", minimumInterval,
                maximumInterval, defaultInterval, stepSize, wakeInterval));
    }

    @Override
    public final void onFlag(boolean value) {
        LinkedList<PropertyEntry<?>> entries = new LinkedList<PropertyEntry<?>>();
        OnOffState state = (value) ? OnOffState.ON : OnOffState.OFF;
        entries.add(new PropertyEntry<OnOffState>(OperationOnly.OPER, state));
        powerControl.dispatch(entries);
    }

    @Override
    public final void onBytePairCommand(final byte first, final byte second) {
        LinkedList<PropertyEntry<?>> entries = new LinkedList<PropertyEntry<?>>();
        // Only the first byte counts: 0 gives OFF and any other value, such as 0xFF, gives ON,
        // while the second byte is ignored.
        OnOffState state = (first == 0) ? OnOffState.OFF : OnOffState.ON;
        entries.add(new PropertyEntry<OnOffState>(OperationOnly.OPER, state));
        powerState.dispatch(entries);
    }

    @Override
    public final void ping() {
    }

}
