/*
 * Base for Z-Wave door lock nodes that reads and writes user codes and their schedules.
 * syncUserCodes runs a TaskChain that asks for the slot count and the schedule type counts, reads
 * each slot one second apart, then issues weekday and year-day schedule requests per slot,
 * publishing progress on the way. The set*Actions methods build smaller chains that write one
 * slot. Device reports arrive through the on* methods, which fold each slot into currentJson, or
 * into pendingJson while pendingSet is true, and hand the changed object to publishJson. Lock
 * times are shifted by the clock offset from onPairedValues, and outgoing weekly times are shifted
 * the opposite way.
 */
package com.dorlelia.haf.zwave.node;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.ClockCommandHandler;
import com.dorlelia.haf.zwave.command2.DoorLockSchedule;
import com.dorlelia.haf.zwave.command2.SignStatus;
import com.dorlelia.haf.zwave.command2.UserCodeCommandHandler;
import com.dorlelia.haf.zwave.command2.UserCodeStatus;
import com.dorlelia.haf.zwave.command2.WeekDay;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

/*
각 도어락들이 동기화 과정을 거치는 과정에서 필요한  메소드 및 변수값들에 대한 처리의 구조를 갖는 클래스.
*/
public abstract class UserCodeDevice extends AbstractZWaveNode {
    public UserCodeCommandHandler userCodeClient;
    public DoorLockSchedule scheduleClient;
    public ClockCommandHandler timeClient;
    public TaskChain syncTask;
    public JSONObject pendingJson;
    /**
     * Last value passed to setProgress; the sync steps also use it as the starting value for
     * getUserCode and setSchedules.
     */
    double progress;
    /**
     * Progress added per slot read and per schedule step; TypeSupportedGetTask sets it from the
     * three counts.
     */
    double progressStep;
    /**
     * Weekday entries per user from onValuePair; setSchedules adds weekday steps only when this is
     * above 0.
     */
    int weekdayCount;
    /**
     * Year-day entries per user from onValuePair; setSchedules adds year-day steps only when this
     * is above 0.
     */
    int yearDayCount;
    /**
     * Running progress during schedule setting, advanced by WeekdayScheduleTask and
     * AdvancingStepTask.
     */
    double scheduleValue;
    /**
     * Slot count from onValue; getUserCode reads slots 1 through this value, and
     * UserCodeSettingTask fails when it is 0 or less.
     */
    int anytimeCount = 0;
    /**
     * Map from slot number string to slot object (code, mode, weekly or daily) for reports
     * received while pendingSet is false.
     */
    public JSONObject currentJson = new JSONObject();
    /**
     * When true, getUserCode fails with 3600000 and the schedule steps stop advancing progress.
     */
    public boolean paused = false;
    /**
     * Selects pendingJson instead of currentJson as the target of the OCCUPIED, weekday, year-day
     * and anytime reports.
     */
    public boolean pendingSet = false;

    /**
     * Clock offset from onPairedValues; it defaults to +0:00, and sign value 0 or 1 picks the
     * direction of every time shift.
     */
    SignStatus offsetSign = SignStatus.PLUS;
    int offsetHours = 0;
    int offsetMinutes = 0;

    public UserCodeDevice(byte nodeId, NodeIdSource nodeIdSource, ProgramCommands programCommands, CommandQueue commandQueue) {
        super(nodeId, nodeIdSource,  programCommands, commandQueue);
    }

    @Override
    public void setSecurityKey(NetworkKey networkKey) {
        super.setSecurityKey(networkKey);
    }

    /**
     * Runs a one-step chain that frees userSlot; the caller's callback receives the chain's
     * result.
     */
    public final void setDeleteActions(String userSlot, Callback callback) {
        new TaskChain(getNodeName() + " set Delete actions", callback).add(new DeleteUserCodeTask(this, "usercode available set", userSlot)).start();
    }

    /**
     * Runs UserCodeClearTask and then UserCodeSetTask on the same slot, in that order, as one
     * chain.
     */
    public final void setAnytimeActions(String userSlot, JSONObject json, Callback callback) {
        new TaskChain(getNodeName() + " set Anytime actions", callback).add(new UserCodeClearTask(this, "usercode available set", userSlot)).add(new UserCodeSetTask(this, "usercode set", json, userSlot)).start();
    }

    /**
     * Writes the code with UserCodeSetRetryTask before DailyScheduleTask handles the daily
     * schedule of the same slot.
     */
    public final void setDailyActions(String userSlot, JSONObject json, Callback callback) {
        new TaskChain(getNodeName() + " set Daily actions", callback).add(new UserCodeSetRetryTask(this, "usercode set", json, userSlot)).add(new DailyScheduleTask(this, "daily set", json, userSlot)).start();
    }

    /**
     * Writes the code, then adds one UserCodeModifyTask per weekday in json's weekly repeat list,
     * each with the same offset-shifted start and end hour and minute.
     */
    public final void setWeeklyActions(String userSlot, JSONObject json, Callback callback) {
        TaskChain chain = new TaskChain(getNodeName() + " set Weekly actions", callback);
        // json must carry a weekly object with time as "HHmm-HHmm", such as "0900-1800", and a
        // repeat array of day numbers.
        JSONObject weekly = json.optJSONObject("weekly");
        String time_string = weekly.optString("time");
        String[] times = time_string.split("-");

        Date startTime = null;
        Date endTime = null;
        // A pattern of HHmm alone parses to a time on 1 January 1970 in the default zone, so only
        // the hour and minute carry meaning.
        SimpleDateFormat format = new SimpleDateFormat("HHmm");
        try {
            startTime = format.parse(times[0]);
            endTime = format.parse(times[1]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startTime);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endTime);

        long startLong = startCalendar.getTimeInMillis();
        long endLong = endCalendar.getTimeInMillis();

        // With sign value 0 and offset 1:30, 0900-1800 becomes 1030-1930; sign value 1 subtracts
        // instead, giving 0730-1630. Any other sign value leaves both longs at 0.
        long offsetTime = this.hoursMinutesToMillis(this.offsetHours, this.offsetMinutes);
        long offsetAppliedStartLong = 0L;
        long offsetAppliedEndLong = 0L;
        int i = this.offsetSign.value;
        if(i == 0){
            offsetAppliedStartLong = startLong + offsetTime;
            offsetAppliedEndLong = endLong + offsetTime;
        }else if(i == 1){
            offsetAppliedStartLong = startLong - offsetTime;
            offsetAppliedEndLong = endLong - offsetTime;
        }

        // Only the hour and minute are read back, so a shift across midnight wraps: 2330 plus 1:00
        // gives hour 0, minute 30.
        startCalendar.setTimeInMillis(offsetAppliedStartLong);
        endCalendar.setTimeInMillis(offsetAppliedEndLong);

        // Calendar.HOUR_OF_DAY is the 24-hour field, so 1430 parsed and shifted by +0:00 is sent
        // as hour 14 with minute 30.
        int startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = startCalendar.get(Calendar.MINUTE);

        int endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        int endMinute = endCalendar.get(Calendar.MINUTE);

        JSONArray repeat = weekly.optJSONArray("repeat");

        // The code is written before any weekday step, so the schedule tasks act on a slot that
        // already holds it.
        chain.add(new UserCodeSetAltTask(this, "usercode set", json, userSlot));

        // Each repeat entry becomes one step; an entry that is not an int makes getInt throw, and
        // that day is skipped.
        for (int j = 0; j < repeat.length(); j++)
        {
            try
            {
                int z = repeat.getInt(j);
                chain.add(new UserCodeModifyTask(this, "weekly set", new Object[]{Integer.valueOf(z)}, userSlot, startHour, startMinute, endHour, endMinute));
            }
            catch (JSONException e)
            {
                new StringBuilder("setUsercode Weekly JSONException e : ").append(e);
            }
        }
        chain.start();
    }

    public final void syncUserCodes(Callback callback)
    {
        // A fresh pendingJson drops slots from any earlier sync. ScheduleSettingTask later uses
        // its keys as the slot list, so schedules run only for slots reported while pendingSet was
        // true.
        pendingJson = new JSONObject();
        progress = 0.0D;
        progressStep = 0.0D;
        yearDayCount = 0;
        weekdayCount = 0;
        syncTask = new TaskChain(getNodeName() + " sync User Code Info", callback);
        // The order matters. TypeSupportedGetTask divides by the anytimeCount stored after the
        // first step, UserCodeSettingTask needs that count and progressStep, and
        // ScheduleSettingTask relies on the counts and on the keys filled in during reading.
        syncTask.add(new UserCodeNumberGetTask(this, "usercode number get")).add(new TypeSupportedGetTask(this, "type Supported Get")).add(new UserCodeSettingTask(this, "usercode setting")).add(new ScheduleSettingTask(this, "schedule Setting")).add(new ApplyPendingStateTask(this, "complete sync")).add(new DelayedRefreshTask(this, "end sync")).start();
    }

    /**
     * Reads slots one by one up to anytimeCount, with 1000 ms between requests; once slot
     * passes the count the caller is marked done. A pause fails it with 3600000.
     */
    public final void getUserCode(int slot, double progressValue, Callback callback)
    {
        // progress is stored before the range check, so the call one past the last slot still
        // records the final progress value.
        progress = progressValue;
        if (slot <= anytimeCount)
        {
            if (paused)
            {
                callback.fail(3600000);
                return;
            }
            setProgress(progressValue);
            // The runnable sends the request, and its callback calls back here with slot + 1 and
            // progressValue + progressStep. With anytimeCount 3 the calls cover slots 1, 2 and 3,
            // and the call for slot 4 finishes the caller.
            callback.getHandler().postDelayed(new UserCodeGetRunnable(this, slot, progressValue, callback), 1000);
            return;
        }
        callback.finish();
    }

    /**
     * For each slot name it adds weekdayCount WeekdayScheduleTask steps, then for each name
     * yearDayCount AdvancingStepTask steps, each with arguments (slot, entry index from 1). Names
     * 3 and 7 with weekdayCount 2 and yearDayCount 1 give weekday (3,1), (3,2), (7,1), (7,2), then
     * yearday (3,1), (7,1).
     */
    public final void setSchedules(JSONArray schedulesArray, double scheduleValue, Callback callback)
    {
        if (schedulesArray == null)
        {
            callback.finish();
            return;
        }
        // Starting point for the per-step increments in WeekdayScheduleTask and AdvancingStepTask.
        this.scheduleValue = scheduleValue;
        TaskChain chain = new TaskChain(getNodeName() + " schedule setting", callback);
        if (weekdayCount > 0)
        {
            for (int j = 0; j <schedulesArray.length(); j++)
            {
                try
                {
                    // The names are pendingJson's string keys, which are cast and parsed as slot
                    // numbers.
                    int i = Integer.parseInt((String)schedulesArray.get(j));
                    for (int k = 1; k <weekdayCount + 1 ; k++) {
                        chain.add(new WeekdayScheduleTask(this, "weekday ", Integer.valueOf(i), Integer.valueOf(k)));
                    }
                }
                catch (JSONException e)
                {
                    new StringBuilder("user code names JSONException : ").append(e);
                }
            }
        }
        if (yearDayCount > 0)
        {
            for (int j = 0; j < schedulesArray.length(); j++)
            {
                try
                {
                    int i = Integer.parseInt((String)schedulesArray.get(j));
                    for (int k = 1; k<yearDayCount + 1 ;  k++) {
                        chain.add(new AdvancingStepTask(this, "yearday ", Integer.valueOf(i), Integer.valueOf(k)));
                    }
                }
                catch (JSONException e)
                {
                    new StringBuilder("user code names JSONException : ").append(e);
                }
            }
        }
        chain.start();
    }

    /**
     * Handles a user code report for one slot and publishes the object it changed. For example,
     * slot 5 OCCUPIED with "1234" and no prior entry gives {"5":{"mode":"anytime","code":"1234"}}.
     * Statuses other than the two handled leave targetJson null, and that null goes to
     * publishJson.
     */
    public void onNamedValue(int userSlotId, UserCodeStatus status, String name)
    {
        JSONObject targetJson = null;
        JSONObject cur_slot = null;
        String slotIdString = Integer.toString(userSlotId);
        try {
            switch(status)
            {
                case STATUS_NOT_AVAILABLE:
                    // An unavailable slot is always written into currentJson, even while
                    // pendingSet is true, and currentJson is then passed to publishJson.
                    targetJson = currentJson;
                    currentJson.put(slotIdString, "");
                    break;

                case OCCUPIED:
                    if(pendingSet){
                        targetJson = pendingJson;
                    }else{
                        targetJson = currentJson;
                    }
                    // An existing slot object keeps its mode and schedule fields; only its code is
                    // replaced.
                    cur_slot = targetJson.optJSONObject(slotIdString);
                    if(cur_slot == null){
                        cur_slot = new JSONObject();
                        cur_slot.put("mode","anytime");
                    }
                    cur_slot.put("code", name);
                    targetJson.put(slotIdString, cur_slot);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            new StringBuilder("user code report JSONException : ").append(e);
        }
        publishJson(targetJson);
    }

    /**
     * Slot count report: it is stored as anytimeCount, which bounds getUserCode and feeds
     * progressStep, then passed to applyUserCodeCount.
     */
    public void onValue(int count)
    {
        anytimeCount = count;
        applyUserCodeCount(count);
    }

    /**
     * Schedule type count report: the counts are stored for setSchedules and progressStep, then
     * passed to applyScheduleCounts.
     */
    public void onValuePair(int weeklyCount, int yearlyCount)
    {
        weekdayCount = weeklyCount;
        yearDayCount = yearlyCount;
        applyScheduleCounts(weeklyCount, yearlyCount);
    }

    /**
     * Weekday schedule report for one slot. Only a slot already present in the selected JSON is
     * updated, and any other slot is ignored. A NOT_SET report turns the slot into anytime. Any
     * other day joins the slot's repeat list, the time string is set from the reported times, the
     * mode becomes weekly and the daily key is removed.
     */
    public void onTypedValues(int slot, int slotStatus, WeekDay weekDay, int startHour, int startMinute, int endHour, int endMinute)
    {
        JSONObject cur_json;
        if (pendingSet) {
            cur_json = pendingJson;
        }else{
            cur_json = currentJson;
        }

        JSONObject slot_json = cur_json.optJSONObject(String.valueOf(slot));
        if (slot_json != null) {
            WeekDay notSet = WeekDay.NOT_SET;
            boolean delete_flag = false;

            // With delete_flag set, the loop below keeps no days and nothing is appended, so
            // new_weekly stays empty and every NOT_SET report ends in reportAnytimeSchedule.
            if(weekDay == notSet) {
                delete_flag = true;
            }

            try {
                JSONObject weekly_obj = slot_json.optJSONObject("weekly");


                // A slot without weekly data starts with an empty repeat list, so a first report
                // simply adds its day.
                if (weekly_obj == null) {
                    weekly_obj = new JSONObject();
                    weekly_obj.put("repeat", new JSONArray());
                }
                JSONArray repeat_array = weekly_obj.optJSONArray("repeat");
                JSONArray new_weekly = new JSONArray();

                //저장된 weekday가 없고 요일이 NOT_SET으로 보고된 경우 anytime
                if (repeat_array.length() == 0 && delete_flag){
                    reportAnytimeSchedule(Integer.toString(slot), slot_json);
                }else {
                    int weekday_int = WeekDay.toByte(weekDay);
                    //삭제가 아닌 경우에만 보고된 요일을 제외한 기존 요일을 다시 넣는 것!
                    for (int j = 0; j < repeat_array.length(); j++){
                        int z = repeat_array.optInt(j);
                        if (z != weekday_int && delete_flag == false) {
                            new_weekly.put(z);
                        }
                    }
                    // The reported day goes last, so repeat [1,3] stays [1,3] after a report for 3
                    // and becomes [1,3,5] after a report for 5.
                    if (delete_flag == false) {
                        new_weekly.put(weekday_int);
                    }

                    if(new_weekly.length() == 0){
                        reportAnytimeSchedule(Integer.toString(slot), slot_json);
                    }else{
                        weekly_obj.put("repeat", new_weekly);
                        if (delete_flag == false) {
                            // Only the hour and minute come from the report. The slot keeps one
                            // time string, which each report overwrites, so all its repeat days
                            // share the last reported times.
                            Calendar startCal = Calendar.getInstance();
                            startCal.set(Calendar.HOUR_OF_DAY, startHour);
                            startCal.set(Calendar.MINUTE, startMinute);

                            Calendar endCal = Calendar.getInstance();
                            endCal.set(Calendar.HOUR_OF_DAY, endHour);
                            endCal.set(Calendar.MINUTE, endMinute);

                            long original_startTime = startCal.getTimeInMillis();
                            long original_endTime = endCal.getTimeInMillis();

                            long offset_millis = hoursMinutesToMillis(offsetHours, offsetMinutes);
                            long real_startTimeLong = 0;
                            long real_endTimeLong = 0;

                            // This is the reverse of setWeeklyActions. With sign value 0 and
                            // offset 1:30, a reported 10:30 to 19:30 is stored as "0900-1800";
                            // sign value 1 adds the offset instead.
                            if (offsetSign.value == 0) {
                                real_startTimeLong= original_startTime - offset_millis;
                                real_endTimeLong = original_endTime - offset_millis;
                            } else if (offsetSign.value == 1) {
                                real_startTimeLong = original_startTime + offset_millis;
                                real_endTimeLong = original_endTime + offset_millis;
                            }

                            SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
                            Date real_startTime = new Date();
                            real_startTime.setTime(real_startTimeLong);
                            Date real_endTime = new Date();
                            real_endTime.setTime(real_endTimeLong);

                            weekly_obj.put("time", sdf.format(real_startTime) + "-" + sdf.format(real_endTime));

                        }
                        slot_json.put("weekly", weekly_obj);
                        slot_json.put("mode", "weekly");
                        // In org.json, put with a null value removes the key, so the slot keeps
                        // weekly data and no daily entry.
                        slot_json.put("daily", null);

                        cur_json.put(String.valueOf(slot), slot_json);
                        publishJson(cur_json);
                    }
                }

            } catch (JSONException e) {
                new StringBuilder("user code week report JSONException : ").append(e);
            }

        }
    }

    /**
     * Year-day schedule report for a slot already present in the selected JSON; other slots are
     * ignored. The two dates are shifted like weekly times and stored as daily in yyyyMMdd'T'HHmm
     * form, for example "20240301T0900-20240331T1800" for 24-3-1 09:00 to 24-3-31 18:00 at offset
     * +0:00. The mode becomes daily and the weekly key is removed.
     */
    public void onTwelveValues(int userid, int slotStatus, int year1, int month1, int day1, int hour1, int min1, int year2, int month2, int day2, int hour2, int min2)
    {
        JSONObject json;
        if (pendingSet) {
            json = this.pendingJson;
        }else{
            json = this.currentJson;
        }

        JSONObject cur_slot = json.optJSONObject(String.valueOf(userid));
        if (cur_slot != null) {

            // A start year of 255 marks an unset entry, so the slot falls back to anytime instead.
            if (year1 != 255){
                Calendar startCal = Calendar.getInstance();
                // MONTH is 0-based, hence -1, and HOUR_OF_DAY is the 24-hour hour; a year of 24 becomes
                // 2024.
                startCal.set(Calendar.YEAR, year1 + 2000);
                startCal.set(Calendar.MONTH, month1-1);
                startCal.set(Calendar.DAY_OF_MONTH, day1);
                startCal.set(Calendar.HOUR_OF_DAY, hour1);
                startCal.set(Calendar.MINUTE, min1);
                Calendar endCal = Calendar.getInstance();
                endCal.set(Calendar.YEAR, year2 + 2000);
                endCal.set(Calendar.MONTH, month2-1);
                endCal.set(Calendar.DAY_OF_MONTH, day2);
                endCal.set(Calendar.HOUR_OF_DAY, hour2);
                endCal.set(Calendar.MINUTE, min2);

                long original_startTime = startCal.getTimeInMillis();
                long original_endTime = endCal.getTimeInMillis();

                long offset_millis = hoursMinutesToMillis(offsetHours, offsetMinutes);
                long real_startTimeLong = 0;
                long real_endTimeLong = 0;

                // Same direction rule as onTypedValues: sign value 0 subtracts the offset and 1
                // adds it.
                if (offsetSign.value == 0) {
                    real_startTimeLong = original_startTime - offset_millis;
                    real_endTimeLong = original_endTime - offset_millis;
                } else if (offsetSign.value == 1) {
                    real_startTimeLong = original_startTime + offset_millis;
                    real_endTimeLong = original_endTime + offset_millis;
                }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmm");
                Date real_startTime = new Date();
                real_startTime.setTime(real_startTimeLong);
                Date real_endTime = new Date();
                real_endTime.setTime(real_endTimeLong);
                String daily_string = sdf.format(real_startTime) + "-" + sdf.format(real_endTime);

                try {
                    cur_slot.put("mode", "daily");
                    cur_slot.put("daily", daily_string);
                    cur_slot.put("weekly", null);
                    json.put(String.valueOf(userid), cur_slot);
                    publishJson(json);
                } catch (JSONException e) {
                    new StringBuilder("user code week report JSONException : ").append(e);
                }

            } else {

                reportAnytimeSchedule(Integer.toString(userid), cur_slot);
            }
        }
    }

    /**
     * Shared by the schedule reports: it marks the slot as anytime, removes its weekly and daily
     * keys, stores it under user_slot in the JSON chosen by pendingSet, and publishes that JSON.
     */
    private void reportAnytimeSchedule(String user_slot, JSONObject cur_slot)
    {
        JSONObject json;
        if (pendingSet) {
            json = pendingJson;
        }
        else{
            json = currentJson;
        }
        try
        {
            cur_slot.put("mode", "anytime");
            cur_slot.put("weekly", null);
            cur_slot.put("daily", null);
            json.put(user_slot, cur_slot);
            publishJson(json);
        }
        catch (JSONException e)
        {
            new StringBuilder("set anytime JSONException : ").append(e);
        }
    }

    /**
     * Stores the clock offset read by setWeeklyActions, onTypedValues and onTwelveValues; until
     * this report arrives the offset is +0:00.
     */
    public void onPairedValues(SignStatus sign, int hours, int minutes, SignStatus dstSign, int dstMinutes)
    {
        offsetSign = sign;
        offsetHours = hours;
        offsetMinutes = minutes;
    }

    /**
     * Called from canRetry in the sync steps shown, which then decline the retry.
     */
    public abstract void onError();

    /**
     * For example, 1 hour 30 minutes gives 3600000 + 1800000 = 5400000 ms. The int arithmetic
     * overflows beyond about 596 hours.
     */
    static int hoursMinutesToMillis(int hours, int minutes) {
        return hours * 60 * 60 * 1000 + minutes * 60 * 1000;
    }

    /**
     * value is recorded before it is published, so later steps start from the last progress shown.
     */
    void setProgress(double value)
    {
        progress = value;
        publishProgress(value);
    }

    public abstract void publishProgress(double progress);

    /**
     * Receives the whole currentJson or pendingJson object after a change, or null from
     * onNamedValue for unhandled statuses.
     */
    public abstract void publishJson(JSONObject json);

    public abstract void applyUserCodeCount(int count);

    /**
     * Also called with 0 and 0 by TypeSupportedGetTask when the device has no schedule client.
     */
    public abstract void applyScheduleCounts(int weekdayCount, int yearDayCount);

    public abstract void applyJson(JSONObject json);

}
