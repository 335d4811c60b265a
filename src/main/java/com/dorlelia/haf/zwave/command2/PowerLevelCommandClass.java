/*
 * Handles class 0x73 for a node. The constructor always passes false as the enc argument. Incoming
 * 0x73 requests are decoded for the ShortFrameHandler only when one is set, and afterwards they
 * are still passed to the parent class, whose result is returned. Set and test commands are
 * enqueued as WaitCommands with retry limit 2.
 */
package com.dorlelia.haf.zwave.command2;

import java.nio.ByteBuffer;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.ShortFrameHandler;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public final class PowerLevelCommandClass extends EndPointCommandClass {
	private ShortFrameHandler listener;
	public PowerLevelCommandClass(ProgramCommands api, CommandQueue q, byte id, NodeStateListener b) {
		super(api, q, id, false, b);
	}
	
	@Override
	protected final CommandResult handleWaitReport(Frame fr, WaitReport w) {
		// Any 0x73 frame during a wait gets a CommandResult with a null frame, without finishing
		// the wait.
		if (fr.getCommandClass() != 0x73) {
			return super.handleWaitReport(fr, w);
		}
		return new CommandResult(null);
	}
	
	@Override
	public final CommandResult handleRequest(Frame frame) {
		if (frame.getCommandClass() != 0x73 || listener == null)
			return super.handleRequest(frame);
		final byte[] params = frame.getData();
		switch (frame.getCommand()) {
			case 0x01:
				if (params.length < 4) {
					return super.handleRequest(frame);
				}
				listener.handleBytesFrame(params[2], params[3], frame);
				break;
			case 0x04:
				if (params.length < 6) {
					return super.handleRequest(frame);
				}
				// ByteBuffer reads big-endian by default. Bytes 2 and 3 become prid and prlv, and
				// bytes 4 and 5 the width, so 0x01 0x2c gives 300.
				ByteBuffer bb = ByteBuffer.wrap(params, 2,
				params.length - 2);
				byte prid = bb.get();
				byte prlv = bb.get();
				short width = bb.getShort();
				listener.handleShortFrame(prid, prlv, width, frame);
				break;
			case 0x05:
				if (params.length < 2) {
					return super.handleRequest(frame);
				}
				listener.onFrameEvent(frame);
				break;
			case 0x02:
				if (params.length < 2) {
					return super.handleRequest(frame);
				}
				listener.onFrameNotice(frame);
				break;
			default:
				break;
		}
		return super.handleRequest(frame);
	}
	
	public final void setListener(ShortFrameHandler listener) {
		this.listener = listener;
	}
	
	public final void sendPowerLevel(final byte powerLevel, final byte prid, Callback active, Frame encFrame) {
		final int flag = getEncryptionFlag();
		// powerLevel becomes the request's third byte and prid its fourth. encFrame must not be
		// null, because the request reads its extras.
		WaitCommand w = new PowerLevelSetRequest(this, active, powerLevel, prid,
		encFrame);
		w.setTimeout(flag).setRetryLimit(2);
		w.enqueue();
	}
	
	public final void requestPowerLevelTest(final byte targetNodeId,
			final byte powerLevel, final short testDuration, Callback active,
			Frame encFrame) {
		final int flag = getEncryptionFlag();
		WaitCommand w = new PowerLevelTestRequest(this, active, targetNodeId,
				powerLevel, testDuration, encFrame);
		w.setTimeout(flag).setRetryLimit(2);
		w.enqueue();
	}
}
