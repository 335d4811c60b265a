package com.dorlelia.bagon.service;

final class ConnectTaskTwo extends ApiCommand {

	final RedirectCallbackTwo redirect;
	
	ConnectTaskTwo(RedirectCallbackTwo redirect) {
		super(redirect.hub, null);
		this.redirect = redirect;
	}
	
	@Override
	public final void onSuccess() {
		// Reconnects and chains ConnectedCallbackTwo on the caller's manager.
		redirect.hub.connection.getChannel(new ConnectedCallbackTwo(this, redirect.callback.getManager()));
	}

	@Override
	public final void onStatus(int status) {
		// Any status is reported with a fixed failure message.
		redirect.callback.fail("failed to connect to server");
	}
	
}
