/*
 * Calls hideTitlebar on every touch, and whether the event is consumed depends on the boolean that
 * hideTitlebar returns.
 */
package com.dorlelia.bagon.portable;

import android.view.MotionEvent;
import android.view.View;

final class PortableTouchConsumer implements View.OnTouchListener {
    final PortableActivity activity;

    PortableTouchConsumer(PortableActivity owner) {
        activity = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return activity.hideTitlebar();
    }
}
