package com.dorlelia.bagon.service;

final class ConnectTask extends ApiCommand {

	final RedirectCallback redirect;
	
	ConnectTask(RedirectCallback redirect) {
		super(redirect.hub, null);
		this.redirect = redirect;
	}
	
	@Override
	public final void onSuccess() {
		// The new connection callback runs on the original caller's manager, so later results
		// arrive where the caller expects.
		redirect.hub.connection.getChannel(new ConnectedCallback(this, redirect.callback.getManager()));
	}

	@Override
	public final void onStatus(int status) {
		// Whatever the status, the caller gets one fixed failure message.
		redirect.callback.fail("failed to connect to server");
	}
	
}
