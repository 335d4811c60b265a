/*
 * Base listener with empty hooks to override. The billing classes write responseCode before
 * posting NotifySetupFailed.
 */
package com.dorlelia.bagon.util;

public class SetupListener {
	final IabHelper helper;
	int responseCode;

	public SetupListener(IabHelper helper) {
		this.helper = helper;
	}

	public void onSetupFinished(int responseCode) {
	}

	public void onSetupDone() {
	}
}
