package com.dorlelia.haf.cloud;

import com.dorlelia.haf.cloud.bayeux.ChannelHandler;

import org.json.JSONObject;

// handles an app's upgrade command: the gateway checks the version server for the release
final class UpgradeHandler extends ChannelHandler {

	@Override
	public final String getType() {
		return "command";
	}

	@Override
	public final String getName() {
		return "upgrade";
	}

	@Override
	public final void handle(JSONObject message) {
		client.service.notifyUpdate();
	}

	private MessageClient client;

	UpgradeHandler(MessageClient client) {
		super();
		this.client = client;
	}
}
