/*
 * Device node for a multi-sensor unit matched by manufacturer 0x14d, product 1 and config 1. The
 * constructor registers three command handlers: a BatteryHandler whose byte events come back to
 * onByteEvent as battery level, a NotificationCommandClass feeding AlarmReportListener, and a
 * SensorMultilevelCommandClass feeding SensorValueListener. setCallback then creates eight sensor
 * components, each bound to its own capability field and to one entry of the index array.
 * Interview runs a chain of five notification requests, while start and fetch run a chain of four
 * value requests.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.CoSensor;
import com.dorlelia.haf.device.HumiditySensor;
import com.dorlelia.haf.device.LuminanceLuxSensor;
import com.dorlelia.haf.device.MotionSensor;
import com.dorlelia.haf.device.OverheatSensor;
import com.dorlelia.haf.device.SmokeSensor;
import com.dorlelia.haf.device.TemperatureSensor;
import com.dorlelia.haf.device.VocSensor;
import com.dorlelia.haf.b.capability.FinalCapability;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.NotificationCommandClass;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class DKN1000 extends AbstractZWaveNode implements ByteEventListener {

    /**
     * All three handlers are built with their secure flag false; the notification and
     * multilevel-sensor handlers receive the key later through setSecurityKey.
     */
    public DKN1000(byte nodeId, NodeIdSource nodeIdSource, ProgramCommands gw, CommandQueue queue) {
        super(nodeId, nodeIdSource, gw, queue);
        markInitialized();
        multilevelSensorCc = new BatteryHandler(gw, queue, nodeId, false, this);
        multilevelSensorCc.setListener(this);
        addCommandHandler(multilevelSensorCc);
        markWakeupEnabled();
        batteryCc = new NotificationCommandClass(gw, queue, nodeId, false, this);
        batteryCc.setEnabled(true);
        batteryCc.setListener(new AlarmReportListener(this));
        addCommandHandler(batteryCc);
        enableAssociation(false, true);
        notificationCc = new SensorMultilevelCommandClass(gw, queue, nodeId, false, this);
        notificationCc.setListener(new SensorValueListener(this));
        addCommandHandler(notificationCc);
        enablePolling(0x36ee80);
    }

    /**
     * All three values must match; for example product 1 with config 2 is rejected.
     */
    public static boolean isSupported(int manuId, int product, int productCfg) {
        return manuId == 0x14d && product == 1 && productCfg == 1;
    }

    @Override
    public final int getCommandClass() {
        return 8;
    }

    @Override
    protected final String getNodeName() {
        return "";
    }

    /**
     * Called by the BatteryHandler, which was given this node as listener in the constructor; the
     * byte goes to setBatteryLevel as received.
     */
    @Override
    public final void onByteEvent(byte byteValue) {
        getCallback().setBatteryLevel(byteValue);
    }

    /**
     * ai must hold at least eight indexes, ai[0] to ai[7], or an ArrayIndexOutOfBoundsException is
     * thrown; super.setCallback runs first, then each sensor gets a fresh capability. The
     * luminance sensor is bound to channel8, temperature to channel6 and humidity to channel7.
     */
    @Override
    public final void setCallback(ZwaveDevice zwavedevice, int ai[]) {
        super.setCallback(zwavedevice, ai);
        channel1 = new PlainCapability();
        new SmokeSensor(zwavedevice, ai[0], channel1);
        channel2 = new PlainCapability();
        new CoSensor(zwavedevice, ai[1], 2, channel2);
        channel3 = new PlainCapability();
        new OverheatSensor(zwavedevice, ai[2], 3, channel3);
        channel4 = new PlainCapability();
        new MotionSensor(zwavedevice, ai[3], 4, channel4);
        channel5 = new PlainCapability();
        new VocSensor(zwavedevice, ai[4], channel5);
        channel8 = new FinalCapability();
        new LuminanceLuxSensor(zwavedevice, ai[5], 6, channel8);
        channel6 = new FinalCapability();
        new TemperatureSensor(zwavedevice, ai[6], 7, channel6);
        channel7 = new FinalCapability();
        new HumiditySensor(zwavedevice, ai[7], 8, channel7);
    }

    /**
     * The key goes to the notification and multilevel-sensor handlers only; the BatteryHandler is
     * not given it.
     */
    @Override
    public final void setSecurityKey(NetworkKey securityKey) {
        super.setSecurityKey(securityKey);
        notificationCc.setSecurityKey(getSecurityKey());
        batteryCc.setSecurityKey(getSecurityKey());
    }

    /**
     * Steps are added as smoke, CO, heat, home security then gas, and the given callback is passed
     * to the TaskChain that holds them.
     */
    @Override
    public final void onInterview(Callback callback) {
        (new TaskChain("DKN1000 setup", callback)).add(new SmokeGetRequest(this, "enable smoke notification")).add(new CoGetRequest(this, "enable co notification")).add(new HeatGetRequest(this, "enable over heat notification")).add(new HomeSecurityGetRequest(this, "enable motion notification")).add(new GasGetRequest(this, "enable voc notification")).start();
    }

    /**
     * Adds luminance, temperature, humidity and then the DeviceGetRequest labelled battery get, as
     * one TaskChain holding the caller's callback.
     */
    @Override
    public final void fetch(Callback callback) {
        (new TaskChain("DKN1000 fetch", callback)).add(new LuminanceGetRequest(this, "luminance sensor")).add(new TemperatureGetRequest(this, "temperature sensor")).add(new HumidityGetRequest(this, "humidity sensor")).add(new DeviceGetRequest(this, "battery get")).start();
    }

    @Override
    public final void onStart(Callback callback) {
        fetch(callback);
    }

    PlainCapability channel1;
    PlainCapability channel2;
    PlainCapability channel5;
    PlainCapability channel4;
    PlainCapability channel3;
    FinalCapability channel6;
    FinalCapability channel7;
    FinalCapability channel8;
    BatteryHandler multilevelSensorCc;
    NotificationCommandClass batteryCc;
    SensorMultilevelCommandClass notificationCc;
}
