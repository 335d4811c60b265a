/*
 * Chain step that writes one day's access window for a slot; the day comes from args, while the
 * begin and end times are fixed when the step is built.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.ScheduleAction;
import com.dorlelia.haf.zwave.command2.WeekDay;

final class SetUserSchedule extends TaskStep
{
	final GenericDoorLock lock;
	final String slotNumber;
	final int beginHour, beginMinute, endHour, endMinute;

	SetUserSchedule(GenericDoorLock lock, String name, Object[] args, String slotNumber,
		int beginHour, int beginMinute, int endHour, int endMinute)
	{
		super(name, args);

		this.lock = lock;
		this.slotNumber = slotNumber;
		this.beginHour = beginHour;
		this.beginMinute = beginMinute;
		this.endHour = endHour;
		this.endMinute = endMinute;
	}
	
	@Override
	public void execute(TaskChain chain, Callback callback) 
	{						
		// The day must be an Integer; it is sent both as a plain number and as a WeekDay built
		// from its low byte.
		final int day = (Integer) getArg(0);
		
		lock.scheduleCc.setDailySchedule(ScheduleAction.MODIFY, 
							Integer.parseInt(slotNumber), 
							day, 
							WeekDay.fromValue((byte)day), 
							beginHour, 
							beginMinute, 
							endHour, 
							endMinute, callback);
	}
}
