/*
 * Builds a command 78/7 frame from the identifier and slotId params that
 * DoorLockSchedule.clearSlot sets, with report 78/8 as the awaited answer.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

/**
 * <pre>
 * Command class 78, command 7; answered by report 8
 * </pre>
 */
final class ClearSlotRequest extends WaitReport
{
	ClearSlotRequest(
			DoorLockSchedule owner,
			Callback callback) {
		super(owner, callback);
	}

	@Override
	public final Frame attemptAgain() {
		// Unboxing a null param throws NullPointerException.
		int userId = (Integer) getParam("identifier");
		int slotId = (Integer) getParam("slotId");
		
		Frame frame = new Frame(4);
		frame.putByte((byte) 78);
		frame.putByte((byte) 7);
		frame.putByte((byte) userId);
		frame.putByte((byte) slotId);
				
		return(frame);
	}
}
