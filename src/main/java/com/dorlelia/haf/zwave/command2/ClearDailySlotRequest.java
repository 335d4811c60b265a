/*
 * Builds a command 78/4 frame from the identifier and slotId params that
 * DoorLockSchedule.clearDailySchedule sets before enqueueing.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

/**
 * <pre>
 * Command class 78, command 4; answered by report 5
 * </pre>
 */
final class ClearDailySlotRequest extends WaitReport
{
	ClearDailySlotRequest(
			DoorLockSchedule owner,
			Callback callback) {
		super(owner, callback);
	}

	@Override
	public final Frame attemptAgain() {
		
		int userId = (Integer) getParam("identifier");
		int slotId = (Integer) getParam("slotId");
		
		Frame frame = new Frame(4);
		frame.putByte((byte) 78);
		frame.putByte((byte) 4);
		// Casting keeps only the low byte, so a user id of 300 is sent as 44.
		frame.putByte((byte) userId);
		frame.putByte((byte) slotId);
		
		return(frame);
	}
}
