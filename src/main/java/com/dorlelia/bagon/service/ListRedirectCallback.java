package com.dorlelia.bagon.service;

import java.util.List;

final class ListRedirectCallback extends Task {
	
	final HubService hub;
	final Task callback;
	final List items;
	
	ListRedirectCallback(HubService hub, TaskManager manager, Task callback, List items) {
		super(manager, null);
		this.hub = hub;
		this.callback = callback;
		this.items = items;
	}

	@Override
	public final void onComplete() {
		callback.complete();
	}
	
	@Override
	public final void onError(String message) {
		if (message.equals("redirect")) hub.enqueueCommand(new ListConnectTask(this));
	}

}
