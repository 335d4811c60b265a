/*
 * Builds two node request frames, one carrying a data payload, and hands each with its reply
 * object to handleResponse.
 */
package com.dorlelia.haf.zwave.protocol;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.ResponseHandler;
import com.dorlelia.haf.zwave.ZwaveFrame;
import com.dorlelia.haf.zwave.replies.flag.BooleanReply;
import com.dorlelia.haf.zwave.replies.flag.SendDataReply;

import java.nio.ByteBuffer;

public final class ProgramCommands extends RequestSender
{
	public ProgramCommands(ResponseHandler handler)
	{
		super(handler);
	}
	
	public final void sendProgramData(int nodeID, byte[] payload, SendDataReply pending)
	{
		// Six fixed bytes plus the payload; a 3-byte payload gives 9 bytes: type, function, node,
		// length 3, payload, a fixed byte, callback id.
		ByteBuffer buffer = ByteBuffer.allocate(6 + payload.length);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x13);
		buffer.put((byte) nodeID);
		buffer.put((byte) payload.length);
		buffer.put(payload, 0, payload.length);
		buffer.put((byte) 0x25);
		buffer.put(getController().getResponseId(pending));
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), pending);
	}
	
	public final void checkFailedNode(int nodeID, BooleanReply pending)
	{
		ByteBuffer buffer = ByteBuffer.allocate(3);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x62);
		// The cast keeps the low 8 bits, so a nodeID of 257 is written as 1.
		buffer.put((byte) nodeID);
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), pending);
	}
}
