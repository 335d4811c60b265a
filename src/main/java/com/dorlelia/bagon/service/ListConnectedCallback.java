package com.dorlelia.bagon.service;

final class ListConnectedCallback extends Task {

	final ListConnectTask connectTask;
	
	ListConnectedCallback(ListConnectTask connectTask, TaskManager manager) {
		super(manager, null);
		this.connectTask = connectTask;
	}

	@Override
	public final void onComplete() {
		// Retries loading the saved items through the new connection.
		connectTask.redirect.hub.connection.sendVoiceCommand(connectTask.redirect.items, connectTask.redirect.callback);
	}

	@Override
	public final void onError(String message) {
		connectTask.redirect.callback.fail(message);
	}
	
}
