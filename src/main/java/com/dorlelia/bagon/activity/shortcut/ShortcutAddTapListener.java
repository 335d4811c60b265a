/*
 * Turns taps on an add-screen list into selections. onDown returns true so the detector keeps
 * following the gesture, and onSingleTapUp sends the item under the raw Y to the listener.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class ShortcutAddTapListener extends GestureDetector.SimpleOnGestureListener {
    final ShortcutAddDragDropView view;

    ShortcutAddTapListener(final ShortcutAddDragDropView view) {
        this.view = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent e) {
        boolean b = true;
        if (this.view.listener != null) {
            final View itemAt = this.view.itemAt(e.getRawY());
            if (itemAt != null) {
                this.view.listener.onSelected(itemAt);
                b = super.onSingleTapUp(e);
            }
        }
        // True when nothing was selected; after a selection, the superclass result.
        return b;
    }
}
