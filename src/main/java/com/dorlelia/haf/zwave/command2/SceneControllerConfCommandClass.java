/*
 * Handles scene controller configuration class 0x2D. An 0x03 frame of at least five bytes finishes
 * a pending wait, or is consumed when it arrives as a request. Shorter frames and other commands
 * and classes go to the parent class. requestSceneControllerSet enqueues a command with retry
 * limit 1 that carries the group, the scene and a zero duration as parameters.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.EmptyListener;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

/*
 * 0x2D Scene Controller Configuration
 */

public final class SceneControllerConfCommandClass extends EndPointCommandClass {
	private EmptyListener listener;

	public SceneControllerConfCommandClass(ProgramCommands api,
			CommandQueue q, byte id, boolean enc, NodeStateListener b) {
		super(api, q, id, enc, b);
	}
	
	@Override
	protected final CommandResult handleWaitReport(Frame frame, WaitReport w) {
		if (frame.getCommandClass() != 0x2d) {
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
		if (frame.getCommandClass() != 0x2d) {
			return super.handleRequest(frame);
		}
		byte[] data;
		switch (frame.getCommand()) {
			case 0x03:
				data = frame.getData();
				if (data.length < 5)
					break;
				return new CommandResult(null);
			default:
				break;
		}
		return super.handleRequest(frame);
	}
	
	public final void setListener(EmptyListener listener) {
		this.listener = listener;
	}
	
	public final void requestSceneControllerSet(byte groupId, byte sceneId, Callback cb) {
		int flag = this.getEncryptionFlag();
		// Parameters are stored under the keys gid, sid and duration, so whatever reads them must
		// use these keys. Unlike in the actuator request, the scene comes from the caller.
		WaitCommand w = new SetTimeoutRequest(this, cb);
		w.setTimeout(flag).setRetryLimit(1);
		w.setParam("gid", Byte.valueOf(groupId));
		w.setParam("sid", Byte.valueOf(sceneId));
		w.setParam("duration", Byte.valueOf((byte) 0x00));
		w.enqueue();
	}
}
