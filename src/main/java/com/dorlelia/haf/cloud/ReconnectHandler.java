/*
 * Registered by MessageClient under type "command" and name "reconnect". The message body is never
 * read, and each call drops the socket and queues an immediate reconnect round.
 */
package com.dorlelia.haf.cloud;

import com.dorlelia.haf.cloud.bayeux.ChannelHandler;

import org.json.JSONObject;

// handles the server's reconnect command by restarting the connection flow
final class ReconnectHandler extends ChannelHandler {

	@Override
	public final String getType() {
		return "command";
	}

	@Override
	public final String getName() {
		return "reconnect";
	}

	@Override
	public final void handle(JSONObject message) {
		client.reconnect();
	}

	private MessageClient client;

	ReconnectHandler(MessageClient client) {
		super();
		this.client = client;
	}
}
