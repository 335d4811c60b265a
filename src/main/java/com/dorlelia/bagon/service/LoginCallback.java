package com.dorlelia.bagon.service;

final class LoginCallback extends Task {
	
	final HubService hub;
	
	LoginCallback(HubService hub, TaskManager manager, Object tag) {
		super(manager, tag);
		this.hub = hub;
	}

	@Override
	public final void onComplete() {
		// The tag must be a MessageHolder whose data is the caller's Task.
		MessageHolder holder = (MessageHolder) getTag();
		Task task = (Task) holder.getData();
		// The latest notice index is stored before completing, so the caller sees it when it runs.
		hub.latestNotice = holder.getLastIndex();
		task.complete();
	}
	
	@Override
	public final void onError(String message) {
		MessageHolder holder = (MessageHolder) getTag();
		Task task = (Task) holder.getData();
		task.fail(message);
	}

}
