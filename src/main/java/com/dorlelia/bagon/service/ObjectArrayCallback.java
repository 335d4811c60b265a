package com.dorlelia.bagon.service;

final class ObjectArrayCallback extends Task {
	
	final HubService hub;
	
	ObjectArrayCallback(HubService hub, TaskManager manager, Object tag) {
		super(manager, tag);
		this.hub = hub;
	}

	@Override
	public final void onComplete() {
		// The tag is {nickname, Task}; the nickname is stored only on success, and a null Task is
		// skipped on every path.
		Object[] args = (Object[]) this.getTag();
		hub.nickname = (String) args[0];
		Task task = (Task) args[1];
		if (task != null) task.complete();
	}
	
	@Override
	public final void onError(String message) {
		// On error or cancel the nickname is left as it was; only the Task in slot 1 is told.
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
