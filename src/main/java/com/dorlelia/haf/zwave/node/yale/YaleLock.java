/*
 * Drives a Yale door lock node: the constructor builds seven command handlers, registers each with
 * the device and hands each this lock, six of them also as listener. Handler callbacks return here
 * and are turned into LockCommand properties dispatched through codeListener, which exists only
 * after setCallback. onInterview, fetch and onStart each run a TaskChain of steps from this
 * package that reach back into the package-private handler fields. setSecurityKey keeps every
 * handler's key in step with the device key.
 */
package com.dorlelia.haf.zwave.node.yale;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.Deadbolt;
import com.dorlelia.haf.b.capability.LockCommand;
import com.dorlelia.haf.b.capability.LockState;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.callback.BytePairHandler;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.CommandSink;
import com.dorlelia.haf.zwave.callback.PacketHandler;
import com.dorlelia.haf.zwave.command2.AlarmCommand;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.ClockCommandHandler;
import com.dorlelia.haf.zwave.command2.DoorLockSchedule;
import com.dorlelia.haf.zwave.command2.ModeCommand;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.command2.SecurityMode;
import com.dorlelia.haf.zwave.command2.SignStatus;
import com.dorlelia.haf.zwave.command2.UserCodeCommandHandler;
import com.dorlelia.haf.zwave.command2.UserCodeStatus;
import com.dorlelia.haf.zwave.command2.WeekDay;
import com.dorlelia.haf.zwave.node.UserCodeDevice;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class YaleLock extends
    UserCodeDevice implements BytePairHandler, CommandSink,
  ByteEventListener, PacketHandler {
	
    /**
     * Created in setCallback, so every dispatching method below relies on setCallback having run
     * first.
     */
    UserCodeListener codeListener;
    /**
     * Non-null only after setCallback; handlePacket and handlePair test it before dispatching.
     */
    private Deadbolt userCodeManager;
    ParamCommand operatingModeCluster;
    ModeCommand doorLockCluster;
    private AlarmCommand userCodeCluster;
    BatteryHandler batteryCluster;

    public YaleLock(byte nodeId, NodeIdSource mIdSourceCdr,
        ProgramCommands mProgrammedCommands, CommandQueue mTxQueue) {
        super(nodeId, mIdSourceCdr, mProgrammedCommands, mTxQueue);
        
        markInitialized();
        // The first four handlers get a literal false where the user code, schedule and clock
        // handlers further down get isSecureEnabled().
        operatingModeCluster = new ParamCommand(mProgrammedCommands, mTxQueue, nodeId, false, this);
        operatingModeCluster.setEnabled(true);
        addCommandHandler(operatingModeCluster);

        doorLockCluster = new ModeCommand(mProgrammedCommands, mTxQueue, nodeId, false, this);
        doorLockCluster.setEnabled(true);
        doorLockCluster.setListener(this);
        addCommandHandler(doorLockCluster);

        userCodeCluster = new AlarmCommand(mProgrammedCommands, mTxQueue, nodeId, false, this);
        userCodeCluster.setEnabled(true);
        userCodeCluster.setListener(this);
        addCommandHandler(userCodeCluster);
        
        batteryCluster = new BatteryHandler(mProgrammedCommands, mTxQueue, nodeId, false, this);
        batteryCluster.setEnabled(true);
        batteryCluster.setListener(this);
        addCommandHandler(batteryCluster);

        // userCodeClient, scheduleClient and timeClient are not declared here, so they are
        // inherited from UserCodeDevice.
        userCodeClient = new UserCodeCommandHandler(mProgrammedCommands,
            mTxQueue, nodeId, isSecureEnabled(), this);
        userCodeClient.setEnabled(true);
        userCodeClient.setListener(this);
        addCommandHandler(userCodeClient);

        scheduleClient = new DoorLockSchedule(
            mProgrammedCommands, mTxQueue, nodeId, isSecureEnabled(), this);
        scheduleClient.setEnabled(true);
        scheduleClient.setListener(this);
        addCommandHandler(scheduleClient);

        timeClient = new ClockCommandHandler(
            mProgrammedCommands, mTxQueue, nodeId, isSecureEnabled(), this);
        timeClient.setEnabled(true);
        timeClient.setListener(this);
        addCommandHandler(timeClient);

        markWakeupEnabled();
        enableAssociation(false, true);
        setPollDelay(60 * 60 * 1000); // Periodic query every hour
    }

    public static boolean isSupported(int vendor, int product, int version) {
        // && binds tighter than ||, so each vendor id pairs with its own product bound: vendor
        // 0x109 with product 3 passes, with product 5 fails.
        return vendor == 0x129 && product < 5 || vendor == 0x109 && product < 5;
    }

    @Override
    public final void setSecurityKey(NetworkKey key) {
        super.setSecurityKey(key);
        // Each of the seven handlers receives the key read back through getSecurityKey(); a
        // handler added to the constructor also needs a line here.
        operatingModeCluster.setSecurityKey(getSecurityKey());
        doorLockCluster.setSecurityKey(getSecurityKey());
        userCodeCluster.setSecurityKey(getSecurityKey());
        batteryCluster.setSecurityKey(getSecurityKey());
        userCodeClient.setSecurityKey(getSecurityKey());
        scheduleClient.setSecurityKey(getSecurityKey());
        timeClient.setSecurityKey(getSecurityKey());
    }

    @Override
    public final void handlePacket(SecurityMode mode) {
        if (userCodeManager != null) {
            // Any mode other than SECURED is reported as UNSECURED.
            LockState state = (mode == SecurityMode.SECURED) ? LockState.SECURED
                : LockState.UNSECURED;
            List<PropertyEntry> newProperties = new LinkedList<PropertyEntry>();
            newProperties.add(new PropertyEntry(LockCommand.LOCK_MODE, state));
            codeListener.dispatch(newProperties);
        }
    }

    @Override
    public final void handlePair(byte observed, byte warning) {
        LockState state = LockState.UNKNOWN;
        // alarm types that report a lock or an unlock
        switch (observed) {
        case 0x12:
        case 0x15:
        case 0x18:
        case 0x1B:
            state = LockState.SECURED;
            break;
        case 0x13:
        case 0x16:
        case 0x19:
            state = LockState.UNSECURED;
            break;
        }
        // Codes outside the lists leave state UNKNOWN, and nothing is dispatched for them or
        // before setCallback.
        if (userCodeManager != null && state != LockState.UNKNOWN) {
            List<PropertyEntry> newProperties = new LinkedList<PropertyEntry>();
            newProperties.add(new PropertyEntry(LockCommand.LOCK_MODE, state));
            codeListener.dispatch(newProperties);
        }
    }

	@Override
	protected final String getNodeName() {
		return "Yale lock";
	}

	@Override
	public final void onPairedValues(SignStatus effect, int rollover, int severity,
			SignStatus sign, int elapsed) {
	    // This and the later pass-through overrides keep the superclass behaviour while making the
	    // method final.
	    super.onPairedValues(effect, rollover, severity, sign, elapsed);
	}

    @Override
    public final void setCallback(ZwaveDevice parent, int[] endpointIds) {
        super.setCallback(parent, endpointIds);
        // codeListener must exist before Deadbolt is built around it; endpointIds needs at least
        // one entry since element 0 is read.
        codeListener = new UserCodeListener(this);
        userCodeManager = new Deadbolt(parent, endpointIds[0], codeListener);
    }

	@Override
	public final int getCommandClass() {
		return 1;
	}

	@Override
	public final void onByteEvent(byte event) {
		// The event byte goes unchanged to the parent callback as the battery level.
		getCallback().setBatteryLevel(event);
	}
	
	@Override
	public final void onInterview(Callback callback) {
		// The interview only sets the operating mode.
		new TaskChain("Yale lock setup", callback)
		.add(new OperatingModeTask(this, "operating mode"))
		.start();
	}

	@Override
	public final void fetch(Callback callback) {
		// Steps run in the order added: lock status, battery, user code count, clock set to UTC,
		// then slot status from scheduleClient.
		new TaskChain("Yale lock fetch", callback)
		.add(new LockStatusFetchTask(this, "lock status"))
		.add(new BatteryFetchTask(this, "battery"))
		.add(new UserCodeCountTask(this, "usercode number get"))
		.add(new UtcTimeSetTask(this, "UTC time set"))
		.add(new UserCodeFetchTask(this, "Timezone offset get"))
		.start();
	}

	@Override
	public final void onStart(Callback callback) {
		// The periodic chain repeats only the lock status and battery queries.
		new TaskChain("Yale lock runPeriodicTask", callback)
		.add(new LockStatusPollTask(this, "lock status"))
		.add(new BatteryPollTask(this, "battery"))
		.start();
	}
	
	/**
	 * UtcTimeSetTask reads its clock in this zone.
	 */
	static final TimeZone UTC_ZONE = TimeZone.getTimeZone("UTC"); 
	
	@Override
	public final void onNamedValue(int command, UserCodeStatus status, String name) {
	    super.onNamedValue(command, status, name);
	}

	@Override
	public final void onValue(int value) {
	    super.onValue(value);
	}

	@Override
	public final void onValuePair(int first, int second) {
	    super.onValuePair(first, second);
	}

	@Override
	public final void onTypedValues(int command, int sign0, WeekDay date, int hour, int minute, int length, int type) {
	    super.onTypedValues(command, sign0, date, hour, minute, length, type);
	}

	@Override
	public final void onTwelveValues(int field0, int field1, int field2, int field3,
			int field4, int field5, int field6, int field7, int field8,
			int field9, int field10, int field11) {
	    super.onTwelveValues(field0, field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11);
	}

	@Override
	public final void publishJson(JSONObject codes) {
	    List<PropertyEntry> newProperties = new LinkedList<PropertyEntry>();
	    newProperties.add(new PropertyEntry(LockCommand.USER_CODES, codes));
	    codeListener.dispatch(newProperties);
	}

	@Override
	public final void onError() {
	    List<PropertyEntry> newProperties = new LinkedList<PropertyEntry>();
	    // Failure is reported as the string "false" under GET_USER_CODES, not as a Boolean.
	    newProperties.add(new PropertyEntry(LockCommand.GET_USER_CODES, "false"));
	    codeListener.dispatch(newProperties);
	}

	@Override
	public final void applyUserCodeCount(int count) {
	    List<PropertyEntry> newProperties = new LinkedList<PropertyEntry>();
	    newProperties.add(new PropertyEntry(LockCommand.USER_CODE_NUMBERS, Integer.valueOf(count)));
	    codeListener.dispatch(newProperties);
	}

	@Override
	public final void publishProgress(double progress) {
	    List<PropertyEntry> newProperties = new LinkedList<PropertyEntry>();
	    // Progress is truncated to int, so 42.9 is sent as 42.
	    newProperties.add(new PropertyEntry(LockCommand.GET_USER_CODES_PROGRESS, Integer.valueOf((int) progress)));
	    codeListener.dispatch(newProperties);
	}

	@Override
	public final void applyJson(JSONObject codes) {
	    List<PropertyEntry> newProperties = new LinkedList<PropertyEntry>();
	    // Progress 100 and the codes go out in one dispatch, so listeners see completion and data
	    // together.
	    newProperties.add(new PropertyEntry(LockCommand.GET_USER_CODES_PROGRESS, Integer.valueOf(100)));
	    newProperties.add(new PropertyEntry(LockCommand.USER_CODES, codes));
	    codeListener.dispatch(newProperties);
	}

	@Override
	public final void applyScheduleCounts(int weekDaySlots, int yearDaySlots) {
	    List<PropertyEntry> newProperties = new LinkedList<PropertyEntry>();
	    // Both slot counts go out in a single dispatch.
	    newProperties.add(new PropertyEntry(LockCommand.USER_CODE_TYPE_SUPPORTED_WEEKDAY, Integer.valueOf(weekDaySlots)));
	    newProperties.add(new PropertyEntry(LockCommand.USER_CODE_TYPE_SUPPORTED_YEARDAY, Integer.valueOf(yearDaySlots)));
	    codeListener.dispatch(newProperties);
	}

}
