/*
 * Acts on "punch_request" only once both the stream server and the peer exist. It sends the
 * packets on a fresh thread, which keeps PunchSender's DNS lookups and sleeps off the caller's
 * thread.
 */
package com.dorlelia.haf.camera;

import org.json.JSONObject;

import com.dorlelia.haf.cloud.bayeux.ChannelHandler;

final class PunchRequestHandler extends ChannelHandler
{
	final IpCameraManager owner;

	PunchRequestHandler(IpCameraManager owner)
	{
		this.owner = owner;
	}

	@Override
	public final String getType()
	{
		return "command";
	}

	@Override
	public final String getName()
	{
		return "punch_request";
	}

	@Override
	public final void handle(JSONObject node)
	{
		if (owner.streamServer != null && owner.peer != null) {
			// process in separate thread
			new Thread(new PunchSender(this, node)).start();
		}
	}
}
