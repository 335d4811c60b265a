/*
 * Builds two wake-up request frames, one with a node and an interval and one without arguments,
 * and passes each with its reply object to handleResponse.
 */
package com.dorlelia.haf.zwave.protocol;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.ResponseHandler;
import com.dorlelia.haf.zwave.ZwaveFrame;
import com.dorlelia.haf.zwave.replies.payload.AddressReply;
import com.dorlelia.haf.zwave.replies.payload.PayloadReply;

import java.nio.ByteBuffer;

public final class WakeUpCommands extends RequestSender
{
	public WakeUpCommands(ResponseHandler handler)
	{
		super(handler);
	}
	
	public final void sendWakeUpSetting(int nodeID, byte interval, PayloadReply pending)
	{
		ByteBuffer buffer = ByteBuffer.allocate(5);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x23);
		// putShort writes the node id as two big-endian bytes, ByteBuffer's default order, so
		// nodeID 300 becomes 0x01 0x2C; this is why the buffer holds five bytes.
		buffer.putShort((short) nodeID);
		buffer.put(interval);

		getController().handleResponse(new ZwaveFrame(buffer.array()), pending);
	}
	
	public final void sendWakeUpQuery(AddressReply pending)
	{
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x20);

		getController().handleResponse(new ZwaveFrame(buffer.array()), pending);
	}
}
