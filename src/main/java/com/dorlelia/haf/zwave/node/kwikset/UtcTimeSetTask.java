/*
 * A fetch step that reads the current time in UTC and sends it to the lock through
 * timeClient.sendClock, passing the step's callback on.
 */
package com.dorlelia.haf.zwave.node.kwikset;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

import java.util.Calendar;

final class UtcTimeSetTask extends TaskStep {
	final KwiksetDeadbolt deadbolt;

	UtcTimeSetTask(KwiksetDeadbolt deadbolt, String name)
	{
		super(name);
		this.deadbolt = deadbolt;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback)
    {
        Calendar calendar = Calendar.getInstance(KwiksetDeadbolt.utcZone);
        // the year is sent as century and year of century
        int century = Integer.parseInt(Integer.toString(calendar.get(Calendar.YEAR)).substring(0, 2));
        // The year's decimal string is cut after two characters, so each part is read as a number
        // from 0 to 99; this assumes a four-digit year.
        int yearOfCentury = Integer.parseInt(Integer.toString(calendar.get(Calendar.YEAR)).substring(2, 4));
        // Calendar.MONTH counts from 0, so January is sent as 1.
        int month = 1 + calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY gives 0 to 23, not the 12-hour clock.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        deadbolt.timeClient.sendClock(century, yearOfCentury, month, day, hour, minute, second, callback);
    }
}
