/*
 * Builds request frames as byte arrays for a set of controller functions and hands each one, with
 * its pending request object, to the ResponseHandler. Each method fills a ByteBuffer sized exactly
 * to its bytes: the REQ message type code, a fixed function byte, the arguments, and for most a
 * callback byte from getResponseId or a zero. The frame is wrapped in a ZwaveFrame and passed to
 * handleResponse, except in send, which uses handleTimeout.
 */
package com.dorlelia.haf.zwave.protocol;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.ResponseHandler;
import com.dorlelia.haf.zwave.ZwaveFrame;
import com.dorlelia.haf.zwave.request.AckCommand;
import com.dorlelia.haf.zwave.request.AssignReturnRoute;
import com.dorlelia.haf.zwave.request.ControlRequest;
import com.dorlelia.haf.zwave.request.FlagsQuery;
import com.dorlelia.haf.zwave.request.NodeIdListQuery;
import com.dorlelia.haf.zwave.request.RemoveFailedNode;
import com.dorlelia.haf.zwave.request.ReplyRequest;
import com.dorlelia.haf.zwave.request.RoutingValueQuery;
import com.dorlelia.haf.zwave.request.ServiceRequest;
import com.dorlelia.haf.zwave.request.SessionStep;
import com.dorlelia.haf.zwave.request.StatusQuery;
import com.dorlelia.haf.zwave.request.SwitchRequest;

import java.nio.ByteBuffer;

public final class AssociationCommands extends RequestSender
{
	public AssociationCommands(ResponseHandler handler)
	{
		super(handler);
	}
	
	public final void sendGroupQueryA(byte groupID, boolean getNotification, SessionStep pending)
	{
		// Four bytes hold type, function, group and the callback slot; adding a field needs a
		// larger allocation, or put throws BufferOverflowException.
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x4A);
		buffer.put(groupID);

		if (getNotification)
		{
			// With getNotification the pending step gets a callback id; otherwise the slot holds
			// 0.
			buffer.put(getController().getResponseId(pending));
		}
		else
		{
			buffer.put((byte) 0x00);
		}
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), pending);
	}
	
	/**
	 * Same layout as sendGroupQueryA, with a different function byte and a ServiceRequest as the
	 * pending object.
	 */
	public final void sendGroupQuery(byte groupID, boolean getNotification, ServiceRequest pending)
	{
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x4B);
		buffer.put(groupID);

		if (getNotification)
		{
			buffer.put(getController().getResponseId(pending));
		}
		else
		{
			buffer.put((byte) 0x00);
		}
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), pending);
	}
	
	public final void assignReturnRoute(byte groupID, byte nodeID, AssignReturnRoute pending)
	{
		ByteBuffer buffer = ByteBuffer.allocate(5);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x46);
		buffer.put(groupID);
		buffer.put(nodeID);
		// Unlike the group queries, the callback id is written unconditionally.
		buffer.put(getController().getResponseId(pending));
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), pending);
	}
	
	public final void sendSwitchRequest(byte groupID, SwitchRequest pending)
	{
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x48);
		buffer.put(groupID);
		buffer.put(getController().getResponseId(pending));
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), pending);
	}
	

	/**
	 * No callback byte: the three-byte frame carries only type, function and node.
	 */
	public final void requestStatus(byte nodeID, StatusQuery query)
	{
		ByteBuffer buffer = ByteBuffer.allocate(3);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x41);
		buffer.put(nodeID);
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), query);
	}
	
	public final void requestNodeIdList(byte groupID, NodeIdListQuery query)
	{
		// Six bytes: after the group come three bytes that are always zero.
		ByteBuffer buffer = ByteBuffer.allocate(6);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x80);
		buffer.put(groupID);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x00);
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), query);
	}
	
	public final void requestCapabilities(FlagsQuery query)
	{
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x05);
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), query);
	}
	
	/**
	 *	Sends the first 6 bytes of address, prefixed with their length.
	 */
	public final void sendNodeAddress(byte nodeID, byte[] address, ControlRequest pending)
	{
		// Twelve bytes are 1 type + 1 function + 1 node + 1 length + 6 address + 1 fixed byte + 1
		// callback id; an address shorter than 6 bytes makes put throw IndexOutOfBoundsException.
		ByteBuffer buffer = ByteBuffer.allocate(12);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x45);
		buffer.put(nodeID);
		buffer.put((byte) 0x06);
		buffer.put(address, 0, 6);
		buffer.put((byte) 0x85);
		buffer.put(getController().getResponseId(pending));
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), pending);
	}
	
	public final void send(AckCommand pending)
	{
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x44);
		
		// Passed to handleTimeout instead of handleResponse, unlike every other method here.
		getController().handleTimeout(new ZwaveFrame(buffer.array()), pending);
	}

	public final void setSucNodeId(byte nodeID, boolean add, ReplyRequest pending)
	{
		ByteBuffer buffer = ByteBuffer.allocate(7);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x54);
		buffer.put(nodeID);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x01);
		
		// The last byte is 0 when add is true and the callback id when it is false; the three
		// bytes before it are fixed at 1, 0, 1.
		if (add)
		{
			buffer.put((byte) 0x00);
		}
		else
		{
			buffer.put(getController().getResponseId(pending));
		}
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), pending);
	}
	
	public final void query(RoutingValueQuery query)
	{
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x56);
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), query);
	}
	
	public final void removeFailedNode(byte nodeID, RemoveFailedNode pending)
	{
		// Four bytes: type, function, node and the callback id for pending.
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.put(MessageType.REQ.getCode());
		buffer.put((byte) 0x61);
		buffer.put(nodeID);
		buffer.put(getController().getResponseId(pending));
		
		getController().handleResponse(new ZwaveFrame(buffer.array()), pending);
	}
}
