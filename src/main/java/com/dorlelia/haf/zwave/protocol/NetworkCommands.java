/*
 * Builds network request frames and passes each one, with its query or pending object, to the
 * ResponseHandler's handleResponse. Most frames are two bytes, the REQ code and a function byte;
 * send adds a retries byte, and sendAddressed adds target, command and a callback id.
 */
package com.dorlelia.haf.zwave.protocol;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.ResponseHandler;
import com.dorlelia.haf.zwave.ZwaveFrame;
import com.dorlelia.haf.zwave.query.ByteValueQuery;
import com.dorlelia.haf.zwave.query.ModeQuery;
import com.dorlelia.haf.zwave.query.NodeInfoQuery;
import com.dorlelia.haf.zwave.query.NodeListQuery;
import com.dorlelia.haf.zwave.query.SendTestFrame;

import java.nio.ByteBuffer;

public final class NetworkCommands extends RequestSender
{
	public NetworkCommands(ResponseHandler handler)
	{
		super(handler);
	}
	
	public final void requestNodeInfo(NodeInfoQuery query)
	{
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.put(MessageType.REQ.getCode());
		// Two-byte frame with no arguments and no callback byte.
		buffer.put((byte) 0x15);
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), query);
	}

	public final void sendNodeListRequest(NodeListQuery query)
	{
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x02);

		getController().handleResponse(new ZwaveFrame(buffer.array()), query);
	}
	
	public final void send(byte retries, ModeQuery query)
	{
		ByteBuffer buffer = ByteBuffer.allocate(3);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x17);
		// The caller's retries value goes into the frame as is; the buffer holds exactly three
		// bytes.
		buffer.put(retries);
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), query);
	}
	
	public final void sendInfoRequest(ByteValueQuery query)
	{
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0xBA);
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), query);
	}

	public final void sendAddressed(byte target, byte cmd, SendTestFrame pending)
	{
		// Five bytes: type, function, target, cmd, then the callback id that getResponseId returns
		// for pending.
		ByteBuffer buffer = ByteBuffer.allocate(5);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0xBE);
		buffer.put(target);
		buffer.put(cmd);
		buffer.put(getController().getResponseId(pending));
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), pending);
	}
	
}
