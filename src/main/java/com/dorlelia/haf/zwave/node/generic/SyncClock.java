/*
 * Chain step that sets the lock's clock to the current time in the GenericDoorLock.utc zone, or
 * finishes at once when the lock has no time class.
 */
package com.dorlelia.haf.zwave.node.generic;

import java.util.Calendar;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SyncClock extends TaskStep
{
	final GenericDoorLock lock;

	SyncClock(GenericDoorLock lock, String name)
	{
		super(name);

		this.lock = lock;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{				
		if (lock.timeCc != null)
		{	
			Calendar now = Calendar.getInstance(GenericDoorLock.utc);
			// The four-digit year is split as text into century and year of century, so 2005 gives
			// 20 and 5, because parseInt drops the leading zero.
			int centuryOfYear = Integer.parseInt(Integer.toString(now.get(Calendar.YEAR)).substring(0,2));
			int yearOfCentury = Integer.parseInt(Integer.toString(now.get(Calendar.YEAR)).substring(2,4));
			int month = now.get(Calendar.MONTH) + 1; 

			int day = now.get(Calendar.DAY_OF_MONTH);
			int hour = now.get(Calendar.HOUR_OF_DAY);
			int minute = now.get(Calendar.MINUTE);
			int second = now.get(Calendar.SECOND);
			
			lock.timeCc.sendClock(centuryOfYear, yearOfCentury, month, day, hour, minute, second, callback);
		}
		else
			callback.finish();
	}
}
