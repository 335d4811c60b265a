/*
 * Drives a node of unidentified type as a basic switch. The constructor adds a BatteryHandler, a
 * WakeUpCommandHandler and a BasicSetHandler according to plain or secure lookups, and chooses
 * either a wake-up timeout or hourly polling. Byte-pair reports become on/off and level properties
 * dispatched to the SwitchLevelListener built in setCallback. Byte events set the battery level,
 * and handleTimed recomputes the wake interval. Interview, wake-up ticks and fetches each run
 * ordered TaskChain steps built from helper task classes.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.device.ZwBasicSwitch;
import com.dorlelia.haf.b.capability.LevelMode;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;

import org.json.JSONObject;

public class UnknownNode extends BaseNode implements TimedHandler, ByteCommandListener, ByteEventListener
{
    int wakeupFlag;
    int secureWakeupFlag;
    byte level;
    BatteryHandler switchHandler;
    WakeUpCommandHandler wakeupHandler;
    BasicSetHandler configHandler;
    boolean setPending;
    /**
     * Starts at 3600, and both timeout and poll delay are set to 1500 times this value.
     */
    int wakeInterval;

    // Flags COMMAND_CLASS_WAKE_UP
    final static byte WAKEUP_PARAM = (byte) 0x84;

    private SwitchLevelListener levelListener;

    // runs the battery, basic set and basic get steps one after another
    static void runSet(UnknownNode node, Callback callback)
    {
        // The steps run in the order they are added, so battery goes first, then basic set, then
        // basic get. The outer callback is reached through NodeSetupReply.
        new TaskChain("Unknown ZwaveDevice fetch", new NodeSetupReply(node, callback.getHandler(), "fetch device values", callback))
                .add(new NodeStatusGet(node, "battery")).add(new UnknownSetGuard(node, "basic set")).add(new NodeDelegateA(node, "basic get")).start();
    }

    public UnknownNode(byte nodeId, NodeIdSource nta, ProgramCommands pureCommandHandler, CommandQueue commandQueue, JSONObject json)
    {
        super(nodeId, nta, pureCommandHandler, commandQueue, json);

        // check command classes
        if (getParamValue((byte) -104) != 0)
        {
            markInitialized();
        }

        // The BatteryHandler is created when -128 is present in either form. It is enabled only
        // for frequently listening nodes, and the node is passed as its listener.
        if (getParamValue((byte) -128) != 0 || (getParamSize((byte) -128) != 0))
        {
            switchHandler = new BatteryHandler(pureCommandHandler, commandQueue, nodeId, false, this);
            switchHandler.setEnabled(isFrequentlyListening());
            switchHandler.setListener(this);
            addCommandHandler(switchHandler);
            markWakeupEnabled();
        }
        // The plain and secure versions are cached here. A wake-up handler is created when the
        // class is present either plainly or securely; setSecurityKey uses it whenever
        // secureWakeupFlag is non-zero.
        wakeupFlag = getParamValue(WAKEUP_PARAM);
        secureWakeupFlag = getParamSize(WAKEUP_PARAM);

        if (wakeupFlag != 0 || secureWakeupFlag != 0)
        {
            wakeupHandler = new WakeUpCommandHandler(pureCommandHandler, commandQueue, nodeId, false, this);
            wakeupHandler.setEnabled(isFrequentlyListening());
            wakeupHandler.setListener(this);
            addCommandHandler(wakeupHandler);
            markAssociationQueued();

            // With 3600 the timeout is 3600 * 1500 = 5,400,000. Nodes without the wake-up class
            // instead get polling with a delay of 3,600,000.
            wakeInterval = 3600;
            enableTimeout(wakeInterval * 1500);
        } else enablePolling(3600000);

        // The BasicSetHandler is created for every node, so configHandler is never null in fetch
        // or setSecurityKey.
        configHandler = new BasicSetHandler(pureCommandHandler, commandQueue, nodeId, false, this);
        configHandler.setEnabled(isFrequentlyListening());
        configHandler.setListener(this);
        addCommandHandler(configHandler);
        setPending = false;
    }

    @Override
    public final void setSecurityKey(NetworkKey key)
    {
        super.setSecurityKey(key);
        // switchHandler exists whenever this secure lookup is non-zero, because the constructor
        // created it under a condition that includes the same check.
        if (getParamSize((byte) -128) != 0)
        {
            switchHandler.setSecurityKey(getSecurityKey());
        }
        if (secureWakeupFlag != 0)
        {
            wakeupHandler.setSecurityKey(getSecurityKey());
        }

        // configHandler always exists, so only the secure lookup for 32 decides.
        if (getParamSize((byte) 32) != 0)
            configHandler.setSecurityKey(getSecurityKey());
    }

    @Override
    public final int getCommandClass()
    {
        return 1;
    }

    @Override
    protected final String getNodeName()
    {
        return "Unknown ZwaveDevice";
    }

    @Override
    public final void onBytePairCommand(byte value, byte prev)
    {
        LinkedList<PropertyEntry> properties = new LinkedList<>();
        if (value == (byte)0) {
            properties.add(new PropertyEntry(LevelMode.OPER, OnOffState.OFF));
            // levelListener is set only in setCallback. A report that arrives before that call
            // throws NullPointerException.
            levelListener.dispatch(properties);
        } else {
            properties.add(new PropertyEntry(LevelMode.OPER, OnOffState.ON));
            // The byte is read unsigned: 0x63 gives 99 and is kept, while 0x64 gives 100 and 0xFF
            // gives 255, and both are reported as 255.
            int u = value & 255;
            // levels above 99 are reported as fully on
            if (u > 99) {
                u = 255;
            }

            properties.add(new PropertyEntry(LevelMode.LEVEL, Integer.valueOf(u)));
            levelListener.dispatch(properties);
        }
    }

    @Override
    public final void fetch(Callback callback)
    {
        // Nodes with a wake-up handler use the base fetch. All others send a basic get directly,
        // with the caller's callback.
        if (wakeupHandler != null)
            super.fetch(callback);
        else configHandler.sendBasicGet(callback);
    }

    @Override
    public final void onStart(Callback callback)
    {
        fetch(callback);
    }

    @Override
    public final void ping()
    {
    }

    @Override
    public final void onByteEvent(byte b)
    {
        getCallback().setBatteryLevel(b);
    }

    @Override
    public final void setCallback(ZwaveDevice node, int[] index)
    {
        super.setCallback(node, index);
        // A new listener replaces any earlier one on each call. It is handed to a ZwBasicSwitch
        // for index[0], so index must hold at least one element.
        levelListener = new SwitchLevelListener(this, (byte)0);
        new ZwBasicSwitch(node, index[0],
                1, levelListener);
    }

    @Override
    public final void onInterview(Callback callback)
    {
        // Steps run in the order added: get the wake interval, set it, fetch initial values, then
        // let the node sleep.
        new TaskChain("Unknown ZwaveDevice setup", callback).add(new NodeDelegateIfMulti(this, "get wake interval")).add(new NodeDelegateWithValue(this, "set wake interval")).add(new NodeRelayCommandAlt(this, "fetch initial values")).add(new NodeDelegateB(this, "let sleep")).start();
    }

    @Override
    public final void onTick()
    {
        // Each tick builds a fresh chain whose Callback uses a Handler bound to the calling
        // thread's Looper. The chain fetches device values first and then lets the node sleep.
        new TaskChain("Unknown ZwaveDevice wakeup",
        new Callback(new Handler(), "wakup hanlding", null)).
                add(new NodeRelayCommand(this, "fetch device values")).
                add(new UnknownNodeAction(this, "let sleep")).start();
    }

    @Override
    public final void handleTimed(int min, int max, int defaultInterval, int steps)
    {
        // The interval is clamped into [min, max], and a value inside the range is rounded down
        // onto the step grid. For example, with min 300, steps 200 and interval 3600, the result
        // is 300 + 16*200 = 3500. A steps value of 0 (a fixed interval) leaves it as it is.
        if (wakeInterval < min)
        {
            wakeInterval = min;
        } else if (wakeInterval > max)
        {
            wakeInterval = max;
        } else if (steps != 0) wakeInterval = min + ((wakeInterval - min) / steps) * steps;
        String.format("interval capabilities reported : (%d/%d/%d/%d) %d", min, max, defaultInterval, steps, wakeInterval);
        // The poll delay is 1500 times the interval, so 3500 gives 5,250,000.
        setPollDelay(wakeInterval * 1500);
    }
}
