/*
 * Drives a door lock node. It registers handlers for lock mode, alarm, user code, schedule and
 * clock commands, and turns their reports into LockCommand property changes sent through
 * userCodeReporter.dispatch. setCallback creates both userCodeReporter and userCodeManager, and
 * handlePacket and handlePair drop their reports while userCodeManager is still null. fetch runs a
 * four-step TaskChain that reads the lock mode, asks for the user code count, sets the lock clock
 * to the current UTC time and requests schedule slot status. The apply and publish overrides at
 * the end each send one update through the same reporter.
 */
package com.dorlelia.haf.zwave.node.kwikset;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.KwiksetDeadboltComponent;
import com.dorlelia.haf.b.capability.LockCommand;
import com.dorlelia.haf.b.capability.LockState;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.AlarmCommand;
import com.dorlelia.haf.zwave.command2.ClockCommandHandler;
import com.dorlelia.haf.zwave.command2.DoorLockSchedule;
import com.dorlelia.haf.zwave.command2.ModeCommand;
import com.dorlelia.haf.zwave.command2.SecurityMode;
import com.dorlelia.haf.zwave.command2.SignStatus;
import com.dorlelia.haf.zwave.command2.UserCodeCommandHandler;
import com.dorlelia.haf.zwave.command2.UserCodeStatus;
import com.dorlelia.haf.zwave.command2.WeekDay;
import com.dorlelia.haf.zwave.callback.BytePairHandler;
import com.dorlelia.haf.zwave.callback.CommandSink;
import com.dorlelia.haf.zwave.callback.PacketHandler;
import com.dorlelia.haf.zwave.node.UserCodeDevice;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;
import java.util.TimeZone;

import org.json.JSONObject;

public class KwiksetDeadbolt extends UserCodeDevice
	implements BytePairHandler, CommandSink, PacketHandler
{
	/**
	 * Shared UTC zone that UtcTimeSetTask uses to read the time it sends to the lock.
	 */
	static final TimeZone utcZone;
	/**
	 * Created in setCallback and null before that; every dispatch in this class goes through it,
	 * and onStart and LockModeGetTask use it to query the lock mode.
	 */
	UserCodeCallbacks userCodeReporter;
	/**
	 * Also created in setCallback; handlePacket and handlePair check it for null before
	 * dispatching.
	 */
	private KwiksetDeadboltComponent userCodeManager;
	ModeCommand doorLockClass;
	private AlarmCommand userCodeClass;

	static
	{
		utcZone = TimeZone.getTimeZone("UTC");
	}

	public KwiksetDeadbolt(byte nodeId, NodeIdSource nodeIdSource, ProgramCommands programCommands, CommandQueue commandQueue)
	{
		super(nodeId, nodeIdSource, programCommands, commandQueue);

        markInitialized();

        // Each handler is built, enabled, given this node as listener and registered in the same
        // four calls; the first two pass false for the secure flag, while the last three pass
        // isSecureEnabled().
        doorLockClass = new ModeCommand(programCommands, commandQueue, nodeId, false, this);
        doorLockClass.setEnabled(true);
        doorLockClass.setListener(this);
        addCommandHandler(doorLockClass);

        userCodeClass = new AlarmCommand(programCommands, commandQueue, nodeId, false, this);
        userCodeClass.setEnabled(true);
        userCodeClass.setListener(this);
        addCommandHandler(userCodeClass);

        // userCodeClient, scheduleClient and timeClient are not declared here, and the fetch tasks
        // in this package reach them through this object.
        userCodeClient = new UserCodeCommandHandler(programCommands, commandQueue, nodeId, isSecureEnabled(), this);
        userCodeClient.setEnabled(true);
        userCodeClient.setListener(this);
        addCommandHandler(userCodeClient);

        scheduleClient = new DoorLockSchedule(programCommands, commandQueue, nodeId, isSecureEnabled(), this);
        scheduleClient.setEnabled(true);
        scheduleClient.setListener(this);
        addCommandHandler(scheduleClient);

        timeClient = new ClockCommandHandler(programCommands, commandQueue, nodeId, isSecureEnabled(), this);
        timeClient.setEnabled(true);
        timeClient.setListener(this);
        addCommandHandler(timeClient);

        enableAssociation(false, true);

        setPollDelay(3600000);

	}

	public static boolean isSupported(int manufacturerId, int productType, int productId)
	{
		// Matches only the single id triple 144, 1, 1.
		return (manufacturerId == 144) && (productType == 1) && (productId == 1);
	}

	@Override
	public final void setSecurityKey(NetworkKey networkKey)
	{
		super.setSecurityKey(networkKey);
		// The key is read back through getSecurityKey after the super call, so all five handlers
		// get the key as the base class stored it.
		doorLockClass.setSecurityKey(getSecurityKey());
        userCodeClass.setSecurityKey(getSecurityKey());
        userCodeClient.setSecurityKey(getSecurityKey());
        scheduleClient.setSecurityKey(getSecurityKey());
        timeClient.setSecurityKey(getSecurityKey());
	}

	@Override
	public final void setCallback(ZwaveDevice device, int[] ids)
	{
		super.setCallback(device, ids);
		// The reporter is built before the component because the component receives it; ids[0] is
		// read, so ids needs at least one element.
		userCodeReporter = new UserCodeCallbacks(this, (byte)0);
        userCodeManager = new KwiksetDeadboltComponent(device, ids[0], userCodeReporter);
	}

	@Override
	public final int getCommandClass()
	{
		return 1;
	}

	@Override
	public final void handlePacket(SecurityMode securityMode)
	{
	    // Before setCallback has run, the report is dropped.
	    if(userCodeManager!=null)
	    {
	        // Any mode other than SECURED is reported as UNSECURED.
	        LockState state = securityMode == SecurityMode.SECURED ? LockState.SECURED : LockState.UNSECURED;
	        LinkedList states = new LinkedList();
	        states.add(new PropertyEntry(LockCommand.LOCK_MODE, state));
	        userCodeReporter.dispatch(states);
	    }
	}

	@Override
	public final void onValuePair(int first, int second)
	{
		// This override and the ones after it, up to onNamedValue, only call the superclass
		// version and mark it final.
		super.onValuePair(first, second);
	}

	@Override
	public final void onTwelveValues(int userId, int slotId, int startYear, int startMonth, int startDay, int startHour, int startMinute, int stopYear, int stopMonth, int stopDay, int stopHour, int stopMinute)
	{
		super.onTwelveValues(userId, slotId, startYear, startMonth, startDay, startHour, startMinute, stopYear, stopMonth, stopDay, stopHour, stopMinute);
	}

	@Override
	public final void onTypedValues(int userId, int slotId, WeekDay weekDay, int startHour, int startMinute, int stopHour, int stopMinute)
	{
		super.onTypedValues(userId, slotId, weekDay, startHour, startMinute, stopHour, stopMinute);
	}

	@Override
	public final void onValue(int value)
	{
		super.onValue(value);
	}

	@Override
	public final void onPairedValues(SignStatus hourSign, int hourOffset, int minuteOffset, SignStatus dstSign, int dstMinuteOffset)
	{
		super.onPairedValues(hourSign, hourOffset, minuteOffset, dstSign, dstMinuteOffset);
	}

	@Override
	public final void onNamedValue(int userId, UserCodeStatus status, String code)
	{
		super.onNamedValue(userId, status, code);
	}

	@Override
	public final void handlePair(byte type, byte value)
	{
	    // Starts as UNKNOWN, which is never dispatched; the value byte is not read.
	    LockState lockState = LockState.UNKNOWN;
	    switch(type)
	    {
	        default: break;
	        // Four type bytes map to SECURED and three map to UNSECURED; any other type, for
	        // example 0x14, stays UNKNOWN and sends nothing.
	        case 0x12:
	        case 0x15:
	        case 0x18:
	        case 0x1B:
	            lockState = LockState.SECURED;
	            break;
	        case 0x13:
	        case 0x16:
	        case 0x19:
	            lockState = LockState.UNSECURED;
	            break;

	    }
        if(userCodeManager!=null && lockState!=LockState.UNKNOWN)
        {
            LinkedList states = new LinkedList();
            states.add(new PropertyEntry(LockCommand.LOCK_MODE, lockState));
            userCodeReporter.dispatch(states);
        }
	}

	 @Override
	 public final void fetch(Callback callback)
	 {
		 // Steps run in the order added: lock mode, user code count, clock set, then the step
		 // named for the timezone offset, which requests schedule slot status.
		 TaskChain chain = new TaskChain("Kwikset deadbolt fetch", callback);
		 chain.add(new LockModeGetTask(this, "lock mode"));
		 chain.add(new UserCodeNumberGetTask(this, "usercode number get"));
		 chain.add(new UtcTimeSetTask(this, "UTC time set"));
		 chain.add(new TimezoneOffsetTask(this, "Timezone offset get"));
		 chain.start();
	 }

	 @Override
	 public final void onStart(Callback callback)
	 {
		 // Sends the same request as LockModeGetTask, asking the door lock handler for the current
		 // mode.
		 userCodeReporter.queryLock(callback);
	 }

	 @Override
	 public final void onError()
	 {
		 // GET_USER_CODES is reported as the string "false", not as a boolean.
		 LinkedList list = new LinkedList();
		 list.add(new PropertyEntry(LockCommand.GET_USER_CODES, "false"));
		 userCodeReporter.dispatch(list);
	 }

	 @Override
	 public final void applyScheduleCounts(int weekdays, int yeardays)
	 {
		 LinkedList states = new LinkedList();
		 // Both counts go out in one list, so listeners receive them in a single update.
		 states.add(new PropertyEntry(LockCommand.USER_CODE_TYPE_SUPPORTED_WEEKDAY, Integer.valueOf(weekdays)));
		 states.add(new PropertyEntry(LockCommand.USER_CODE_TYPE_SUPPORTED_YEARDAY, Integer.valueOf(yeardays)));
		 userCodeReporter.dispatch(states);
	 }

	 @Override
	 public final void applyUserCodeCount(int code)
	 {
		 LinkedList states = new LinkedList();
		 states.add(new PropertyEntry(LockCommand.USER_CODE_NUMBERS, Integer.valueOf(code)));
		 userCodeReporter.dispatch(states);
	 }

	 @Override
	 public final void publishProgress(double progress)
	 {
		 LinkedList states = new LinkedList();
		 // The double is truncated toward zero, so a progress of 99.9 is reported as 99.
		 states.add(new PropertyEntry(LockCommand.GET_USER_CODES_PROGRESS, Integer.valueOf((int)progress)));
		 userCodeReporter.dispatch(states);
	 }

	 @Override
	 public final void publishJson(JSONObject userCodes)
	 {
		 LinkedList states = new LinkedList();
		 states.add(new PropertyEntry(LockCommand.USER_CODES, userCodes));
		 userCodeReporter.dispatch(states);
	 }

	 @Override
	 public final void applyJson(JSONObject userCodes)
	 {
		 LinkedList states = new LinkedList();
		 // Sets progress to 100 and delivers the codes in the same update, while publishJson sends
		 // the codes alone.
		 states.add(new PropertyEntry(LockCommand.GET_USER_CODES_PROGRESS, Integer.valueOf(100)));
		 states.add(new PropertyEntry(LockCommand.USER_CODES, userCodes));
		 userCodeReporter.dispatch(states);
	 }

	 @Override
	 protected final String getNodeName()
	 {
		 return "Kwikset deadbolt";
	 }
}
