package com.dorlelia.bagon.service;

final class ToggleConnectedCallback extends Task {

	final ToggleConnectTask connectTask;
	
	ToggleConnectedCallback(ToggleConnectTask connectTask, TaskManager manager) {
		super(manager, null);
		this.connectTask = connectTask;
	}

	@Override
	public final void onComplete() {
		// After reconnecting, toggle the saved target, reusing the original callback.
		connectTask.redirect.hub.connection.toggle(connectTask.redirect.target, connectTask.redirect.callback);
	}

	@Override
	public final void onError(String message) {
		connectTask.redirect.callback.fail(message);
	}
	
}
