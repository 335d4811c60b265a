/*
 * Makes one authentication attempt against the authenticator's bridge; a non-null reply supplies
 * the username, marks the authenticator authenticated and notifies success.
 */
package com.dorlelia.haf.hue;

import org.json.JSONObject;

/**
 * Periodically contact the bridge.
 *
 */
final class AuthPollTask implements Runnable {
	final HueAuthenticator authenticator;

	AuthPollTask(HueAuthenticator authenticator) {
		this.authenticator = authenticator;
	}

	@Override
	public final void run() {
		try {
			JSONObject result = authenticator.bridge.authenticate();
			if (result != null) {
				String username = result.getString("username");
				authenticator.authenticated = true;
				authenticator.callback.notifySuccess(username);
			}
		} catch (HueBridgeException e) {
			e.toString();
		} catch (Exception e) {
			new StringBuilder("failed to authenticate to hue bridge : ").append(e);
		}
		// Reached after every outcome, exceptions included; schedulePoll returns at once when
		// authenticated or stopped.
		authenticator.schedulePoll();
	}

}
