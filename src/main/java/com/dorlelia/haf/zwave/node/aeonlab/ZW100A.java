/*
 * Drives a multi-sensor node that reports motion, tamper, luminance, temperature, humidity, UV and
 * battery. The constructor registers six command handlers, with this node as listener on five of
 * them. setCallback then creates one capability store per endpoint, and the listener methods route
 * each incoming reading to its matching store. A HomeSecurity ON event on the tamper endpoint is
 * followed, after a delay, by a ZW100AInitialOffCommand; each new ON cancels the one already
 * pending. Wake-ups run a three-step TaskChain and the interview runs a ten-step TaskChain.
 * handleTimed fits the wake interval to the range the device reports and derives the poll delay
 * from it.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import android.os.Handler;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.HumiditySensor;
import com.dorlelia.haf.device.LuminanceLuxSensor;
import com.dorlelia.haf.device.MotionSensor;
import com.dorlelia.haf.device.TamperSensor;
import com.dorlelia.haf.device.TemperatureSensor;
import com.dorlelia.haf.device.UvSensor;
import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.SingleValueB;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.NotificationCommandClass;
import com.dorlelia.haf.zwave.command2.NotificationType;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.FlagListener;
import com.dorlelia.haf.zwave.callback.ListHandler;
import com.dorlelia.haf.zwave.callback.SetHandler;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ZW100A
extends AbstractZWaveNode
implements TimedHandler, ByteCommandListener, ByteEventListener, ListHandler, FlagListener, SetHandler {
    /**
     * Store for the TamperSensor endpoint; handleListEntry writes to it.
     */
    com.dorlelia.haf.b.capability.PlainCapability motionValues;
    ParamCommand basicHandler;
    BasicSetHandler wakeUpHandler;
    com.dorlelia.haf.zwave.command2.BatteryHandler multiLevelHandler;
    WakeUpCommandHandler notificationHandler;
    SensorMultilevelCommandClass batteryHandler;
    private NotificationCommandClass configurationHandler;
    private com.dorlelia.haf.b.capability.PlainCapability switchValues;
    private com.dorlelia.haf.b.capability.FinalCapability luminanceValues;
    private com.dorlelia.haf.b.capability.FinalCapability temperatureValues;
    private com.dorlelia.haf.b.capability.FinalCapability humidityValues;
    private com.dorlelia.haf.b.capability.FinalCapability ultravioletValues;

    /**
     * Built when the object is created, so Android requires that thread to have a Looper. It is
     * shared so that removeCallbacksAndMessages(null) can drop the pending follow-up before a new
     * one is posted.
     */
    private Handler offHandler = new Handler();
    /**
     * Starts at 3600; handleTimed clamps and rounds it, and the poll delay is always 1500 times
     * this value.
     */
    int wakeUpInterval;

    /**
     * Queries the six sensor values in order (motion, luminance, temperature, humidity, UV, then
     * battery) and reports to callback once the chain completes.
     */
    static void fetchDevices(ZW100A node, Callback callback) {
        final TaskChain tasks = new TaskChain("AeonLab ZW100-A MultiSensor 6 fetch devices", callback);
        tasks
            .add(new ZW100AMeterQuery(node, "motion sensor"))
            .add(new ZW100ALuminanceQuery(node, "luminance sensor"))
            .add(new ZW100ATemperatureQuery(node, "temperature sensor"))
            .add(new ZW100AHumidityQuery(node, "humidity sensor"))
            .add(new ZW100AUltravioletQuery(node, "Ultraviolet sensor"))
            .add(new ZW100ABinaryRequest(node, "battery"))
            .start();
    }

    public ZW100A(byte nodeId, NodeIdSource nodeIdSource, ProgramCommands programCommands,
            CommandQueue commandQueue) {
        super(nodeId, nodeIdSource, programCommands, commandQueue);
        // Each handler is bound to this node id and registered; the five that call
        // setListener(this) send their results back into the interface methods below.
        basicHandler = new ParamCommand(programCommands, commandQueue, nodeId, false, this);
        addCommandHandler(basicHandler);
        multiLevelHandler = new com.dorlelia.haf.zwave.command2.BatteryHandler(programCommands, commandQueue, nodeId, false, this);
        multiLevelHandler.setListener(this);
        addCommandHandler(multiLevelHandler);
        markWakeupEnabled();
        notificationHandler = new WakeUpCommandHandler(programCommands, commandQueue, nodeId, false, this);
        notificationHandler.setListener(this);
        addCommandHandler(notificationHandler);
        markAssociationQueued();
        wakeUpHandler = new BasicSetHandler(programCommands, commandQueue, nodeId, false, this);
        wakeUpHandler.setListener(this);
        addCommandHandler(wakeUpHandler);
        batteryHandler = new SensorMultilevelCommandClass(programCommands, commandQueue, nodeId, false, this);
        batteryHandler.setListener(this);
        addCommandHandler(batteryHandler);
        configurationHandler = new NotificationCommandClass(programCommands, commandQueue, nodeId, false, this);
        configurationHandler.setListener(this);
        addCommandHandler(configurationHandler);
        wakeUpInterval = 3600;
        // 3600 * 1500 = 5,400,000; with the interval in seconds and the delay in milliseconds,
        // that is one and a half wake intervals.
        enableTimeout(wakeUpInterval * 1500);
        enableAssociation(false, false);
    }

    public static boolean isSupported(int vendorId, int productTypeId, int productId) {
        return vendorId == 0x86 && productTypeId == 0x102 && productId == 0x64;
    }

    @Override
    protected final String getNodeName() {
        return "AeonLab ZW100-A MultiSensor 6";
    }

    @Override
    public final int getCommandClass() {
        return 6;
    }

    @Override
    public final void setCallback(ZwaveDevice callback, int[] endpointIds) {
        super.setCallback(callback, endpointIds);
        switchValues = new com.dorlelia.haf.b.capability.PlainCapability();
        // endpointIds must hold at least six entries, indexes 0 to 5. Every listener method below
        // writes into these stores, so none of them may run before this method has.
        new MotionSensor(callback, endpointIds[0], 1, switchValues);
        luminanceValues = new com.dorlelia.haf.b.capability.FinalCapability();
        new LuminanceLuxSensor(callback, endpointIds[1], 2, luminanceValues);
        temperatureValues = new com.dorlelia.haf.b.capability.FinalCapability();
        new TemperatureSensor(callback, endpointIds[2], 3, temperatureValues);
        humidityValues = new com.dorlelia.haf.b.capability.FinalCapability();
        new HumiditySensor(callback, endpointIds[3], 4, humidityValues);
        motionValues = new com.dorlelia.haf.b.capability.PlainCapability();
        new TamperSensor(callback, endpointIds[4], 5, motionValues);
        ultravioletValues = new com.dorlelia.haf.b.capability.FinalCapability();
        new UvSensor(callback, endpointIds[5], ultravioletValues);
    }

    @Override
    public final void onBytePairCommand(byte firstByte, byte secondByte) {
        // Only the first byte counts: any nonzero value means ON and zero means OFF. The second
        // byte is ignored.
        onFlag(firstByte != 0);
    }

    @Override
    public final void onFlag(boolean flagValue) {
        final List<com.dorlelia.haf.b.capability.PropertyEntry> dispatches = new LinkedList<com.dorlelia.haf.b.capability.PropertyEntry>();
        final com.dorlelia.haf.b.capability.switching.OnOffState value = flagValue ? com.dorlelia.haf.b.capability.switching.OnOffState.ON : com.dorlelia.haf.b.capability.switching.OnOffState.OFF;
        dispatches.add(new com.dorlelia.haf.b.capability.PropertyEntry(OperationOnly.OPER, value));
        // Writes to switchValues, the MotionSensor endpoint's store.
        switchValues.dispatch(dispatches);
    }

    @Override
    public final void onByteEvent(byte eventId) {
        // The byte is passed through unchanged as the battery level.
        getCallback().setBatteryLevel(eventId);
    }

    @Override
    public final void onTick() {
        // Creates a new Handler on each tick, so onTick must run on a thread with a Looper. The
        // three steps run in order: fetch values, handle any pending association, then let the
        // device sleep.
        final TaskChain tasks = new TaskChain(
                "AeonLab ZW100-A MultiSensor 6 wakeup",
                new Callback(
                        new Handler(),
                        "wakup hanlding",
                        null));
        tasks
            .add(new ZW100AMeterReset(this, "fetch device values"))
            .add(new ZW100AConditionalQuery(this, "handle a pending assoc request"))
            .add(new ZW100AReportRequest(this, "let sleep"))
            .start();
    }

    @Override
    public final void handleTimed(int min, int max, int def, int step) {
        // Values below min become min and values above max become max, with no step rounding. In
        // range, the value is rounded down onto the grid min + k*step; for example, min 240, step
        // 60, value 1000 gives (760 / 60) * 60 + 240 = 720 + 240 = 960. A step of 0 leaves it
        // unchanged.
        if (wakeUpInterval < min) {
            wakeUpInterval = min;
        } else if (wakeUpInterval > max) {
            wakeUpInterval = max;
        } else if (step != 0) {
            wakeUpInterval = (wakeUpInterval - min) / step * step + min;
        }
        String.format("interval capabilities reported : (%d/%d/%d/%d) %d", min, max, def, step, wakeUpInterval);
        // For example, an interval of 960 gives a poll delay of 1,440,000.
        setPollDelay(wakeUpInterval * 1500);
    }

    @Override
    public final void ping() {
    }

    @Override
    public final void handleSet(Set set) {
    }

    @Override
    public final void handleIndexed(SensorType sensorType, int decimals) {
    }

    @Override
    public final void handleIndexedValue(SensorType sensorType, int version, double value) {
        final com.dorlelia.haf.b.capability.FinalCapability target;
        final double translatedValue;
        switch (sensorType) {
        // With version 1 the value is converted, so 68 becomes (68 - 32) * 5 / 9 = 20. Any other
        // version passes the value through as it is.
        case Temperature:
            target = temperatureValues;
            if (version == 1) {
                // Fahrenheit to Celsius
                value = (value - 32.0) * 5.0 / 9.0;
            }
            translatedValue = value;
            break;
        case Humidity:
            target = humidityValues;
            translatedValue = value;
            break;
        case Luminance:
            target = luminanceValues;
            translatedValue = value;
            break;
        case Ultraviolet:
            target = ultravioletValues;
            translatedValue = value;
            break;
        // Any other sensor type returns before a dispatch, so no store is touched.
        default:
            new StringBuilder("unexpected sensor type: ").append(sensorType);
            return;
        }
        final List<com.dorlelia.haf.b.capability.PropertyEntry> dispatches = new LinkedList<com.dorlelia.haf.b.capability.PropertyEntry>();
        dispatches.add(new com.dorlelia.haf.b.capability.PropertyEntry(SingleValueB.VALUE, translatedValue));
        target.dispatch(dispatches);
    }

    @Override
    public final void handleListEntry(byte nodeId, NotificationType byNodeId, byte secondByte, byte[] rawString) {
        // Only HomeSecurity notifications are handled; nodeId and rawString are unused. A
        // secondByte of 3 means ON and any other value means OFF, and either state is dispatched
        // to the tamper store.
        if (byNodeId == NotificationType.HomeSecurity) {
            final List<com.dorlelia.haf.b.capability.PropertyEntry> dispatches = new LinkedList<com.dorlelia.haf.b.capability.PropertyEntry>();
            final com.dorlelia.haf.b.capability.switching.OnOffState value = secondByte == 3 ? com.dorlelia.haf.b.capability.switching.OnOffState.ON : com.dorlelia.haf.b.capability.switching.OnOffState.OFF;
            dispatches.add(new com.dorlelia.haf.b.capability.PropertyEntry(OperationOnly.OPER, value));
            motionValues.dispatch(dispatches);

            if (value == com.dorlelia.haf.b.capability.switching.OnOffState.ON) {
                // A burst of ON events keeps only the last follow-up, which fires 3000 ms after
                // the latest ON; an OFF neither cancels nor reschedules it.
                offHandler.removeCallbacksAndMessages(null);
                offHandler.postDelayed(new ZW100AInitialOffCommand(this), 3000);
            }
        }
    }

    @Override
    public final void handleList(List byNodeId) {
    }

    @Override
    public final void onInterview(Callback onInterview) {
        final TaskChain tasks = new TaskChain("AeonLab ZW100-A MultiSensor 6 setup", onInterview);
        // The ten steps run in the order added, and onInterview is handed to the chain as its
        // completion callback. The wake-interval read comes before the step that sets it, and the
        // chain ends by letting the device sleep.
        tasks
            .add(new ZW100AOffDelaySet(this, "off delay"))
            .add(new ZW100ASensitivitySet(this, "enable PIR"))
            .add(new ZW100AReportType1Request(this, "lm, hm,tm, battery for report 1"))
            .add(new ZW100AReportType2Request(this, "disable report 2"))
            .add(new ZW100AReportType3Request(this, "disable report 3"))
            .add(new ZW100AReportInterval1Set(this, "report every 12 min"))
            .add(new ZW100ACommandC(this, "get wake interval"))
            .add(new ZW100AParamQuery(this, "set wake interval"))
            .add(new ZW100AWriteRequest(this, "fetch initial values"))
            .add(new ZW100ACommandB(this, "let sleep"))
            .start();
    }
}
