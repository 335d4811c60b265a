/*
 * Copies the clock view's current angle into its dragger and invalidates the view so it is redrawn
 * with that angle.
 */
package com.dorlelia.bagon.activity.scene;

class ClockTickRunnable implements Runnable {

    final ClockView view;

    ClockTickRunnable(final ClockView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.dragger.setAngle(this.view.angle);
        this.view.invalidate();
    }
}
