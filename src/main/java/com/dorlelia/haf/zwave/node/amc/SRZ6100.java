/*
 * Represents a sensor node with motion, luminance and temperature outputs plus battery and wake-up
 * handling. setCallback attaches a MotionSensor, a LuminanceLuxSensor and a TemperatureSensor on
 * channels[0] to channels[2]. Motion flags reach motionState through OperationListener, and
 * multilevel sensor reports go to a SensorValueListener. handleTimed fits wakeInterval into the
 * limits the device reports and derives the poll delay from it, while onInterview runs a four-step
 * setup chain and each onTick a three-step wakeup chain.
 */
package com.dorlelia.haf.zwave.node.amc;

import android.os.Handler;
import android.util.Log;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.LuminanceLuxSensor;
import com.dorlelia.haf.device.MotionSensor;
import com.dorlelia.haf.device.TemperatureSensor;
import com.dorlelia.haf.b.capability.FinalCapability;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BinarySensorCommandClass;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class SRZ6100 extends AbstractZWaveNode implements TimedHandler, ByteEventListener {

    /**
     * AMC SRZ6100 motion sensor supported
     * @param mid Manufacturer Id
     * @param tid Product Type Id
     * @param pid Product Id
     * @return true if supporting
     */
    public static boolean isSupported(int mid, int tid, int pid) {
        // All three ids must match; this differs from SRZ2100 only in the product id.
        if (mid == 0x0111 && tid == 0x2000 && pid == 0x0002)
            return true;
        return false;
    }

    /**
     * Package-private so listeners and steps in this package reach them; BatteryReadTask calls
     * sensorCommand and OperationListener dispatches to motionState.
     */
    SensorMultilevelCommandClass powerCommand;
    com.dorlelia.haf.zwave.command2.BatteryHandler sensorCommand;
    BinarySensorCommandClass wakeupCommand;
    WakeUpCommandHandler configCommand;
    PlainCapability motionState;
    FinalCapability luminanceState, temperatureState;
    /**
     * Starts at 3600 and is rewritten by handleTimed once the device reports its limits.
     */
    int wakeInterval;


    public SRZ6100(byte nodeId, NodeIdSource source, ProgramCommands program, CommandQueue queue) {
        super(nodeId, source, program, queue);
        sensorCommand = new com.dorlelia.haf.zwave.command2.BatteryHandler(program, queue, nodeId, false, this);
        sensorCommand.setListener(this);
        addCommandHandler(sensorCommand);
        markWakeupEnabled();
        enableAssociation(false, false);
        configCommand = new WakeUpCommandHandler(program, queue, nodeId, false, this);
        configCommand.setListener(this);
        addCommandHandler(configCommand);
        markAssociationQueued();
        wakeupCommand = new BinarySensorCommandClass(program, queue, nodeId, false, this);
        wakeupCommand.setListener(new OperationListener(this));
        addCommandHandler(wakeupCommand);
        powerCommand = new SensorMultilevelCommandClass(program, queue, nodeId, false, this);
        powerCommand.setListener(new SensorValueListener(this));
        addCommandHandler(powerCommand);
        wakeInterval = 3600; // 3600seconds, 1hour
        // 3600 * 1500 gives 5,400,000; handleTimed later applies the same factor through
        // setPollDelay.
        enableTimeout(wakeInterval * 1500);
    }

    void fetchDeviceValues(final Callback client) {
        // Runs with the caller's client as the chain's callback, and the battery get is the last
        // of the four steps.
        new TaskChain("AMC SRZ6100 Motion sensor fetch devices", client)
            .add(new DeviceFetchTask(this, "motion sensor"))
            .add(new LuminanceReportTask(this, "luminance sensor"))
            .add(new TemperatureReportTask(this, "temperature sensor"))
            .add(new BatteryReadTask(this, "battery"))
            .start();
    }

    @Override
    public final void setCallback(final ZwaveDevice callback, final int[] channels) {
        // channels needs at least three entries; the sensor objects are not kept, only the
        // capabilities they were given.
        super.setCallback(callback, channels);
        motionState = new PlainCapability();
        new MotionSensor(callback, channels[0], 1, motionState);
        luminanceState = new FinalCapability();
        new LuminanceLuxSensor(callback, channels[1], 2, luminanceState);
        temperatureState = new FinalCapability();
        new TemperatureSensor(callback, channels[2], 3, temperatureState);
    }

    @Override
    public final int getCommandClass() {
        return 3;
    }

    @Override
    protected final String getNodeName() {
        return "AMC SRZ6100 Motion sensor";
    }

    @Override
    public final void onInterview(Callback client) {
        new TaskChain("AMC SRZ6100 Motion sensor setup", client)
            .add(new ReviewSetupTask(this, "get wake interval"))
            .add(new ConfigureTask(this, "set wake interval"))
            .add(new ToggleTask(this, "fetch initial values"))
            .add(new SetupTask(this, "let sleep"))
            .start();
    }

    @Override
    public final void onByteEvent(final byte level) {
        this.getCallback().setBatteryLevel(level);
    }

    @Override
    public final void onTick() {
        // The callback is backed by a new android Handler on the calling thread's Looper, not by a
        // node handler.
        new TaskChain("AMC SRZ6100 Motion sensor wakeup", new Callback(new Handler(), "wakup hanlding", null))
            .add(new BatteryFetchTask(this, "fetch device values"))
            .add(new NotificationTask(this, "handle a pending assoc request"))
            .add(new DefaultSetupTask(this, "let sleep"))
            .start();
    }

    @Override
    public final void handleTimed(int minimumInterval, int maximumInterval, int defaultInterval, int stepSize) {
        // Clamping takes priority over rounding. With min 600 and max 1800, an interval of 3600
        // becomes 1800 and is not snapped to the step grid, so the poll delay becomes 1800 * 1500
        // = 2,700,000.
        if (wakeInterval < minimumInterval)
            wakeInterval = minimumInterval;
        else if (wakeInterval > maximumInterval)
            wakeInterval = maximumInterval;
        else if (stepSize != 0) {
            // Rounds down onto the grid that starts at minimumInterval; a stepSize of 0 keeps it.
            // For example, min 600, step 200 and an interval of 3600 stay at 3600, while 3700
            // becomes 3600.
            wakeInterval = (((wakeInterval - minimumInterval) / stepSize) * stepSize) + minimumInterval;
        }
        Log.d(getNodeName(), String.format("interval capabilities reported : (%d/%d/%d/%d) %d", minimumInterval, maximumInterval,
                defaultInterval, stepSize, wakeInterval));
        setPollDelay(wakeInterval * 1500);
    }

    @Override
    public final void ping() {
    }
}
