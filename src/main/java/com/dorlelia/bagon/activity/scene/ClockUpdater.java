package com.dorlelia.bagon.activity.scene;

/**
 * Runnable that applies the stored touch angle to the clock view
 */
final class ClockUpdater implements Runnable {
	final ClockView clock;
	
	ClockUpdater(ClockView clockView) {
		this.clock = clockView;
	}
  
	/**
	 * Update angle of the clock view
	 */
	@Override
	public final void run()  {
		// touchAngle is read when the runnable runs rather than when it is posted, so the latest
		// stored angle is applied.
		clock.setAngle(clock.touchAngle);
	}
}
