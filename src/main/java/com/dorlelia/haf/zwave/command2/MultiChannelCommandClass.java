/*
 * Handles the multi-channel class 0x60 for a node. It sends end point count (0x07) and capability
 * (0x09) requests, each with retry limit 2, which wait for reports 0x08 and 0x0a. Those reports
 * are decoded in handleWaitReport, passed to the MultiByteHandler if one is set, and then finish
 * the pending wait. Short frames and frames of other classes go to the parent class. Incoming
 * 0x07, 0x09 and 0x0b requests are answered with a CommandResult holding a null frame.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.MultiByteHandler;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

/*
 * 0x60 Multi Channel
 */

public final class MultiChannelCommandClass extends SecurityCommandClass {
	private MultiByteHandler listener;

	public MultiChannelCommandClass(ProgramCommands api, CommandQueue q, byte id, boolean enc, NodeStateListener b) {
		super(api, q, id, enc, b);
	}

	@Override
	protected final CommandResult handleWaitReport(Frame frame, WaitReport w) {
		if (frame.getCommandClass() != 0x60)
			return super.handleWaitReport(frame, w);

		final byte[] data;
		switch (frame.getCommand()) {
		case 0x08:
			data = frame.getData();
			if (data.length < 4)
				break;

			// Bit 0x40 of byte 2 becomes the async flag and byte 3 is handed over with it, so
			// data[2]=0x45 gives async true.
			boolean async = ((data[2] & 0x40) == 0x40);
			if (listener != null)
				listener.handleFlag(async, data[3]);
			w.finish();

			return new CommandResult(null);
		case 0x0a:
			data = frame.getData();
			if (data.length < 6)
				break;

			// Clears the top bit of byte 2, so 0x83 becomes 3. Bytes 3 and 4 go to the listener
			// unchanged, and everything from byte 5 on becomes params, so an 8-byte report yields
			// 3 params.
			byte destId = (byte) (data[2] & 0x7f);
			byte[] params = new byte[data.length - 5];
			System.arraycopy(data, 5, params, 0, data.length - 5);

			// notify
			if (listener != null)
				listener.handleMultiByte(destId, data[3], data[4], params);

			w.finish();

			return new CommandResult(null);
		case 0x0c:
			data = frame.getData();
			if (data.length < 6)
				break;

			byte[] params2 = new byte[data.length - 5];
			System.arraycopy(data, 5, params2, 0, data.length - 5);

			w.finish();

			return new CommandResult(null);
		}
		return super.handleWaitReport(frame, w);
	}

	@Override
	public final CommandResult handleRequest(Frame frame) {
		if (frame.getCommandClass() != 0x60)
			return super.handleRequest(frame);
		switch (frame.getCommand()) {
		case 0x07:
			break;
		case 0x09:
			break;
		case 0x0b:
			break;
		default:
			return super.handleRequest(frame);
		}
		return new CommandResult(null);
	}

	public final void setListener(MultiByteHandler listener) {
		this.listener = listener;
	}

	public final void requestEndPointCount(Callback c) {
		int flag = this.getEncryptionFlag();
		WaitReport w = new EndPointCountRequest(this, c);
		w.setTimeout(flag).setRetryLimit(2);
		w.setParam("waitReport", makeWord((byte) 0x60, (byte) 0x08));
		w.enqueue();
	}

	public final void requestEndPointCapability(byte endPoint, Callback c) {
		int flag = this.getEncryptionFlag();
		WaitReport w = new EndPointCapabilityRequest(this, c, endPoint);
		w.setTimeout(flag).setRetryLimit(2);
		w.setParam("waitReport", makeWord((byte) 0x60, (byte) 0x0a));
		w.enqueue();
	}

}
