package com.dorlelia.bagon.service;

final class ToggleConnectTask extends ApiCommand {

	final ToggleRedirectCallback redirect;
	
	ToggleConnectTask(ToggleRedirectCallback redirect) {
		super(redirect.hub, null);
		this.redirect = redirect;
	}
	
	@Override
	public final void onSuccess() {
		// Reconnects and chains ToggleConnectedCallback on the caller's manager.
		redirect.hub.connection.getChannel(new ToggleConnectedCallback(this, redirect.callback.getManager()));
	}

	@Override
	public final void onStatus(int status) {
		// Any status is reported with a fixed failure message.
		redirect.callback.fail("failed to connect to server");
	}
	
}
