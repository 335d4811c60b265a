/*
 * Gesture listener for DragDropView. A press may start a drag through a new DragDropHelper, and a
 * confirmed single tap passes the tapped row's Component to the menu listener.
 */
package com.dorlelia.bagon.customview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dorlelia.bagon.device2.Component;

final class DragDropGestureListener extends GestureDetector.SimpleOnGestureListener {

	final DragDropView view;

	DragDropGestureListener(DragDropView view) {
		super();
		this.view = view;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Every path returns true, so each down is reported as handled. With animateOnBind off, no
		// drag starts.
		if (!this.view.animateOnBind) {
			return true;
		}

		// don't drag
		if (e.getX() / this.view.scale < 500) {
			return true;
		}

		// Reached only when scaled X is at least 500; for example, scale 2 and x 1200 gives 600.
		// Any older helper is ended before it is replaced.
		this.view.spacerLayout.setVisibility(View.VISIBLE);
		if (this.view.dragHandler != null) {
			this.view.dragHandler.endDrag();
			this.view.dragHandler = null;
		}
		this.view.dragHandler = new DragDropHelper(this.view, this.view.context);
		this.view.dragHandler.startDrag(e);
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		if (this.view.menuListener != null) {
			// A tap where no row is found is ignored. A row tag that is not a Component throws on
			// the cast.
			View childView = this.view.findViewAtY(e.getRawY());
			if (childView != null) {
				Component component = (Component) childView.getTag();
				this.view.menuListener.bindDevice(component);
			}
		}
		return true;
	}
}
