/*
 * Hides the activity's title bar on any touch and returns hideTitlebar's result, so the touch is
 * consumed only when that result is true.
 */
package com.dorlelia.bagon.portable;

import android.view.MotionEvent;
import android.view.View;

final class PortableTouchBlocker implements View.OnTouchListener {
    final PortableActivity activity;

    PortableTouchBlocker(PortableActivity owner) {
        activity = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return activity.hideTitlebar();
    }
}
