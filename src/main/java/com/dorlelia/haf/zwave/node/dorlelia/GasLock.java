/*
 * Device node for a gas valve unit matched by manufacturer 0x14d and product 256 with any config.
 * The constructor registers five handlers: a BatteryHandler feeding GasLockByteReceiver, a binary
 * switch for the valve, a notification handler, a ParamCommand for the default timeout and a
 * ControlCommand feeding GasLockTrigger. setCallback exposes a valve and an overheat sensor;
 * interview runs a two-step chain, and start and fetch a three-step chain. The default timeout, in
 * seconds, is described by buildConfigs and written as parameter 1 by setConfigValue.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.buffer.ByteUtils;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.ValveComponent;
import com.dorlelia.haf.device.OverheatSensor;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.BinarySwitchCommandClass;
import com.dorlelia.haf.zwave.command2.ControlCommand;
import com.dorlelia.haf.zwave.command2.NotificationCommandClass;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import org.json.JSONArray;

public class GasLock extends AbstractZWaveNode {

    public GasLock(byte nodeId, NodeIdSource nodeIdSource, ProgramCommands gw, CommandQueue queue) {
        super(nodeId, nodeIdSource, gw, queue);
        markInitialized();
        // The BatteryHandler is always non-secure, while the next three handlers take
        // isSecureEnabled() as it stands during construction.
        sensorCc = new BatteryHandler(gw, queue, nodeId, false, this);
        sensorCc.setEnabled(true);
        sensorCc.setListener(new GasLockByteReceiver(this));
        addCommandHandler(sensorCc);

        markWakeupEnabled();
        valveCc = new BinarySwitchCommandClass(gw, queue, nodeId, isSecureEnabled(), this);
        valveCc.setEnabled(true);
        addCommandHandler(valveCc);

        batteryCc = new NotificationCommandClass(gw, queue, nodeId, isSecureEnabled(), this);
        batteryCc.setEnabled(true);
        addCommandHandler(batteryCc);

        busy = true;
        timeoutCc = new ParamCommand(gw, queue, nodeId, isSecureEnabled(), this);
        timeoutCc.setEnabled(true);
        addCommandHandler(timeoutCc);

        notifyCc = new ControlCommand(gw, queue, nodeId, this);
        notifyCc.setListener(new GasLockTrigger(this));
        addCommandHandler(notifyCc);

        enableAssociation(false, true);
        enablePolling(0x36ee80);
        new StringBuilder().append(getNodeName()).append(" node created.");
    }

    /**
     * productCfg is not checked, so every config value of product 256 matches.
     */
    public static boolean isSupported(int manuId, int product, int productCfg) {
        return manuId == 0x14d && product == 256;
    }

    @Override
    public final int getCommandClass() {
        return 2;
    }

    @Override
    protected String getNodeName() {
        return "Dorlelia GasLock";
    }

    /**
     * Passes the key on to the valve, notification and parameter handlers; the BatteryHandler and
     * the ControlCommand do not receive it.
     */
    @Override
    public final void setSecurityKey(NetworkKey securityKey) {
        super.setSecurityKey(securityKey);
        valveCc.setSecurityKey(getSecurityKey());
        batteryCc.setSecurityKey(getSecurityKey());
        timeoutCc.setSecurityKey(getSecurityKey());
    }

    /**
     * ai must hold at least two indexes: ai[0] for the valve and ai[1] for the overheat sensor.
     */
    @Override
    public final void setCallback(ZwaveDevice zwavedevice, int ai[]) {
        super.setCallback(zwavedevice, ai);
        new ValveComponent(zwavedevice, ai[0], new ValveCloseAction(this), new RemainingTimeControl(this));
        new OverheatSensor(zwavedevice, ai[1], 2, new GasLockHeatBinding(this));
    }

    @Override
    protected final JSONArray buildConfigs() {
        // Each call resets defaultTimeoutSeconds to 2400, the top of the 300 to 2400 range it
        // offers.
        JSONArray configs = new JSONArray();
        defaultTimeoutSeconds = 2400;
        configs.put(buildIntegerConfig("defaulttimeout", "cfgparam.defaulttimeout", 300, 2400, "cfgparam.seconds", defaultTimeoutSeconds, false));
        return configs;
    }

    @Override
    public final void setConfigValue(String key, int value, Callback callback) {
        // Only defaulttimeout is handled and other keys send nothing; the value goes out unchanged
        // through ByteUtils.intToBytes as parameter 1.
        if (key.equals("defaulttimeout")) {
            timeoutCc.sendParam((byte) 1, ByteUtils.intToBytes(value), callback);
        }
    }

    /**
     * The chain name comes from getNodeName(), which subclasses may override since it is not
     * final; HeatOnTask is added before ValveOpenTask.
     */
    @Override
    public final void onInterview(Callback callback) {
        (new TaskChain((new StringBuilder()).append(getNodeName()).append(" setup").toString(), callback)).add(new HeatOnTask(this, "enable notification")).add(new ValveOpenTask(this, "default timeout set")).start();
    }

    /**
     * Adds ValveStatusTask, HeatOffTask and ValveCloseTask in that order to one chain holding the
     * caller's callback.
     */
    @Override
    public final void fetch(Callback callback) {
        (new TaskChain(getNodeName() + " fetch", callback)).add(new ValveStatusTask(this, "valve state")).add(new HeatOffTask(this, "overheat sensor")).add(new ValveCloseTask(this, "battery get")).start();
    }

    @Override
    public final void onStart(Callback callback) {
        fetch(callback);
    }

    int defaultTimeoutSeconds;
    BatteryHandler sensorCc;
    BinarySwitchCommandClass valveCc;
    NotificationCommandClass batteryCc;
    ParamCommand timeoutCc;
    private ControlCommand notifyCc;

}
