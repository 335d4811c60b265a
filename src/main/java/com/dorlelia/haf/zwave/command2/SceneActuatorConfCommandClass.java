/*
 * Handles scene actuator configuration class 0x2C. A 0x03 report of at least five bytes finishes a
 * pending wait. As requests, 0x03 and 0x01 frames are consumed, and an 0x02 frame of at least
 * three bytes fires the SimpleNotifier if one is set. Frames below these lengths, and any other
 * class or command, go to the parent class. requestSceneActuatorSet enqueues a set command with
 * retry limit 1 whose scene, level and duration are all zero.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.SimpleNotifier;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

/*
 * 0x2C Scene Actuator Configuration
 */

public final class SceneActuatorConfCommandClass extends EndPointCommandClass {
	private SimpleNotifier listener;

	public SceneActuatorConfCommandClass(ProgramCommands api, CommandQueue q,
			byte id, boolean enc, NodeStateListener b) {
		super(api, q, id, enc, b);
	}
	
	@Override
	protected final CommandResult handleWaitReport(Frame frame, WaitReport w) {
		if (frame.getCommandClass() != 0x2c) {
			return super.handleWaitReport(frame, w);
		}
		switch (frame.getCommand()) {
			case 0x03:
				byte[] data = frame.getData();
				if (data.length < 5)
					break;
				w.finish();
				return new CommandResult(null);
			default:
				break;
		}
		return super.handleWaitReport(frame, w);
	}
	
	@Override
	public final CommandResult handleRequest(Frame frame) {
		if (frame.getCommandClass() != 0x2c) {
			return super.handleRequest(frame);
		}
		byte[] data;
		switch (frame.getCommand()) {
			case 0x03:
				data = frame.getData();
				if (data.length < 5)
					break;
				return new CommandResult(null);
			case 0x01:
				data = frame.getData();
				if (data.length < 6)
					break;
				return new CommandResult(null);
			case 0x02:
				data = frame.getData();
				if (data.length < 3)
					break;
				if (listener != null) {
					listener.onNotify();
				}
				return new CommandResult(null);
			default:
				break;
		}
		return super.handleRequest(frame);
	}
	
	public final void setListener(SimpleNotifier listener) {
		this.listener = listener;
	}
	
	public final void requestSceneActuatorSet(Callback cb) {
		int flag = this.getEncryptionFlag();
		WaitCommand w = new SceneActuatorConfSetRequest(this, cb);
		w.setTimeout(flag).setRetryLimit(1);
		// The keys sid, level and duration must match what
		// SceneActuatorConfSetRequest.attemptAgain reads. It casts each value to Byte, so a
		// missing key fails there.
		w.setParam("sid", Byte.valueOf((byte) 0x00));
		w.setParam("level", Byte.valueOf((byte) 0x00));
		w.setParam("duration", Byte.valueOf((byte) 0x00));
		w.enqueue();
	}
}
