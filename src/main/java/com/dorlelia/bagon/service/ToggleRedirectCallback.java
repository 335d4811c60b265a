package com.dorlelia.bagon.service;

final class ToggleRedirectCallback extends Task {
	
	final HubService hub;
	final Task callback;
	final String target;
	
	ToggleRedirectCallback(HubService hub, TaskManager manager, Task callback, String target) {
		super(manager, null);
		this.hub = hub;
		this.callback = callback;
		this.target = target;
	}
	
	@Override
	public final void onComplete() {
		callback.complete();
	}
	
	@Override
	public final void onError(String message) {
		if (message.equals("redirect")) hub.enqueueCommand(new ToggleConnectTask(this));
	}

}
