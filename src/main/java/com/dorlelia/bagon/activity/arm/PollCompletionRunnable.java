/*
 * Polls once a second until the arm state source has loaded, then shows the active arm mode.
 */
package com.dorlelia.bagon.activity.arm;

final class PollCompletionRunnable implements Runnable {

	final ArmActivity activity;
	PollCompletionRunnable(ArmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A null source ends the loop, since the runnable is not posted again.
		if (activity.armStateSource == null) {
			return;
		}
		if (activity.armStateSource.isLoaded()) {
			activity.showActiveArmMode();
		} else {
			// check again in a second
			activity.getHandler().postDelayed(this, 1000);
		}
	}
}
