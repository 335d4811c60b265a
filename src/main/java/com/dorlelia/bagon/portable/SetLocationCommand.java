package com.dorlelia.bagon.portable;

import com.dorlelia.haf.GeoLocation;
import com.dorlelia.haf.cloud.bayeux.ChannelHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the cloud "set_location" command: it replaces the location, sends the status and posts
 * the onLocationChanged notice.
 */
final class SetLocationCommand extends ChannelHandler {
	final PortableController owner;
	
	SetLocationCommand(PortableController owner) {
		this.owner = owner;
	}
	
	@Override
	public String getType() {
		return "command";
	}
	
	@Override
	public String getName() {
		return "set_location";
	}
	
	@Override
	public void handle(JSONObject request) {
		try {
			JSONObject paramsJson = request.getJSONObject("params");

			owner.location = new GeoLocation(paramsJson);
			owner.saveConfiguration();
			// ServiceStopCallback.onLocationChanged answers this by calling notifyControllerStatus on the
			// service.
			owner.handler.post(new NotifyStoppedRunnable(owner));
		}
		catch (JSONException e) {
			// A request without "params" leaves the location unchanged.
			new StringBuilder("invalid set location request: ").append(request);
		}		
	}
}
