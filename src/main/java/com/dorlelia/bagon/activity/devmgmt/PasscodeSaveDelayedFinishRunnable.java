/*
 * Finishes the passcode setting activity, which it reaches through the save callback and that
 * callback's click-listener owner.
 */
package com.dorlelia.bagon.activity.devmgmt;

final class PasscodeSaveDelayedFinishRunnable implements Runnable {
	final PasscodeSaveCallback owner;

	PasscodeSaveDelayedFinishRunnable(final PasscodeSaveCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.activity.finish();
	}
}
