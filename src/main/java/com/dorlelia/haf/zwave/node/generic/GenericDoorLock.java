/*
 * Models a Z-Wave door lock node: the constructor picks command-class handlers from the node's
 * parameter bytes, and each handler reports back through the listener methods here. Reports update
 * the user-code maps anytimeCodes and scheduledCodes, the supported schedule counts and the time
 * zone fields, and each change is pushed as a list of PropertyEntry values through callbacks.
 * Outgoing work, such as syncing, setting or deleting codes and schedules, is built as TaskChain
 * sequences of tasks that run in the order they are added. The scheduledMode flag chooses which
 * map receives reports. callbacks only exists once setCallback has run, so the dispatching methods
 * need it called first.
 */
package com.dorlelia.haf.zwave.node.generic;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.Deadbolt;
import com.dorlelia.haf.b.capability.LockCommand;
import com.dorlelia.haf.b.capability.LockState;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.ClockCommandHandler;
import com.dorlelia.haf.zwave.command2.DoorLockSchedule;
import com.dorlelia.haf.zwave.command2.ModeCommand;
import com.dorlelia.haf.zwave.command2.SecurityMode;
import com.dorlelia.haf.zwave.command2.SignStatus;
import com.dorlelia.haf.zwave.command2.UserCodeCommandHandler;
import com.dorlelia.haf.zwave.command2.UserCodeStatus;
import com.dorlelia.haf.zwave.command2.WeekDay;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.CommandSink;
import com.dorlelia.haf.zwave.callback.PacketHandler;
import com.dorlelia.haf.zwave.node.BaseNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class GenericDoorLock extends BaseNode implements CommandSink, ByteEventListener, PacketHandler {

    static final TimeZone utc = TimeZone.getTimeZone("UTC");

    /**
     * Created in setCallback; every property update in this class goes out through it.
     */
    DoorLockCallbacks callbacks;
    private Deadbolt deadbolt;
    /**
     * Holds the chain started by syncUserCodes so it stays reachable while the sync runs.
     */
    TaskChain syncTaskChain;
    /**
     * Set by onValuePair from the lock's report; setSchedules queues this many weekday and yearday
     * entries for each user slot.
     */
    int weekdayCount, yeardayCount;
    /**
     * Replaced with an empty object at the start of each syncUserCodes; code and schedule reports
     * are written here while scheduledMode is true.
     */
    JSONObject scheduledCodes;
    /**
     * Set to 50 when schedule setting begins; the schedule tasks are given a step size to add to
     * it.
     */
    double progress;
    ModeCommand doorLockCc;
    BatteryHandler protectionCc;
    UserCodeCommandHandler userCodeCc;
    /**
     * Capped at 30 by onValue; fetchNextUserCode stops once the slot number passes it and divides
     * 30 by it for the step.
     */
    int userCodeCount;
    JSONObject anytimeCodes;
    /**
     * While true, fetchNextUserCode fails its callback instead of fetching the next slot.
     */
    boolean syncing;
    boolean scheduledMode;
    DoorLockSchedule scheduleCc;
    /**
     * Sign of the lock's time zone offset; value 0 and value 1 select the two conversion
     * directions used for schedule times.
     */
    SignStatus timeZoneMode;
    int timeZoneHour;
    int timeZoneMinute;
    ClockCommandHandler timeCc;

    // Reports the progress and fetches the given user code slot a second later.
    void fetchNextUserCode(int slot, double currentProgress, Callback callback) {
        // Slots are fetched one by one up to userCodeCount; the first slot past it ends the
        // sequence with finish.
        if (slot > userCodeCount) {
            callback.finish();
        } else if (syncing) {
            // 3600000 is passed to fail, and no slot is fetched while a sync is running.
            callback.fail(3600000);
        } else {
            // The 30 progress points are split evenly over the slots: with 10 slots each fetch
            // adds 3.0.
            double step = 30.0 / userCodeCount;
            reportProgress(currentProgress);
            // The retry runnable receives the slot, progress and step, so the next slot is fetched
            // with progress advanced by the step.
            callback.getHandler().postDelayed(new UserCodeRetryRunnable(this, slot, currentProgress, step, callback), 1000L);
        }
    }

    void syncUserCodes(Callback callback) {
        // Cleared first so codes from an earlier sync do not carry into this one.
        scheduledCodes = new JSONObject();
        syncTaskChain = new TaskChain("Generic doorlock sync User Code Info", callback);
        // Six tasks run in order: code count, code settings, supported schedule types, schedule
        // settings, then the completion and cleanup steps; callback is run when the chain ends.
        syncTaskChain.add(new UserCodeGetTask(this, "usercode number get")).add(new UserCodeQueryTask(this, "usercode setting"))
                .add(new DoorLockScheduleTask(this, "type Supported Get")).add(new UserCodesGetHandler(this, "schedule Setting"))
                .add(new UserCodesHandler(this, "complete sync")).add(new DoorLockCleanupHandler(this, "end sync")).start();
    }

    void deleteUserCode(String slot, Callback callback) {
        // A single task marks the slot available again.
        new TaskChain("Generic doorlock set delete actions", callback)
                .add(new ClearUserCode(this, "usercode available set", slot)).start();
    }

    void setAnytimeUserCode(String slot, JSONObject codeJson, Callback callback) {
        // The slot is marked available before the new code is written, both through one chain that
        // ends in callback.
        new TaskChain("Generic doorlock set Anytime actions", callback)
                .add(new DoorLockCodeSetter(this, "usercode available set", slot)).add(new SetUserCode(this, "usercode set", codeJson, slot)).start();
    }

    void setSchedules(JSONArray slots, Callback callback) {
        // A null slot list finishes at once with no commands sent.
        if (slots == null) {
            callback.finish();
        } else {
            progress = 50.0;
            TaskChain chain = new TaskChain("Generic doorlock schedule setting", callback);
            if (weekdayCount > 0) {
                // Each block of tasks shares 24 progress points: 2 slots with 3 weekday entries
                // each give 6 tasks of 4.0.
                double step = 24.0 / (slots.length() * weekdayCount);
                for (int i = 0; i < slots.length(); i++) {
                    try {
                        // Slot numbers arrive as strings in the array and are parsed to int.
                        int slot = Integer.parseInt((String) slots.get(i));
                        // Entry indexes run from 1 up to and including weekdayCount.
                        for (int index = 1; index < weekdayCount + 1; index++) {
                            chain.add(new LockTimerStart(this, "weekday ", new Object[]{Integer.valueOf(slot), Integer.valueOf(index)},
                                    step));
                        }
                    } catch (JSONException e) {
                        // A slot whose array entry cannot be read is skipped and the rest are
                        // still queued.
                        new StringBuilder("user code names JSONException : ").append(e);
                    }
                }
            }
            // Yearday entries are queued after all weekday entries, with their own 24-point share.
            if (yeardayCount > 0) {
                double step = 24.0 / (slots.length() * yeardayCount);
                for (int i = 0; i < slots.length(); i++) {
                    try {
                        int slot = Integer.parseInt((String) slots.get(i));
                        for (int index = 1; index < yeardayCount + 1; index++) {
                            chain.add(new LockTimerStop(this, "yearday ", new Object[]{Integer.valueOf(slot), Integer.valueOf(index)},
                                    step));
                        }
                    } catch (JSONException e) {
                        new StringBuilder("user code names JSONException : ").append(e);
                    }
                }
            }
            // When both counts are zero the chain starts with no tasks.
            chain.start();
        }
    }

    void setDailyUserCode(String slot, JSONObject codeJson, Callback callback) {
        // The code is written before the daily schedule for the slot.
        new TaskChain("Generic doorlock set Daily actions", callback).add(new SetDailyUserCode(this, "usercode set", codeJson, slot))
                .add(new SetDailyScheduleRequest(this, "daily set", codeJson, slot)).start();
    }

    void setWeeklyUserCode(String slot, JSONObject codeJson, Callback callback) {
        TaskChain chain = new TaskChain("Generic doorlock set Weekly actions", callback);
        JSONObject weeklyJson = codeJson.optJSONObject("weekly");
        // The weekly "time" value is read as "HHmm-HHmm", for example "0830-1700" gives start
        // "0830" and stop "1700".
        String[] times = weeklyJson.optString("time").split("-");
        Date stop = null;
        SimpleDateFormat format = new SimpleDateFormat("HHmm");
        Date start = null;
        try {
            start = format.parse(times[0]);
            stop = format.parse(times[1]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(start);
        Calendar stopCal = Calendar.getInstance();
        stopCal.setTime(stop);
        long startTime = startCal.getTimeInMillis();
        long stopTime = stopCal.getTimeInMillis();
        // The lock's time zone offset in milliseconds, from the hour and minute stored by
        // onPairedValues.
        long offset = offsetMillis(timeZoneHour, timeZoneMinute);
        long startLong = 0;
        long stopLong = 0;
        // Mode 0 adds the offset and mode 1 subtracts it; onTypedValues applies the opposite sign,
        // so a time sent here reads back unchanged. With a 2 hour offset and mode 0, "0830" is
        // sent as 10:30.
        if (timeZoneMode.value == 0) {
            startLong = startTime + offset;
            stopLong = stopTime + offset;
        } else if (timeZoneMode.value == 1) {
            startLong = startTime - offset;
            stopLong = stopTime - offset;
        }
        startCal.setTimeInMillis(startLong);
        stopCal.setTimeInMillis(stopLong);
        // Only hour and minute are sent, so a shift past midnight wraps within the day: 23:00 plus
        // 2 hours gives 01:00.
        int startHour = startCal.get(Calendar.HOUR_OF_DAY);
        int startMinute = startCal.get(Calendar.MINUTE);
        int stopHour = stopCal.get(Calendar.HOUR_OF_DAY);
        int stopMinute = stopCal.get(Calendar.MINUTE);
        JSONArray repeat = weeklyJson.optJSONArray("repeat");
        // The code itself is set first, then one weekly schedule task per day in "repeat", all
        // sharing the same converted times.
        chain.add(new SetUserCode(this, "usercode set", codeJson, slot));
        for (int i = 0; i < repeat.length(); i++) {
            try {
                int day = repeat.getInt(i);
                chain.add(new SetUserSchedule(this, "weekly set", new Object[]{Integer.valueOf(day)}, slot, startHour, startMinute, stopHour, stopMinute));
            } catch (JSONException e) {
                new StringBuilder("setUsercode Weekly JSONException e : ").append(e);
            }
        }
        chain.start();
    }

    /** The anytime codes held; none before the first read. */
    static int anytimeCodeCount(GenericDoorLock lock) {
        return lock.anytimeCodes == null ? 0 : lock.anytimeCodes.length();
    }

    /** The scheduled codes held; none before the first read. */
    static int scheduledCodeCount(GenericDoorLock lock) {
        return lock.scheduledCodes == null ? 0 : lock.scheduledCodes.length();
    }

    void resetUserCodeRequest() {
        List<PropertyEntry> propertyList = new LinkedList<PropertyEntry>();
        // The value is the string "false", not a boolean.
        propertyList.add(new PropertyEntry(LockCommand.GET_USER_CODES, "false"));
        callbacks.dispatch(propertyList);
    }

    public GenericDoorLock(byte nodeId, NodeIdSource nodeIdSource, ProgramCommands protocol, CommandQueue commandQueue, JSONObject nodeJson) {
        super(nodeId, nodeIdSource, protocol, commandQueue, nodeJson);
        // Each handler below is created when getParamValue of its byte is non-zero, or when
        // getParamSize is non-zero and security has not failed.
        if (getParamValue((byte) 0x56) != 0) {
            markSecureEnabled();
        }
        if (getParamValue((byte) 0x98) != 0 && !isSecurityFailed()) {
            markInitialized();
        }
        if (getParamValue((byte) 0x62) != 0 || (getParamSize((byte) 0x62) != 0 && !isSecurityFailed())) {
            doorLockCc = new ModeCommand(protocol, commandQueue, nodeId, isSecureEnabled(), this);
            doorLockCc.setEnabled(isFrequentlyListening());
            doorLockCc.setListener(this);
            addCommandHandler(doorLockCc);
        } else {
            // Without this handler the node cannot be built; construction ends with
            // UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }
        if (getParamValue((byte) 0x80) != 0 || (getParamSize((byte) 0x80) != 0 && !isSecurityFailed())) {
            protectionCc = new BatteryHandler(protocol, commandQueue, nodeId, isSecureEnabled(), this);
            protectionCc.setEnabled(isFrequentlyListening());
            protectionCc.setListener(this);
            addCommandHandler(protectionCc);
            markWakeupEnabled();
        }
        // && binds tighter than ||, so this has the same meaning as the bracketed test above.
        if (getParamValue((byte)0x63) !=0 || getParamSize((byte)0x63)!=0 && !isSecurityFailed()){
            userCodeCc = new UserCodeCommandHandler(protocol, commandQueue, nodeId, isSecureEnabled(), this);
            userCodeCc.setEnabled(isFrequentlyListening());
            userCodeCc.setListener(this);
            addCommandHandler(userCodeCc);
            userCodeCount = 0;
            // Reports of user codes need this map to exist; it starts empty and fills from
            // onNamedValue.
            anytimeCodes = new JSONObject();
            syncing = false;
            scheduledMode = false;
        }
        if (getParamValue((byte) 0x4E) !=0 || getParamSize((byte)0x4E)!=0 && !isSecurityFailed()){
            scheduleCc = new DoorLockSchedule(protocol, commandQueue, nodeId, isSecureEnabled(), this);
            scheduleCc.setEnabled(isFrequentlyListening());
            scheduleCc.setListener(this);
            addCommandHandler(scheduleCc);
            // Schedule time conversions read timeZoneMode and the offset fields, which start at
            // PLUS with a zero offset and are replaced by onPairedValues.
            timeZoneMode = SignStatus.PLUS;
            timeZoneHour = 0;
            timeZoneMinute = 0;
        }
        if (getParamValue((byte)0x8B) != 0 || getParamSize((byte)0x8B)!=0 && !isSecurityFailed()){
            timeCc = new ClockCommandHandler(protocol, commandQueue, nodeId, isSecureEnabled(), this);
            timeCc.setEnabled(isFrequentlyListening());
            timeCc.setListener(this);
            addCommandHandler(timeCc);
        }

        enablePolling(1000 * 60 * 60);
    }

    @Override
    public final void setSecurityKey(NetworkKey securityKey) {
        super.setSecurityKey(securityKey);
        // Keys are passed on only when security has not failed, and only to handlers whose
        // parameter size is non-zero.
        if (!isSecurityFailed()) {
            if (getParamSize((byte) 0x62) != 0) {
                doorLockCc.setSecurityKey(getSecurityKey());
            }
            if (getParamSize((byte) 0x80) != 0) {
                protectionCc.setSecurityKey(getSecurityKey());
            }
            if (getParamSize((byte)0x63)!=0){
                userCodeCc.setSecurityKey(getSecurityKey());
            }
            if(getParamSize((byte) 0x4E) != 0){
                scheduleCc.setSecurityKey(getSecurityKey());
            }
            if(getParamSize((byte) 0x8B)!=0){
                timeCc.setSecurityKey(getSecurityKey());
            }
        }
    }

    @Override
    public final void setCallback(ZwaveDevice callback, int[] endpointIds) {
        super.setCallback(callback, endpointIds);
        callbacks = new DoorLockCallbacks(this);
        // Only the first endpoint id is used, so the array must hold at least one.
        deadbolt = new Deadbolt(callback, endpointIds[0], callbacks);
    }

    @Override
    public final int getCommandClass() {
        return 1;
    }

    @Override
    protected final String getNodeName() {
        return "Generic doorlock";
    }

    @Override
    public final void handlePacket(SecurityMode command) {
        new StringBuilder("doorlock report: ").append(command);
        if (deadbolt != null) {
            // Every mode other than SECURED is reported as UNSECURED.
            LockState lockState = command == SecurityMode.SECURED ? LockState.SECURED : LockState.UNSECURED;
            List<PropertyEntry> propertyList = new LinkedList<PropertyEntry>();
            propertyList.add(new PropertyEntry(LockCommand.LOCK_MODE, lockState));
            callbacks.dispatch(propertyList);
        }

    }

    @Override
    public final void onByteEvent(byte value) {
        // The raw byte from the report becomes the battery level.
        getCallback().setBatteryLevel(value);
    }

    @Override
    public final void fetch(Callback finisher) {
        TaskChain chain = new TaskChain("Generic doorlock fetch", finisher);
        // Five tasks run in order: lock mode, battery, user code count, clock setting and time
        // zone offset.
        chain.add(new DoorLockRequestHandler(this, "lock mode")).add(new DoorLockHandler(this, "battery")).add(new DoorLockLatchHandler(this, "usercode number get")).add(new SyncClock(this, "UTC time set")).add(new SyncUserCodes(this, "Timezone offset get")).start();
    }

    @Override
    public final void onStart(Callback finalCallback) {
        TaskChain chain = new TaskChain("Generic doorlock runPeriodicTask", finalCallback);
        // The periodic run only refreshes lock mode and battery.
        chain.add(new DoorLockRefreshHandler(this, "lock mode")).add(new DoorLockBoltHandler(this, "battery")).start();
    }


    void reportProgress(double progress){
        List<PropertyEntry> propertyList = new LinkedList<PropertyEntry>();
        // Progress is truncated to an int before dispatch, so 52.9 is reported as 52.
        propertyList.add(new PropertyEntry(LockCommand.GET_USER_CODES_PROGRESS, (int) progress));
        callbacks.dispatch(propertyList);
    }

    @Override
    public final void onNamedValue(int slot, UserCodeStatus status, String value) {
        JSONObject codes = null;
        String id = Integer.toString(slot);
        try {
            switch (status) {
                case STATUS_NOT_AVAILABLE:
                    // An unavailable slot is always stored as an empty string in anytimeCodes,
                    // whatever scheduledMode is.
                    codes = anytimeCodes;
                    anytimeCodes.put(id, "");
                    break;
                case OCCUPIED:
                    codes = scheduledMode ? scheduledCodes : anytimeCodes;
                    // An existing entry keeps its mode and schedule and only its code changes; a
                    // slot seen for the first time starts as "anytime".
                    JSONObject codeJson = codes.optJSONObject(id);
                    if (codeJson == null) {
                        codeJson = new JSONObject();
                        codeJson.put("mode", "anytime");
                    }
                    codeJson.put("code", value);
                    codes.put(id, codeJson);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            new StringBuilder("user code report JSONException : ").append(e);
        }
        List<PropertyEntry> propertyList = new LinkedList<PropertyEntry>();
        propertyList.add(new PropertyEntry(LockCommand.USER_CODES, codes));
        callbacks.dispatch(propertyList);
    }

    @Override
    public final void onValue(int value) {
        // Counts above 30 are capped: a report of 50 stores and dispatches 30.
        if (value > 30) {
            new StringBuilder("Generic doorlock::Usercode Numbers ").append(value).append(" => 30");
            value = 30;
        }
        userCodeCount = value;
        List<PropertyEntry> propertyList = new LinkedList<PropertyEntry>();
        propertyList.add(new PropertyEntry(LockCommand.USER_CODE_NUMBERS, value));
        callbacks.dispatch(propertyList);
    }

    @Override
    public final void onValuePair(int weeklyCount, int yearlyCount) {
        // These counts set how many weekday and yearday entries setSchedules queues per slot.
        weekdayCount = weeklyCount;
        yeardayCount = yearlyCount;
        List<PropertyEntry> propertyList = new LinkedList<PropertyEntry>();
        propertyList.add(new PropertyEntry(LockCommand.USER_CODE_TYPE_SUPPORTED_WEEKDAY, weeklyCount));
        propertyList.add(new PropertyEntry(LockCommand.USER_CODE_TYPE_SUPPORTED_YEARDAY, yearlyCount));
        callbacks.dispatch(propertyList);
    }

    @Override
    public final void onTypedValues(int slot, int slotStatus, WeekDay weekday, int startHour, int startMinute, int stopHour, int stopMinute) {
        // Reports for slots with no entry in the active map are ignored.
        JSONObject scheduledCodeJson = (scheduledMode ? scheduledCodes : anytimeCodes).optJSONObject(String.valueOf(slot));
        if (scheduledCodeJson != null) {
            WeekDay type = WeekDay.NOT_SET;
            try {
                // A NOT_SET weekday marks the report as a clear.
                boolean isClear = weekday == type;
                JSONObject weeklyJson = scheduledCodeJson.optJSONObject("weekly");
                if (weeklyJson == null) {
                    weeklyJson = new JSONObject();
                    weeklyJson.put("repeat", new JSONArray());
                }
                JSONArray weekArr = weeklyJson.optJSONArray("repeat");
                JSONArray newArr = new JSONArray();
                // A clear on a code with no weekly days turns it back into an anytime code.
                if (weekArr.length() == 0 && isClear) {
                    setAnytime(Integer.toString(slot), scheduledCodeJson);
                } else {
                    int dayByte = WeekDay.toByte(weekday);
                    // The day list is rebuilt without the reported day, which is then appended:
                    // with [1,3], a report for 5 gives [1,3,5] and a report for 3 gives [1,3].
                    for (int i = 0; i < weekArr.length(); i++) {
                        int day = weekArr.optInt(i);
                        // On a clear nothing is copied, so newArr stays empty and the code falls
                        // back to anytime below.
                        if (day != dayByte && !isClear) {
                            newArr.put(day);
                        }
                    }
                    if (!isClear) {
                        newArr.put(dayByte);
                    }
                    if (newArr.length() == 0) {
                        setAnytime(Integer.toString(slot), scheduledCodeJson);
                    } else {
                        weeklyJson.put("repeat", newArr);
                        if (!isClear) {
                            // Today's date is kept and only hour and minute are set, since only
                            // the formatted hours and minutes are stored.
                            Calendar startCal = Calendar.getInstance();
                            startCal.set(Calendar.HOUR_OF_DAY, startHour);
                            startCal.set(Calendar.MINUTE, startMinute);
                            Calendar stopCal = Calendar.getInstance();
                            stopCal.set(Calendar.HOUR_OF_DAY, stopHour);
                            stopCal.set(Calendar.MINUTE, stopMinute);
                            long startTime = startCal.getTimeInMillis();
                            long stopTime = stopCal.getTimeInMillis();
                            long offset = offsetMillis(timeZoneHour, timeZoneMinute);
                            long startLong = 0;
                            long stopLong = 0;
                            // The inverse of the shift in setWeeklyUserCode: with a 2 hour offset
                            // and mode 0, a lock time of 10:30 is stored as "0830".
                            if (timeZoneMode.value == 0) {
                                startLong = startTime - offset;
                                stopLong = stopTime - offset;
                            } else if(timeZoneMode.value == 1) {
                                startLong = startTime + offset;
                                stopLong = stopTime + offset;
                            }
                            SimpleDateFormat format = new SimpleDateFormat("HHmm");
                            Date start = new Date();
                            start.setTime(startLong);
                            Date stop = new Date();
                            stop.setTime(stopLong);
                            // Stored as "HHmm-HHmm", the same shape setWeeklyUserCode parses.
                            weeklyJson.put("time", format.format(start) + "-" + format.format(stop));
                        }
                        scheduledCodeJson.put("weekly", weeklyJson);
                        scheduledCodeJson.put("mode", "weekly");
                        // Putting null removes the key with org.json, so a code holds at most one
                        // of weekly and daily.
                        scheduledCodeJson.put("daily", null);
                        (scheduledMode ? scheduledCodes : anytimeCodes).put(String.valueOf(slot), scheduledCodeJson);
                        List<PropertyEntry> propertyList = new LinkedList<PropertyEntry>();
                        // The whole active map is dispatched, not just the changed slot.
                        propertyList.add(new PropertyEntry(LockCommand.USER_CODES, (scheduledMode ? scheduledCodes : anytimeCodes)));
                        callbacks.dispatch(propertyList);
                    }
                }
            } catch (JSONException e) {
                new StringBuilder("user code week report JSONException : ").append(e);
            }
        }
    }

    @Override
    public final void onTwelveValues(int slot, int slotStatus, int startYear, int startMonth, int startDay, int startHour, int startMinute, int endYear, int endMonth, int endDay, int endHour, int endMinute) {
        JSONObject dailyCodeJson = (scheduledMode ? scheduledCodes : anytimeCodes).optJSONObject(String.valueOf(slot));
        if (dailyCodeJson != null) {
            // A start year of 255 marks a cleared entry, which turns the code back into anytime.
            if (startYear == 255) {
                setAnytime(Integer.toString(slot), dailyCodeJson);
            } else {
                Calendar startCal = Calendar.getInstance();
                // Years arrive as an offset from 2000 and months as 1 to 12, while Calendar's
                // MONTH starts at 0.
                startCal.set(Calendar.YEAR, startYear + 2000);
                startCal.set(Calendar.MONTH, startMonth - 1);
                startCal.set(Calendar.DAY_OF_MONTH, startDay);
                startCal.set(Calendar.HOUR_OF_DAY, startHour);
                startCal.set(Calendar.MINUTE, startMinute);
                Calendar stopCal = Calendar.getInstance();
                stopCal.set(Calendar.YEAR, endYear + 2000);
                stopCal.set(Calendar.MONTH, endMonth - 1);
                stopCal.set(Calendar.DAY_OF_MONTH, endDay);
                stopCal.set(Calendar.HOUR_OF_DAY, endHour);
                stopCal.set(Calendar.MINUTE, endMinute);
                long startTime = startCal.getTimeInMillis();
                long stopTime = stopCal.getTimeInMillis();
                long offset = offsetMillis(timeZoneHour, timeZoneMinute);
                long startLong = 0;
                long stopLong = 0;
                // Same direction as in onTypedValues: mode 0 subtracts the offset and mode 1 adds
                // it.
                if (timeZoneMode.value == 0) {
                    startLong = startTime - offset;
                    stopLong = stopTime - offset;
                } else if(timeZoneMode.value == 1) {
                    startLong = startTime + offset;
                    stopLong = stopTime + offset;
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmm");
                Date start = new Date();
                start.setTime(startLong);
                Date stop = new Date();
                stop.setTime(stopLong);
                // Stored as two "yyyyMMdd'T'HHmm" stamps joined by "-".
                String timeValue = format.format(start) + "-" + format.format(stop);
                try {
                    dailyCodeJson.put("mode", "daily");
                    dailyCodeJson.put("daily", timeValue);
                    // The weekly key is removed so the entry holds only its daily range.
                    dailyCodeJson.put("weekly", null);
                    if (scheduledMode) {
                        scheduledCodes.put(String.valueOf(slot), dailyCodeJson);
                    } else {
                        anytimeCodes.put(String.valueOf(slot), dailyCodeJson);
                    }
                    List<PropertyEntry> propertyList = new LinkedList<PropertyEntry>();
                    propertyList.add(new PropertyEntry(LockCommand.USER_CODES, (scheduledMode ? scheduledCodes : anytimeCodes)));
                    callbacks.dispatch(propertyList);
                } catch (JSONException e) {
                    new StringBuilder("user code Year day report JSONException : ").append(e);
                }
            }
        }
    }

    /**
     * Resets a code to anytime by removing both schedule keys, stores it in the active map and
     * dispatches that map.
     */
    private void setAnytime(String slot, JSONObject codeToSet) {
        try {
            codeToSet.put("mode", "anytime");
            codeToSet.put("weekly", null);
            codeToSet.put("daily", null);
            if (scheduledMode) {
                scheduledCodes.put(slot, codeToSet);
            } else {
                anytimeCodes.put(slot, codeToSet);
            }
            List<PropertyEntry> propertyList = new LinkedList<PropertyEntry>();
            propertyList.add(new PropertyEntry(LockCommand.USER_CODES, (scheduledMode ? scheduledCodes : anytimeCodes)));
            callbacks.dispatch(propertyList);
        } catch (JSONException e) {
            new StringBuilder("set anytime JSONException : ").append(e);
        }
    }

    static int offsetMillis(int hour, int minute) {
        // Hours and minutes in milliseconds: 5 hours 30 minutes gives 19,800,000.
        return (hour * 60 * 60 * 1000) + (minute * 60 * 1000);
    }

    @Override
    public final void onPairedValues(SignStatus sign, int hour, int minute, SignStatus dstSign, int dstMin) {
        // Only the sign, hour and minute are kept; the DST sign and minutes are not stored.
        timeZoneMode = sign;
        timeZoneHour = hour;
        timeZoneMinute = minute;
    }
}
