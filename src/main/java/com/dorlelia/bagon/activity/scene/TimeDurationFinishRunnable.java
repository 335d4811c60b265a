/*
 * Closes the time-duration activity, reached through the save callback's owning listener; the
 * callback posts it after a successful save.
 */
package com.dorlelia.bagon.activity.scene;

final class TimeDurationFinishRunnable implements Runnable {
	
	final TimeDurationSaveCallback owner;
	
	 TimeDurationFinishRunnable(final TimeDurationSaveCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.owner.activity.finish();
	}
}
