/*
 * Builds the two-byte command 78/11 frame, which carries no params;
 * DoorLockSchedule.requestSlotStatus sets report 78/12 as the awaited answer, and onSlotStatus
 * decodes it.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

/**
 * <pre>
 * Command class 78, command 11; answered by report 12
 * </pre>
 */
final class SlotStatusRequest extends WaitReport
{
	SlotStatusRequest(
			DoorLockSchedule owner,
			Callback callback) {
		super(owner, callback);
	}

	@Override
	public final Frame attemptAgain() {
		Frame frame = new Frame(2);
		frame.putByte((byte) 78);
		frame.putByte((byte) 11);
		
		return(frame);
	}
}
