/*
 * Builds two request frames and passes each with its reply object to handleResponse; neither frame
 * includes a callback id from getResponseId.
 */
package com.dorlelia.haf.zwave.protocol;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.ResponseHandler;
import com.dorlelia.haf.zwave.ZwaveFrame;
import com.dorlelia.haf.zwave.replies.info.EmptyReply;
import com.dorlelia.haf.zwave.replies.info.NodeInfoReply;

import java.nio.ByteBuffer;

public final class SecurityCommands extends RequestSender
{
	public SecurityCommands(ResponseHandler handler)
	{
		super(handler);
	}
	
	public final void setColorBlink(byte nodeID, boolean add, EmptyReply pending)
	{
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0xFB);
		buffer.put(nodeID);
		
		// The fourth byte is 1 when add is true and 0 otherwise, so the frame is always four
		// bytes.
		if (add)
		{
			buffer.put((byte) 0x01);
		}
		else
		{
			buffer.put((byte) 0x00);
		}
				
		getController().handleResponse(new ZwaveFrame(buffer.array()), pending);
	}
	
	public final void requestSecurityNodeInfo(NodeInfoReply pending)
	{
		// Two bytes only: type and function, with no arguments.
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0xFC);
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), pending);
	}
}
