package com.dorlelia.bagon.service;

final class NestAuthCallback extends Task {
	
	final HubService hub;
	
	NestAuthCallback(HubService hub, TaskManager manager, Object tag) {
		super(manager, tag);
		this.hub = hub;
	}
	
	@Override
	public final void onComplete() {
		// Like ArrayCallback, but the caller's Task sits in slot 2 of the tag array; a null Task
		// is skipped.
		Object[] args = (Object[]) this.getTag();
		Task task = (Task) args[2];
		if (task != null) task.complete();
	}
	
	@Override
	public final void onError(String message) {
		// Errors and cancels also go to the slot-2 Task, and are skipped when it is null.
		Object[] args = (Object[]) this.getTag();
		Task task = (Task) args[2];
		if (task != null) task.fail(message);
	}

	@Override
	public final void onCancel() {
		Object[] args = (Object[]) this.getTag();
		Task task = (Task) args[2];
		if (task != null) task.cancel();
	}
	
}
