/*
 * Adapts a multi-sensor node that exposes motion, luminance, temperature and humidity as four
 * separate devices and also reports a battery level. The constructor registers five command
 * handlers. Binary sensor reports go to an OperationStateListener and multilevel reports to a
 * SensorValueListener, while the node itself is the listener of the remaining two, for battery
 * bytes and wake-interval bounds. setCallback creates one capability per device, and onInterview
 * and onTick run the setup and wake-up chains. The protected getters let a subclass reach the
 * handlers, as MultiSensorGEN5 does when it passes on a security key.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import android.os.Handler;

import com.dorlelia.haf.b.capability.FinalCapability;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.HumiditySensor;
import com.dorlelia.haf.device.LuminanceLuxSensor;
import com.dorlelia.haf.device.MotionSensor;
import com.dorlelia.haf.device.TemperatureSensor;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.BinarySensorCommandClass;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class MultiSensor extends AbstractZWaveNode implements TimedHandler, ByteEventListener {
    BatteryHandler basicReport;
    WakeUpCommandHandler battery;
    ParamCommand association;
    BinarySensorCommandClass sensorReport;
    SensorMultilevelCommandClass multiLevelReport;
    /**
     * Motion uses a PlainCapability, while the three measured values use FinalCapability; all four
     * stay null until setCallback runs.
     */
    PlainCapability motionState;
    FinalCapability luminanceValue;
    FinalCapability temperatureValue;
    FinalCapability humidityValue;
    /**
     * Starts at 3600 and is clamped and step-aligned by handleTimed, which also resets the poll
     * delay from it.
     */
    int wakeInterval;

    public MultiSensor(byte nodeId, NodeIdSource security, ProgramCommands programCommands, CommandQueue commandQueue) {
        super(nodeId, security, programCommands, commandQueue);

        association = new ParamCommand(programCommands, commandQueue, nodeId, false, this);
        addCommandHandler(association);

        basicReport = new BatteryHandler(programCommands, commandQueue, nodeId, false, this);
        basicReport.setListener(this);
        addCommandHandler(basicReport);
        markWakeupEnabled();
        enableAssociation(false, false);

        battery = new WakeUpCommandHandler(programCommands, commandQueue, nodeId, false, this);
        battery.setListener(this);
        addCommandHandler(battery);
        markAssociationQueued();

        sensorReport = new BinarySensorCommandClass(programCommands, commandQueue, nodeId, false, this);

        // Unlike the door sensors, the binary and multilevel handlers report to separate listener
        // objects built around this node rather than to the node itself.
        sensorReport.setListener(new OperationStateListener(this));
        addCommandHandler(sensorReport);
        multiLevelReport = new SensorMultilevelCommandClass(programCommands, commandQueue, nodeId, false, this);
        multiLevelReport.setListener(new SensorValueListener(this));
        addCommandHandler(multiLevelReport);
        wakeInterval = 3600;
        // The initial timeout is 3600 * 1500 = 5,400,000 until handleTimed sets a new poll delay.
        enableTimeout(wakeInterval * 1500);
        new StringBuilder().append(getNodeName()).append(" node created.");
    }

    /**
     * True for pcode 5 under either 0x086 or 0x16A; MultiSensorGEN5's ptype 0x102 does not match
     * here.
     */
    public static boolean isSupported(int manu, int ptype, int pcode) {
        return (manu == 0x086 && ptype == 2 && pcode == 5) || (manu == 0x16A && ptype == 2 && pcode == 5);
    }

    /**
     * Needs at least four ids: newIds[0] to newIds[3] become the motion, luminance, temperature
     * and humidity devices with component numbers 1 to 4.
     */
    @Override
    public final void setCallback(ZwaveDevice controller, int[] newIds) {
        super.setCallback(controller, newIds);

        motionState = new PlainCapability();
        new MotionSensor(controller, newIds[0], 1, motionState);

        luminanceValue = new FinalCapability();
        new LuminanceLuxSensor(controller, newIds[1], 2, luminanceValue);

        temperatureValue = new FinalCapability();
        new TemperatureSensor(controller, newIds[2], 3, temperatureValue);

        humidityValue = new FinalCapability();
        new HumiditySensor(controller, newIds[3], 4, humidityValue);

    }

    /**
     * Returns 4, matching the four ids that setCallback reads.
     */
    @Override
    public final int getCommandClass() {
        return 4;
    }

    /**
     * Twelve setup tasks run in the listed order, and respond is passed to the chain; the last
     * task is labelled "let sleep".
     */
    @Override
    public final void onInterview(Callback respond) {
        TaskChain wtBuilder = new TaskChain(getNodeName() + " setup", respond);
        wtBuilder.add(new Wakeup10MinCommand(this, "wake up 10min")).add(new OffDelayCommand(this, "off delay"))
                .add(new PirEnableCommand(this, "enable PIR")).add(new SensorReportTypeCommand(this, "use binary report"))
                .add(new MotionCommand(this, "lm, hm,tm, battery for report 1"))
                .add(new ReportType2SetAction(this, "disable report 2")).add(new ReportType3SetAction(this, "disable report 3"))
                .add(new ReportInterval1SetAction(this, "report every 12 min")).add(new MeterQueryAction(this, "get wake interval"))
                .add(new ConfigQueryAction(this, "set wake interval")).add(new ValueForwardAction(this, "fetch initial values"))
                .add(new MeterReadAction(this, "let sleep")).start();

    }

    /**
     * The battery byte goes to getCallback().setBatteryLevel unchanged.
     */
    @Override
    public final void onByteEvent(byte bat) {
        getCallback().setBatteryLevel(bat);
    }

    /**
     * Each tick starts a new three-task chain. new Handler() binds to the calling thread's Looper,
     * so onTick needs a thread with one.
     */
    @Override
    public final void onTick() {
        Callback wcb = new Callback(new Handler(), "wakup hanlding", null);
        TaskChain wt = new TaskChain(getNodeName() + " wakeup", wcb);
        wt.add(new SensorPollCommand(this, "fetch device values")).add(new ConditionalSyncCommand(this, "handle a pending assoc request"))
                .add(new SensorSyncCommand(this, "let sleep")).start();
    }

    // Reads motion, luminance, temperature, humidity and the battery level.
    static void fetchDeviceValues(MultiSensor sensor, Callback respond) {
        // Five tasks run in a fixed order, motion first and battery last, with respond handed to
        // the chain.
        new TaskChain(sensor.getNodeName() + " fetch devices", respond).add(new SensorPollAction(sensor, "motion sensor"))
                .add(new LuminanceQueryAction(sensor, "luminance sensor")).add(new TemperatureQueryAction(sensor, "temperature sensor"))
                .add(new HumidityPollCommand(sensor, "humidity sensor")).add(new ConfigPollCommand(sensor, "battery")).start();
    }

    /**
     * The branches are exclusive, so a clamped value is not aligned to steps. For example, with
     * min 300, max 1000 and steps 400, an interval of 3600 becomes 1000, although 700 is not a
     * multiple of 400.
     */
    @Override
    public final void handleTimed(int min, int max, int unit, int steps) {
        // clamp the wake interval into the reported range, aligned to the step size
        if (wakeInterval < min) {
            wakeInterval = min;
        } else if (wakeInterval > max) {
            wakeInterval = max;
        } else if (steps != 0) {
            // Rounds down to a multiple of steps above min; for example, min 240, steps 60 and
            // interval 3700 gives 240 + 3420 = 3660. A steps value of 0 keeps it.
            wakeInterval = min + (wakeInterval - min) / steps * steps;
        }

        String.format("interval capabilities reported : (%d/%d/%d/%d) %d", min, max, unit, steps, wakeInterval);
        // The product is computed in int, so it stays within range only for wakeInterval up to
        // 1,431,655.
        setPollDelay(wakeInterval * 1500);
    }

    /**
     * The body is empty, so a ping sends nothing.
     */
    @Override
    public final void ping() {
    }

    @Override
    protected String getNodeName() {
        return "AeonLab MultiSensor";
    }

    /**
     * These five protected accessors return the handlers built in the constructor; onStop returns
     * sensorReport, the binary sensor handler.
     */
    protected final BatteryHandler getBasicReport() {
        return this.basicReport;
    }

    protected final BinarySensorCommandClass onStop() {
        return this.sensorReport;
    }

    protected final SensorMultilevelCommandClass getMultiLevelReport() {
        return this.multiLevelReport;
    }

    protected final ParamCommand getAssociation() {
        return this.association;
    }

    protected final WakeUpCommandHandler getBattery() {
        return this.battery;
    }

}
