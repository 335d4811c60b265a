/*
 * Hit test for a clock hand: it holds the hand's angle, compares touches against it and, on a hit,
 * marks the clock selected; it never clears that selection.
 */
package com.dorlelia.bagon.activity.scene;

import android.graphics.PointF;

public final class ClockDialHitTester {

    final ClockView clock;
    private float angle;

    ClockDialHitTester(ClockView clock, float angle) {
        this.clock = clock;
        this.angle = angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getAngle() {
        return angle;
    }

    // touch within 15 degrees of the hand and inside the dial ring selects the clock
    public boolean isTouchOnDial(float touchAngle, float x, float y) {
        boolean touch = false;
        float dx = x-0.5f;
        float dy = y-0.5f;
        // Wraps the difference into 0 to 360: a touch at 5 with the hand at 355 gives 10, a hit; a
        // touch at 350 with the hand at 0 gives 350, also a hit.
        float angle = (touchAngle - this.angle + 360f) % 360f;
        if (angle >= (360 - 15) || angle < 15) {
            float touchRadius = PointF.length(dx, dy);
            if ((touchRadius > 0.2f) && (touchRadius <= 0.7f)) {
                clock.setSelectedState(true);
                touch = true;
            }
        }
        return touch;
    }
}
