package com.dorlelia.bagon.service;

final class ConnectedCallback extends Task {

	final ConnectTask connectTask;
	
	ConnectedCallback(ConnectTask connectTask, TaskManager manager) {
		super(manager, null);
		this.connectTask = connectTask;
	}

	@Override
	public final void onComplete() {
		// Once reconnected, activateScene on the saved target is retried, with the original callback.
		connectTask.redirect.hub.sceneService.activateScene(connectTask.redirect.target, connectTask.redirect.callback);
	}

	@Override
	public final void onError(String message) {
		// A failed reconnect reports its message straight to the original callback.
		connectTask.redirect.callback.fail(message);
	}
	
}
