package com.dorlelia.bagon.service;

final class ConnectTaskThree extends ApiCommand {

	final ListRedirectCallback redirect;
	
	ConnectTaskThree(ListRedirectCallback redirect) {
		super(redirect.hub, null);
		this.redirect = redirect;
	}
	
	@Override
	public final void onSuccess() {
		// Reconnects and chains ConnectedCallbackThree on the caller's manager.
		redirect.hub.connection.getChannel(new ConnectedCallbackThree(this, redirect.callback.getManager()));
	}

	@Override
	public final void onStatus(int status) {
		// Any status becomes one fixed failure message for the caller.
		redirect.callback.fail("failed to connect to server");
	}
	
}
