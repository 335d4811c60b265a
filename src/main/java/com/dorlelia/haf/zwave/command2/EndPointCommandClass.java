/*
 * Lets a command class address one end point of a multi-channel node. Once attach has been called,
 * outgoing frames are wrapped in a 0x60/0x0d header that carries the end point. Incoming 0x60/0x0d
 * frames are unwrapped into the inner command, with the end point kept as an extra. Before attach,
 * both directions go straight to the parent class.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.buffer.HexUtil;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class EndPointCommandClass extends SecurityCommandClass {
	private byte endPoint;
	private MultiChannelCommandClass multiChannel;

	public EndPointCommandClass(ProgramCommands api, CommandQueue q, byte id,
			boolean enc, NodeStateListener b) {
		super(api, q, id, enc, b);
	}

	
	public final void attach(MultiChannelCommandClass m, byte endPoint) {
		this.endPoint = endPoint;
		this.multiChannel = m;
	}

	@Override
	public CommandResult handleRequest(Frame frame) {
		if (multiChannel == null
				|| !(frame.getCommandClass() == 0x60 && frame.getCommand() == 0x0d)) {
			return super.handleRequest(frame);
		}
		byte[] data = frame.getData();
		// Six bytes is the minimum: four header bytes plus an inner class and command. A shorter
		// frame gets a CommandResult with a null frame.
		if (data.length < 6) {
			new StringBuilder("Wrong command received: ").append(HexUtil.toHex(data));
			return new CommandResult(null);
		}
		// We have a valid encapsulated command
		Frame f = new Frame(data, 4, data.length - 4);
		// The inner frame skips the four header bytes, keeps the outer frame's extras and records
		// byte 2 as the end point. For example, [0x60,0x0d,0x02,0x00,0x25,0x03] gives the frame
		// [0x25,0x03] with end point 2.
		f.copyExtras(frame);
		f.putExtra("endPoint", Byte.valueOf(data[2]));
		return new CommandResult(f);
	}

	@Override
	public final void sendCommand(Frame f, Callback c) {
		if (multiChannel == null)
			super.sendCommand(f, c);
		else {
			byte endPoint = this.endPoint;
			int len = f.getLength();
			// The new frame is four header bytes plus the inner frame, so a two-byte command
			// becomes [0x60, 0x0d, 0x00, endPoint, class, command].
			Frame encF = new Frame(len + 4);
			encF.putByte((byte) 0x60); // comm class
			encF.putByte((byte) 0x0d);
			encF.putByte((byte) 0x0);
			encF.putByte(endPoint);
			encF.putFrame(f);
			super.sendCommand(encF, c);
		}
	}

	public final boolean isEncapsulated() {
		return (this.multiChannel != null);
	}

	public final byte getEndPoint() {
		return this.endPoint;
	}

}
