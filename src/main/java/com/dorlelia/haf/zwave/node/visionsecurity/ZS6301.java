/*
 * Node driver for a CO detector that registers battery, wake-up and notification handlers with
 * itself as listener and maps CO notifications onto one on/off capability created in setCallback.
 * Interview and wakeup work each run as an ordered TaskChain of step objects. handleTimed fits
 * wakeInterval to the device's reported limits and resets the poll delay from it.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import android.os.Handler;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.CoSensor;
import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.NotificationCommandClass;
import com.dorlelia.haf.zwave.command2.NotificationType;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.ListHandler;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;

import java.util.LinkedList;
import java.util.List;

public class ZS6301 extends AbstractZWaveNode implements TimedHandler,
    ByteEventListener, ListHandler {

    WakeUpCommandHandler wakeupCommands;
    private NotificationCommandClass powerCommands;
    BatteryHandler configCommands;

    /**
     * Null until setCallback runs, so CO notifications must not be dispatched before then.
     */
    private PlainCapability coSwitch;

    /**
     * Starts at 3600; handleTimed fits it to the device's reported range.
     */
    int wakeInterval;

    /**
     * The fetch for this node is a single battery get, with the caller's callback passed straight
     * to it.
     */
    static void fetchDevices(ZS6301 node, Callback callback) {
        node.configCommands.sendBatteryGet(callback);
    }

    public ZS6301(byte nodeId, NodeIdSource nodeIdSource, ProgramCommands programCommands,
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

        enableAssociation(false, true);

        wakeInterval = 3600;
        // 3600 * 1500 = 5,400,000 is handed to enableTimeout.
        int delay = wakeInterval * 1500;
        enableTimeout(delay);
    }

    @Override
    protected final String getNodeName() {
        return "VisionSecurity ZS6301 Co Detector";
    }

    public static boolean isSupported(int manufacturerId, int productType, int productId) {
        return manufacturerId == 0x0109 && productType == 0x200F && productId == 0x0F04;
    }

    /**
     * Stores the key in the base class, then passes the stored key to all three handlers.
     */
    @Override
    public final void setSecurityKey(NetworkKey key) {
        super.setSecurityKey(key);
        wakeupCommands.setSecurityKey(getSecurityKey());
        configCommands.setSecurityKey(getSecurityKey());
        powerCommands.setSecurityKey(getSecurityKey());
    }

    /**
     * Only propertyIds[0] is read; it becomes component index 1 of the CoSensor.
     */
    @Override
    public final void setCallback(ZwaveDevice zWaveCallback, int[] propertyIds) {
        super.setCallback(zWaveCallback, propertyIds);

        coSwitch = new PlainCapability();
        new CoSensor(zWaveCallback, propertyIds[0], 1,
                coSwitch);
    }

    @Override
    public final int getCommandClass() {
        return 1;
    }

    /**
     * Four steps run in this order, labelled get wake interval, set wake interval, fetch initial
     * values and let sleep; the caller's callback is handed to the chain.
     */
    @Override
    public final void onInterview(Callback callback) {
        (new TaskChain("VisionSecurity ZS6301 Co Detector setup", callback))
            .add(new LevelQueryCallback(this, "get wake interval"))
            .add(new EndpointQueryCallback(this, "set wake interval"))
            .add(new SwitchRelayCallback(this, "fetch initial values"))
            .add(new StateQueryCallback(this, "let sleep"))
            .start();
    }

    @Override
    public final void ping() {
        // no ping implementation
    }

    @Override
    public final void onByteEvent(byte param) {
        getCallback().setBatteryLevel(param);
    }

    /**
     * Wakeup chain: fetch values, handle a pending association request, let sleep; new Handler()
     * binds to the calling thread's Looper, so this must run on a thread that has one.
     */
    @Override
    public final void onTick() {
        (new TaskChain(
            "VisionSecurity ZS6301 Co Detector wakeup",
            new Callback(new Handler(), "wakup hanlding", null)))
            .add(new SwitchRelayCallback(this, "fetch device values"))
            .add(new ConditionalCompleteCallbackZs6301(this, "handle a pending assoc request"))
            .add(new StatusQueryCallback(this, "let sleep"))
            .start();
    }

    /**
     * Clamps to the minimum or maximum, otherwise rounds down onto the step grid starting at the
     * minimum. Example: min 300, max 7200, step 600, interval 3600 gives 300 + (3300 / 600) * 600
     * = 3300, and the poll delay becomes 3300 * 1500 = 4,950,000.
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
        int delay = wakeInterval * 1500;
        setPollDelay(delay);
    }

    @Override
    public final void handleList(List params) {
    }

    /**
     * A CO notification with event 0x02 turns the capability on; every other CO event turns it
     * off, so unknown CO events also read as clear. HomeSecurity and all other types change
     * nothing.
     */
    @Override
    public final void handleListEntry(byte cls, NotificationType type, byte event, byte[] params) {
        if (type == NotificationType.CO) {
            LinkedList<PropertyEntry> list = new LinkedList<PropertyEntry>();
            PropertyEntry prop = new PropertyEntry<OperationOnly>(OperationOnly.OPER, event == 0x02 ? OnOffState.ON : OnOffState.OFF);
            list.add(prop);
            coSwitch.dispatch(list);
        } else if (type == NotificationType.HomeSecurity) {
        }
    }
}
