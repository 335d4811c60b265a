/*
 * Task step that sets the lock's clock to the current UTC time, splitting the year into century
 * and year-of-century fields.
 */
package com.dorlelia.haf.zwave.node.yale;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

import java.util.Calendar;

final class UtcTimeSetTask extends TaskStep {
	final YaleLock lock;
	
	UtcTimeSetTask(YaleLock l, String name) {
		super(name);
		lock = l;
	}

	@Override
	public final void execute(TaskChain taskChain, Callback callback) {
    	Calendar utc = Calendar.getInstance(YaleLock.UTC_ZONE);
    	String year = Integer.toString(utc.get(Calendar.YEAR));
		// The first two digits of the four-digit year become century and the last two the year
		// within it; substring(2, 4) needs at least four digits.
		int century = Integer.parseInt(year.substring(0, 2));
		int yearOfCentury = Integer.parseInt(year.substring(2, 4));
    	// Calendar.MONTH counts from 0, so the + 1 sends January as 1.
    	lock.timeClient.sendClock(
    	        century,
    	        yearOfCentury,
    	        utc.get(Calendar.MONTH) + 1,
    	        utc.get(Calendar.DAY_OF_MONTH),
    	        utc.get(Calendar.HOUR_OF_DAY),
    	        utc.get(Calendar.MINUTE),
    	        utc.get(Calendar.SECOND), callback);
	} 
}
