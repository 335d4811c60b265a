/*
 * Node driver for a multisensor that wires five command handlers to itself as listener and turns
 * their reports into updates on five capability objects. The constructor registers the handlers
 * and a default wake interval; setCallback must then run before any report arrives, because it
 * creates the capabilities that the report methods dispatch to. onInterview and onTick each run an
 * ordered TaskChain of step objects that share state through the package-private wakeupCommands,
 * sensorReader and wakeInterval fields. handleTimed fits wakeInterval to the device's reported
 * limits and resets the poll delay from it.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import android.os.Handler;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.HumiditySensor;
import com.dorlelia.haf.device.LuminanceLuxSensor;
import com.dorlelia.haf.device.MotionSensor;
import com.dorlelia.haf.device.TamperSensor;
import com.dorlelia.haf.device.TemperatureSensor;
import com.dorlelia.haf.b.capability.FinalCapability;
import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SingleValueB;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.NotificationCommandClass;
import com.dorlelia.haf.zwave.command2.NotificationType;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.ListHandler;
import com.dorlelia.haf.zwave.callback.SetHandler;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ZP3111 extends AbstractZWaveNode implements TimedHandler, ByteCommandListener,
    ByteEventListener, ListHandler, SetHandler {

    /**
     * Package-private so the wake-up steps (query, set interval, let sleep) can call it directly.
     */
    WakeUpCommandHandler wakeupCommands;
    /**
     * Package-private for the luminance and temperature fetch steps.
     */
    SensorMultilevelCommandClass sensorReader;
    private NotificationCommandClass powerCommands;
    private BasicSetHandler sensorConfig;
    BatteryHandler configCommands;

    /**
     * Feeds the MotionSensor; switched on by home-security event 0x08 and off by event 0x00 whose
     * first parameter is 0x08.
     */
    private PlainCapability binarySwitch;
    /**
     * Feeds the TamperSensor; driven the same way by code 0x03.
     */
    private PlainCapability auxSwitch;
    private FinalCapability humiditySensor;
    private FinalCapability luminanceSensor;
    private FinalCapability temperatureSensor;

    /**
     * Starts at 3600 in the constructor, is adjusted by handleTimed and is read by
     * SetWakeIntervalStep when that step runs.
     */
    int wakeInterval;

    /**
     * Builds and starts a chain of four steps run in order: luminance, temperature, humidity, then
     * battery; the given callback is handed to the chain rather than finished here.
     */
    static void fetchDevices(ZP3111 node, Callback callback) {
        (new TaskChain("VisionSecurity ZP3111 MultiSensor 4 in 1 fetch devices", callback))
            .add(new FetchLuminanceStep(node, "luminance sensor"))
            .add(new FetchTemperatureStep(node, "temperature sensor"))
            .add(new HumidityQueryCallback(node, "humidity sensor"))
            .add(new SensorForwardCallback(node, "battery")).start();
    }

    /**
     * Each handler is built for this node with the boolean false and this node as owner, gets this
     * node as its listener, and is registered with addCommandHandler.
     */
    public ZP3111(byte nodeId, NodeIdSource nodeIdSource, ProgramCommands programCommands,
            CommandQueue zWaveNodeCommands) {
        super(nodeId, nodeIdSource, programCommands, zWaveNodeCommands);
        markInitialized();
        configCommands = new BatteryHandler(programCommands, zWaveNodeCommands, nodeId, false, this);
        configCommands.setListener(this);
        addCommandHandler(configCommands);

        markWakeupEnabled();
        wakeupCommands = new WakeUpCommandHandler(programCommands, zWaveNodeCommands, nodeId, false, this);
        wakeupCommands.setListener(this);
        addCommandHandler(wakeupCommands);

        markAssociationQueued();
        powerCommands = new NotificationCommandClass(programCommands, zWaveNodeCommands, nodeId, false, this);
        powerCommands.setListener(this);
        addCommandHandler(powerCommands);

        sensorConfig = new BasicSetHandler(programCommands, zWaveNodeCommands, nodeId, false, this);
        sensorConfig.setListener(this);
        addCommandHandler(sensorConfig);

        sensorReader = new SensorMultilevelCommandClass(programCommands, zWaveNodeCommands, nodeId, false, this);
        sensorReader.setListener(this);
        addCommandHandler(sensorReader);

        enableAssociation(false, true);

        wakeInterval = 3600;
        // Example: the default 3600 times 1500 gives 5,400,000 for enableTimeout.
        int delay = wakeInterval * 1500;
        enableTimeout(delay);
    }

    @Override
    protected final String getNodeName() {
        return "VisionSecurity ZP3111 MultiSensor 4 in 1";
    }

    public static boolean isSupported(int manufacturerId, int productType, int productId) {
        return manufacturerId == 0x0109 && productType == 0x2021 && productId == 0x2101;
    }

    /**
     * Stores the key in the base class first, then copies the stored key into all five handlers; a
     * handler added in the constructor must also be added here to receive the key.
     */
    @Override
    public final void setSecurityKey(NetworkKey key) {
        super.setSecurityKey(key);
        wakeupCommands.setSecurityKey(getSecurityKey());
        configCommands.setSecurityKey(getSecurityKey());
        sensorReader.setSecurityKey(getSecurityKey());
        powerCommands.setSecurityKey(getSecurityKey());
        sensorConfig.setSecurityKey(getSecurityKey());
    }

    /**
     * propertyIds needs at least five entries, in the order motion, luminance, temperature,
     * humidity, tamper, and entry i becomes component index i+1; the capabilities made here are
     * the only targets of handleIndexedValue and handleListEntry.
     */
    @Override
    public final void setCallback(ZwaveDevice zWaveCallback, int[] propertyIds) {
        super.setCallback(zWaveCallback, propertyIds);

        binarySwitch = new PlainCapability();
        new MotionSensor(zWaveCallback, propertyIds[0], 1,
                binarySwitch);

        luminanceSensor = new FinalCapability();
        new LuminanceLuxSensor(zWaveCallback, propertyIds[1], 2,
                luminanceSensor);

        temperatureSensor = new FinalCapability();
        new TemperatureSensor(zWaveCallback, propertyIds[2], 3,
                temperatureSensor);

        humiditySensor = new FinalCapability();
        new HumiditySensor(zWaveCallback, propertyIds[3], 4,
                humiditySensor);

        auxSwitch = new PlainCapability();
        new TamperSensor(zWaveCallback, propertyIds[4], 5, auxSwitch);

    }

    @Override
    public final int getCommandClass() {
        return 5;
    }

    /**
     * Steps run in order: request wake-up notification, write wakeInterval, fetch initial values,
     * and only then send wake-up-no-more, so the reads happen while the device is still awake.
     */
    @Override
    public final void onInterview(Callback callback) {
        (new TaskChain("VisionSecurity ZP3111 MultiSensor 4 in 1 setup", callback))
            .add(new GetWakeIntervalStepZp3111(this, "get wake interval"))
            .add(new SetWakeIntervalStep(this, "set wake interval"))
            .add(new FetchInitialValuesStep(this, "fetch initial values"))
            .add(new LetSleepStep(this, "let sleep"))
            .start();
    }

    @Override
    public final void ping() {
        // no ping implementation
    }

    /**
     * Every handler has this node as listener, so any byte event reaching here is passed on
     * unchanged as the battery level.
     */
    @Override
    public final void onByteEvent(byte param) {
        getCallback().setBatteryLevel(param);
    }

    @Override
    public final void onBytePairCommand(byte value, byte command) {
    }

    /**
     * Runs the wakeup chain: fetch values, handle a pending association request, then let the
     * device sleep; new Handler() binds to the calling thread's Looper, so onTick must run on a
     * thread that has one.
     */
    @Override
    public final void onTick() {
        (new TaskChain(
            "VisionSecurity ZP3111 MultiSensor 4 in 1 wakeup",
            new Callback(new Handler(), "wakup hanlding", null)))
            .add(new PrimaryRelayCallback(this, "fetch device values"))
            .add(new ConditionalCompleteCallback(this, "handle a pending assoc request"))
            .add(new LetSleepAfterWakeupStep(this, "let sleep"))
            .start();
    }

    /**
     * Values below the minimum or above the maximum are clamped and not snapped to the step; in
     * range with a nonzero step the value is rounded down onto the grid starting at the minimum.
     * Example: min 600, max 86400, step 700, interval 3600 gives 600 + (3000 / 700) * 700 = 600 +
     * 2800 = 3400.
     */
    @Override
    public final void handleTimed(int minimumInterval, int maximumInterval, int defaultInterval, int stepSize) {
        if (wakeInterval < minimumInterval) {
            wakeInterval = minimumInterval;

        } else if (wakeInterval > maximumInterval) {
            wakeInterval = maximumInterval;

        } else if (stepSize != 0) {
            wakeInterval = minimumInterval + ((wakeInterval - minimumInterval) / stepSize) * stepSize;
        }
        String.format("interval capabilities reported : (%d/%d/%d/%d) %d", minimumInterval, maximumInterval, defaultInterval, stepSize, wakeInterval);
        // Same factor of 1500 as the constructor, but applied through setPollDelay; 3400 gives
        // 5,100,000.
        int delay = wakeInterval * 1500;
        setPollDelay(delay);
    }

    @Override
    public final void handleSet(Set params) {
    }

    @Override
    public final void handleList(List params) {
    }

    /**
     * Picks the capability for the sensor type and dispatches the value as a one-entry list keyed
     * by SingleValueB.VALUE; types other than luminance, temperature and humidity return without
     * any dispatch.
     */
    @Override
    public final void handleIndexedValue(SensorType type, int precision, double value) {
        FinalCapability capability;
        switch (type) {
            case Luminance:
                capability = luminanceSensor;
                break;
            case Temperature:
                capability = temperatureSensor;
                // scale 1 is Fahrenheit; convert to Celsius
                if (precision == 1) {
                    // Example: 68 becomes (68 - 32) * 5 / 9 = 20.
                    value = (value - 32) * 5.0 / 9.0;
                }
                break;
            case Humidity:
                capability = humiditySensor;
                break;
            default:
                new StringBuilder("unexpected sensor type: ").append(type);
                return;
        }
        LinkedList<PropertyEntry> params = new LinkedList<PropertyEntry>();
        PropertyEntry element = new PropertyEntry<SingleValueB>(SingleValueB.VALUE, value);
        params.add(element);
        capability.dispatch(params);
    }

    @Override
    public final void handleIndexed(SensorType type, int precision) {
    }

    /**
     * Only HomeSecurity notifications are acted on: event 0x03 turns tamper on and 0x08 turns
     * motion on, while event 0x00 turns off whichever of the two its first parameter names. Any
     * other event, or 0x00 with another parameter, changes nothing.
     */
    @Override
    public final void handleListEntry(byte cls, NotificationType type, byte event, byte[] params) {
        if (type == NotificationType.HomeSecurity) {
            if (event == 0x03) {
                LinkedList<PropertyEntry> list = new LinkedList<PropertyEntry>();
                PropertyEntry prop = new PropertyEntry<OperationOnly>(OperationOnly.OPER, OnOffState.ON);
                list.add(prop);
                auxSwitch.dispatch(list);
            } else if (event == 0x08) {
                LinkedList<PropertyEntry> list = new LinkedList<PropertyEntry>();
                PropertyEntry prop = new PropertyEntry<OperationOnly>(OperationOnly.OPER, OnOffState.ON);
                list.add(prop);
                binarySwitch.dispatch(list);
            } else {
                if (event == 0x00) {
                    // Guards params[0]; an event 0x00 with no parameters would otherwise throw
                    // ArrayIndexOutOfBoundsException.
                    if (params.length > 0) {
                        if (params[0] == 0x03) {
                            LinkedList<PropertyEntry> list = new LinkedList<PropertyEntry>();
                            PropertyEntry prop = new PropertyEntry<OperationOnly>(OperationOnly.OPER, OnOffState.OFF);
                            list.add(prop);
                            auxSwitch.dispatch(list);
                        } else if (params[0] == 0x08) {
                            LinkedList<PropertyEntry> list = new LinkedList<PropertyEntry>();
                            PropertyEntry prop = new PropertyEntry<OperationOnly>(OperationOnly.OPER, OnOffState.OFF);
                            list.add(prop);
                            binarySwitch.dispatch(list);
                        }
                    }
                }
            }
        }
    }
}
