package com.dorlelia.bagon.service;

final class ArrayCallback extends Task {
	
	final HubService hub;
	
	ArrayCallback(HubService hub, TaskManager manager, Object tag) {
		super(manager, tag);
		this.hub = hub;
	}
	
	@Override
	public final void onComplete() {
		// The tag's slot 1 holds the caller's Task; slot 0 is unused here, and a null Task means
		// nobody is notified.
		Object[] args = (Object[]) this.getTag();
		Task task = (Task) args[1];
		if (task != null) task.complete();
	}
	
	@Override
	public final void onError(String message) {
		// Errors and cancels go to the same slot-1 Task, and are skipped when it is null.
		Object[] args = (Object[]) this.getTag();
		Task task = (Task) args[1];
		if (task != null) task.fail(message);
	}

	@Override
	public final void onCancel() {
		Object[] args = (Object[]) this.getTag();
		Task task = (Task) args[1];
		if (task != null) task.cancel();
	}
	
}
