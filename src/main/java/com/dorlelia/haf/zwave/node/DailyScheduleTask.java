/*
 * A chain step that turns a "daily" window string into a yearly schedule for one user slot,
 * shifted by the device's time offset. Each half is a 13-character yyyyMMdd'T'HHmm stamp joined by
 * "-", so 13 + 1 + 13 = 27 is the shortest valid length. A string that is too short or fails to
 * parse fails the step with 3600000. Otherwise the shifted fields go to scheduleClient, which
 * receives the step's callback.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.ScheduleAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

final class DailyScheduleTask extends TaskStep {
  final UserCodeDevice owner;
  final JSONObject config;
  final String userSlot;

  DailyScheduleTask(UserCodeDevice device, String name, JSONObject config, String userSlot) {
    super(name);
    this.owner = device;
    this.config = config;
    this.userSlot = userSlot;
  }

  @Override
  public final void execute(TaskChain chain, final Callback callback) {
    String daily = this.config.optString("daily");
    if (daily.length() < 27) {
      callback.fail(3600000);
      return;
    }
    // times[0] is the start stamp and times[1] the end stamp.
    String[] times = daily.split("-");
    Date startTime = null;
    Date endTime = null;
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmm");
    try {
      startTime = format.parse(times[0]);
      endTime = format.parse(times[1]);
    } catch (ParseException e) {
      // A parse failure fails the step the same way as a string that is too short.
      e.printStackTrace();
      callback.fail(3600000);
      return;
    }
    Calendar startCalender = Calendar.getInstance();
    startCalender.setTime(startTime);
    Calendar endCalender = Calendar.getInstance();
    endCalender.setTime(endTime);

    long startMillis = startCalender.getTimeInMillis();
    long endMillis = endCalender.getTimeInMillis();
    long offsetMillis = UserCodeDevice.hoursMinutesToMillis(owner.offsetHours, owner.offsetMinutes);

    long newStartMillis = 0;
    long newEndMillis = 0;

    // Both ends move by the same amount, so the window keeps its length.
    if(owner.offsetSign.value == 0) { // +
    	newStartMillis = startMillis + offsetMillis;
    	newEndMillis = endMillis + offsetMillis;
    } else if(owner.offsetSign.value == 1) { // -
    	newStartMillis = startMillis - offsetMillis;
    	newEndMillis = endMillis - offsetMillis;
    }
    
    // Fields are read after the shift, so crossing midnight changes the day too: a 00:30 start
    // moved back one hour's worth of millis reads as 23:30 on the day before.
    startCalender.setTimeInMillis(newStartMillis);
    endCalender.setTimeInMillis(newEndMillis);
    
    //startYear, startMonth, startDay, startHour(24h), startMinute, endYear, endMonth, endDay, endHour(24h), endMinute
    int startYear = startCalender.get(Calendar.YEAR) - 2000;
    int startMonth = startCalender.get(Calendar.MONTH) + 1;
    int startDay = startCalender.get(Calendar.DATE);
    // HOUR_OF_DAY is the 24-hour field (0-23), so 17:00 is sent as 17.
    int startHour = startCalender.get(Calendar.HOUR_OF_DAY);
    int startMin = startCalender.get(Calendar.MINUTE);
    int endYear = endCalender.get(Calendar.YEAR) -2000;
    int endMonth = endCalender.get(Calendar.MONTH) + 1;
    int endDay = endCalender.get(Calendar.DATE);
    int endHour = endCalender.get(Calendar.HOUR_OF_DAY);
    int endMin = endCalender.get(Calendar.MINUTE);
    
    // userSlot must be numeric, or parseInt throws before anything is sent.
    owner.scheduleClient.setYearlySchedule(ScheduleAction.MODIFY, Integer.parseInt(this.userSlot),
    		startYear, startMonth, startDay, startHour, startMin,
    		endYear, endMonth, endDay, endHour, endMin, callback);
  }
}
