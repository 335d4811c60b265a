/*
 * A chain step that sets a daily schedule for one user slot through scheduleClient. The code type,
 * access level, user type and flags are fixed at construction, while the weekday comes from the
 * step's first argument when it runs.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.ScheduleAction;
import com.dorlelia.haf.zwave.command2.WeekDay;

final class UserCodeModifyTask extends TaskStep {
	  final UserCodeDevice owner;
	  final String userSlot;
	  final int codeType, accessLevel, userType, flags;

	  UserCodeModifyTask(UserCodeDevice device, String name, Object[] args, 
			  String userSlot, int codeType, int accessLevel, int userType, int flags) {
		  super(name, args);
		  this.owner = device;
		  this.userSlot = userSlot;
		  this.codeType = codeType;
		  this.accessLevel = accessLevel;
		  this.userType = userType;
		  this.flags = flags;
	  }

	  @Override
	  public final void execute(TaskChain chain, final Callback callback) {
		  // Argument 0 must be an Integer; it is sent both as the raw weekday and as the WeekDay
		  // built from its low byte.
		  int weekDay = ((Integer)getArg(0)).intValue();
		  owner.scheduleClient.setDailySchedule(ScheduleAction.MODIFY,
				Integer.parseInt(this.userSlot),
				weekDay,
				WeekDay.fromValue((byte)weekDay),
				codeType,
				accessLevel,
				userType,
				flags,
				callback);
	  }
	}
