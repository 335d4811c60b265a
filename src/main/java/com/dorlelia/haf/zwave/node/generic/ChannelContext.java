/*
 * Endpoint context that sends every lookup and command-class registration to one
 * GenericMultiChannel, so handlers built on it see that channel as their node and use its queues.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import com.dorlelia.haf.zwave.command2.EndPointCommandClass;
import com.dorlelia.haf.zwave.node.NodeStateListener;

// specialized channel context
final class ChannelContext extends EndpointContext
{
	final GenericMultiChannel channel;
	
	ChannelContext(GenericMultiChannel channel)
	{
		this.channel = channel;
	}
	
	@Override
	public ProgramCommands getNetwork() 
	{
		return channel.getCommandQueue();
	}
	
	@Override
	public CommandQueue getDriver() 
	{
		return channel.getZwaveNetwork();
	}
	
	@Override
	public byte getNodeId() 
	{
		// return node associated with channel:
		return channel.getNodeId();
	}
	
	@Override
	public NodeStateListener getNode() 
	{
		return channel; 
	}

	@Override
	public boolean isSecure()
	{
		// return flag computed by channel:
		return channel.isSecureEnabled();
	}

	/**
	 * Each class handler is enabled only while the channel is frequently listening, is added to
	 * the channel's handlers, and is then attached to multiChannel with the id cut to its low
	 * byte, so 0x162 becomes 0x62.
	 */
	@Override
	public void registerCommandClass(EndPointCommandClass cc, int classId) 
	{	
		// enable/disable according to channel:
		cc.setEnabled(channel.isFrequentlyListening());
		channel.addCommandHandler(cc);
		cc.attach(channel.multiChannel, (byte)(classId & 0xFF));
	}
	
	@Override
	public boolean isAlwaysOn()
	{
		return channel.multiChannel != null;
	}
}
