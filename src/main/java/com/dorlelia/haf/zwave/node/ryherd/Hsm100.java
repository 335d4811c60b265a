/*
 * Drives one multi-sensor node. The constructor builds one handler per command class and registers
 * each with the base node, attaching three multilevel sensor handlers to endpoints 1, 2 and 3 of a
 * multi-channel handler. setCallback then creates the motion, luminance and temperature
 * capabilities that the report handlers dispatch into. onInterview runs a ten-step configuration
 * chain, and onTick runs a read, associate and sleep chain on each timer tick. handleTimed fits
 * wakeInterval to the range the device reports and derives the poll delay from it.
 */
package com.dorlelia.haf.zwave.node.ryherd;

import android.os.Handler;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.LuminancePercentageSensor;
import com.dorlelia.haf.device.MotionSensor;
import com.dorlelia.haf.device.TemperatureSensor;
import com.dorlelia.haf.b.capability.FinalCapability;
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
import com.dorlelia.haf.zwave.command2.MultiChannelCommandClass;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;
import java.util.List;

public class Hsm100 extends AbstractZWaveNode implements TimedHandler, ByteCommandListener, ByteEventListener {
    /**
     * Returns true only for type 0x1e, brand 2 and model 1; any other combination returns false.
     */
    public static boolean isSupported(int type, int brand, int model) {
        if (type == 0x1e && brand == 2 && model == 1) {
            return true;
        }
        return false;
    }

    private BasicSetHandler sensorClass;
    /**
     * The multi-channel handler that the motion, luminance and temperature handlers attach to, on
     * endpoints 1, 2 and 3.
     */
    private MultiChannelCommandClass binarySwitch;

    ParamCommand configClass;
    /**
     * Uses the same unit as the min/max range given to handleTimed. It starts at 720, may be
     * adjusted by handleTimed and is read by SetWakeIntervalTask when that step runs.
     */
    int wakeInterval;
    BatteryHandler batteryReport;
    WakeUpCommandHandler wakeupClass;
    SensorMultilevelCommandClass motionSensor;
    SensorMultilevelCommandClass luminanceSensor;
    SensorMultilevelCommandClass temperatureSensor;

    /**
     * These three are assigned only in setCallback, and the report handlers and onBytePairCommand
     * dispatch through them, so they are null until that call.
     */
    PlainCapability switchChannel;
    FinalCapability luminanceChannel;
    FinalCapability temperatureChannel;

    public Hsm100(byte nodeId, NodeIdSource idSource, ProgramCommands commands, CommandQueue queue) {
        super(nodeId, idSource, commands, queue);

        binarySwitch = new MultiChannelCommandClass(commands, queue, nodeId, false, this);
        addCommandHandler(binarySwitch);

        sensorClass = new BasicSetHandler(commands, queue, nodeId, false, this);
        // This node is the listener here, so basic set values reach onBytePairCommand.
        sensorClass.setListener(this);
        addCommandHandler(sensorClass);

        configClass = new ParamCommand(commands, queue, nodeId, false, this);
        addCommandHandler(configClass);

        batteryReport = new BatteryHandler(commands, queue, nodeId, false, this);
        // Battery values reach onByteEvent as this node's listener.
        batteryReport.setListener(this);
        addCommandHandler(batteryReport);

        markWakeupEnabled();
        wakeupClass = new WakeUpCommandHandler(commands, queue, nodeId, false, this);
        wakeupClass.setListener(this);
        addCommandHandler(wakeupClass);

        markAssociationQueued();

        motionSensor = new SensorMultilevelCommandClass(commands, queue, nodeId, false, this);
        // The endpoint numbers 1, 2 and 3 match the channel numbers that setCallback gives the
        // motion, luminance and temperature devices.
        motionSensor.attach(binarySwitch, (byte) 1);
        motionSensor.setListener(new BinaryReportHandler(this));
        addCommandHandler(motionSensor);

        luminanceSensor = new SensorMultilevelCommandClass(commands, queue, nodeId, false, this);
        luminanceSensor.attach(binarySwitch, (byte) 2);
        luminanceSensor.setListener(new LuminanceReportHandler(this));
        addCommandHandler(luminanceSensor);

        temperatureSensor = new SensorMultilevelCommandClass(commands, queue, nodeId, false, this);
        temperatureSensor.attach(binarySwitch, (byte) 3);
        temperatureSensor.setListener(new TemperatureReportHandler(this));
        addCommandHandler(temperatureSensor);

        enableAssociation(false, false);

        // some default wake up intervals
        wakeInterval = 12 * 60;
        // With the default of 720, the timeout is 720 * 1500 = 1,080,000; handleTimed applies the
        // same factor to the poll delay.
        enableTimeout(wakeInterval * 1500);
    }

    @Override
    protected final String getNodeName() {
        return "HSM100";
    }

    @Override
    public final void setCallback(ZwaveDevice device, int[] interfaces) {
        // interfaces needs at least three entries: index 0 for motion, 1 for luminance and 2 for
        // temperature. Fewer than three throws ArrayIndexOutOfBoundsException.
        super.setCallback(device, interfaces);
        switchChannel = new PlainCapability();
        new MotionSensor(device, interfaces[0], 1, switchChannel);
        luminanceChannel = new FinalCapability();
        new LuminancePercentageSensor(device, interfaces[1], 2, luminanceChannel);
        temperatureChannel = new FinalCapability();
        new TemperatureSensor(device, interfaces[2], 3, temperatureChannel);
    }

    @Override
    public final int getCommandClass() {
        return 3;
    }

    @Override
    public final void onInterview(Callback callback) {
        // The steps run in order: six parameter writes, then reading the interval before setting
        // it, so the set step sends whatever handleTimed left in wakeInterval. After that come the
        // initial readings and, last, the message that lets the node sleep.
        new TaskChain("HSM100 setup", callback).add(new SensitivityTask(this, "sensitivity"))
                .add(new OnTimeTask(this, "time"))
                .add(new LedSetupTask(this, "led setup"))
                .add(new LightThresholdTask(this, "light threshold"))
                .add(new AwakeTask(this, "awakeness"))
                .add(new OnValueTask(this, "on value"))
                .add(new GetWakeIntervalTask(this, "get wake interval"))
                .add(new SetWakeIntervalTask(this, "set wake interval"))
                .add(new FetchInitialValuesTask(this, "fetch initial values"))
                .add(new SetupSleepTask(this, "let sleep")).start();
    }

    @Override
    public final void onTick() {
        // Each tick builds a fresh chain with a new Callback. new Handler() binds to the calling
        // thread's Looper, so onTick must run on a thread that has one.
        new TaskChain("HSM100 wakeup", new Callback(new Handler(), "wakup hanlding", null))
                .add(new FetchDeviceValuesTask(this, "fetch device values"))
                .add(new PendingAssocTask(this, "handle a pending assoc request"))
                .add(new WakeupSleepTask(this, "let sleep")).start();
    }

    @Override
    public final void ping() {
    }

    @Override
    public final void handleTimed(int min, int max, int def, int step) {
        // clamp the wake interval to the reported range and step
        if (wakeInterval < min) wakeInterval = min;
        else if (wakeInterval > max) wakeInterval = max;
        else if (step != 0) wakeInterval = ((wakeInterval - min) / step) * step + min;
        String.format("interval capabilities reported : (%d/%d/%d/%d) %d", min, max, def, step, wakeInterval);
        // Uses the same 1500 factor as the constructor, so 660 gives 990,000.
        setPollDelay(wakeInterval * 1500);
    }

    @Override
    public final void onBytePairCommand(byte value, byte command) {
        List<PropertyEntry> list = new LinkedList<PropertyEntry>();
        // Any nonzero byte, including negative ones such as (byte) 0xff, gives ON; only 0 gives
        // OFF.
        OnOffState state = value == 0 ? OnOffState.OFF : OnOffState.ON;
        list.add(new PropertyEntry(OperationOnly.OPER, state));
        switchChannel.dispatch(list);
    }

    @Override
    public final void onByteEvent(byte stat) {
        getCallback().setBatteryLevel(stat);
    }
}
