/*
 * Handles the "set_nest_auth" command: the message's params replace the manager's whole config, so
 * they must carry access_token. The device listener is then started and authenticate signs in with
 * that token; missing params drops the message.
 */
package com.dorlelia.haf.nest;

import com.dorlelia.haf.cloud.bayeux.ChannelHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class SetNestAuthCommand extends ChannelHandler {

	final NestManager manager;

	SetNestAuthCommand(NestManager manager){
		this.manager = manager;
	}
	@Override
	public final String getType(){
		return "command";
	}
	@Override
	public final String getName(){
		return "set_nest_auth";
	}
	
	@Override
	public final void handle(JSONObject message) {
		
		try {
			JSONObject params = message.getJSONObject("params");
			// The config is replaced before authenticate runs, because authenticate reads the
			// token from it.
			manager.config = params;
			new StringBuilder("handles command set_nest_auth with config : ").append(manager.config.toString());			
			manager.deviceListener.start();
			manager.authenticate();
		}
		catch (JSONException e) {
			new StringBuilder("invalid register set_nest_auth request: ").append(message);
		}
		catch (IllegalArgumentException e) {
			new StringBuilder("Build failed ").append(message);
		}
	}
}
