/*
 * Finishes the step's stored callback once the posted delay has passed.
 */
package com.dorlelia.haf.startup;

final class DelayRunnable implements Runnable {
	final DelayStep step;

	DelayRunnable(DelayStep step) {
		this.step = step;
	}

	@Override
	public void run() {
		step.callback.finish();
	}
}
