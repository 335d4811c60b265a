package com.dorlelia.bagon.service;

import org.json.JSONObject;

/** package */ final class SendJsonTask extends ApiCommand {

	final HubService hub;
	
	/**
	 * args[0] a JSONObject, args[1] a Task.
	 */
	SendJsonTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		hub.connection.registerNest((JSONObject) args[0], (Task) args[1]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[1], status);
	}

}
