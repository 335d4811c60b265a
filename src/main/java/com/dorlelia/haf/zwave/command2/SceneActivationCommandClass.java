/*
 * Handles scene activation class 0x2B. Command 0x01 passes byte 2 of the frame to the ByteNotifier
 * if one is set, both for requests and for replies during a wait. Other classes and commands go to
 * the parent class.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.ByteNotifier;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

/*
 * 0x2B Scene Activation
 */

public final class SceneActivationCommandClass extends EndPointCommandClass {
	private ByteNotifier listener;
	public SceneActivationCommandClass(ProgramCommands api, CommandQueue q, byte id, boolean enc, NodeStateListener b) {
		super(api, q, id, enc, b);
	}
	
	@Override
	protected final CommandResult handleWaitReport(Frame frame, WaitReport w) {
		if (frame.getCommandClass() != 0x2b) {
			return super.handleWaitReport(frame, w);
		}
		switch (frame.getCommand()) {
		case 0x01:
			// The wait finishes even when the frame is too short or no listener is set, because
			// handleActivation simply returns in those cases.
			this.handleActivation(frame.getData());
			w.finish();
			return new CommandResult(null);
		default:
			break;
		}
		return super.handleWaitReport(frame, w);
	}
	
	@Override
	public final CommandResult handleRequest(Frame frame) {
		if (frame.getCommandClass() != 0x2b) {
			return super.handleRequest(frame);
		}
		switch (frame.getCommand()) {
		case 0x01:
			this.handleActivation(frame.getData());
			return new CommandResult(null);
		default:
			break;
		}
		return super.handleRequest(frame);
	}
	
	private void handleActivation(byte[] data) {
		// Four bytes are required, although only byte 2 is read.
		if (data.length < 4 || listener == null)
			return;
		listener.notifyByte(data[2]);
	}
	
	public final void setListener(ByteNotifier listener) {
		this.listener = listener;
	}
}
