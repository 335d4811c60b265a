package com.dorlelia.bagon.service;

final class ListConnectTask extends ApiCommand {

	final ListRedirectCallback redirect;
	
	ListConnectTask(ListRedirectCallback redirect) {
		super(redirect.hub, null);
		this.redirect = redirect;
	}
	
	@Override
	public final void onSuccess() {
		// Reconnects and chains ListConnectedCallback on the caller's manager.
		redirect.hub.connection.getChannel(new ListConnectedCallback(this, redirect.callback.getManager()));
	}

	@Override
	public final void onStatus(int status) {
		// Any status becomes one fixed failure message for the caller.
		redirect.callback.fail("failed to connect to server");
	}
	
}
