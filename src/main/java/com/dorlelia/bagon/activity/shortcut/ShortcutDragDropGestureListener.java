/*
 * Decides whether a press on a ShortcutDragDropView starts a drag or is a tap. A qualifying down
 * first drops any drag still held, then starts a fresh DragController; a confirmed single tap
 * sends the row under the touch to the callback.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class ShortcutDragDropGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ShortcutDragDropView view;

    ShortcutDragDropGestureListener(final ShortcutDragDropView view) {
        this.view = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Dragging starts only from the right-hand part of a row
        if (!this.view.editable || e.getX() / this.view.density < 500.0f || this.view.hasVisibleEditor()) {
            return true;
        }
        this.view.hiddenContainer.setVisibility(View.VISIBLE);
        // An unfinished drag is dropped first, so its floating image is removed before a new one
        // is added.
        if (this.view.dragHandler != null) {
            this.view.dragHandler.dropItem();
            this.view.dragHandler = null;
        }
        this.view.dragHandler = new DragController(this.view, this.view.context);
        this.view.dragHandler.startDrag(e);
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent e) {
        if (this.view.callback != null) {
            final View childAtY = this.view.getChildAtY(e.getRawY());
            if (childAtY != null) {
                this.view.callback.onSelected(childAtY);
            }
        }
        return true;
    }
}
