package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

/**
 * <pre>
 * Command class 78, command 9: asks for the supported slot counts.
 * </pre>
 */
final class ScheduleSupportRequest extends WaitReport
{
	ScheduleSupportRequest(
			DoorLockSchedule owner,
			Callback callback) {
		super(owner, callback);
	}

	@Override
	public final Frame attemptAgain() {
		// Two-byte frame: class 78, command 9, with no payload.
		Frame frame = new Frame(2);
		frame.putByte((byte) 78);
		frame.putByte((byte) 9);
		return(frame);
	}
}
