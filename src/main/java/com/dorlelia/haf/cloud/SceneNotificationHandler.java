/*
 * Registered for the scene_notification command, and only a service that is a StartupGateway has a
 * Context to broadcast with; for any other service the message is dropped.
 */
package com.dorlelia.haf.cloud;

import android.content.Context;
import android.content.Intent;

import com.dorlelia.haf.cloud.bayeux.ChannelHandler;
import com.dorlelia.haf.startup.StartupGateway;

import org.json.JSONObject;

// rebroadcasts scene notifications from the server as an intent
final class SceneNotificationHandler extends ChannelHandler {

	@Override
	public final String getType() {
		return "command";
	}

	@Override
	public final String getName() {
		return "scene_notification";
	}

	@Override
	public final void handle(JSONObject message) {
		if (!(client.service instanceof StartupGateway))
			return;

		Context context = ((StartupGateway) client.service).getContext();

		JSONObject params = message.optJSONObject("params");
		// A message without "params" carries nothing to broadcast.
		if (params == null)
			return;
		// A missing cname, sname or msg becomes an empty extra, because optString is used.
		String gatewayName = params.optString("cname");

		String sceneName = params.optString("sname");

		// the scene notification message to show
		String sceneMessage = params.optString("msg");

		// The extras use the same keys as the incoming params, so receivers read cname, sname and
		// msg.
		Intent intent = new Intent("com.dorlelia.ha.noti");
		intent.putExtra("cname", gatewayName);
		intent.putExtra("sname", sceneName);
		intent.putExtra("msg", sceneMessage);
		context.sendBroadcast(intent);
	}

	private MessageClient client;

	SceneNotificationHandler(MessageClient client) {
		super();
		this.client = client;
	}
}
