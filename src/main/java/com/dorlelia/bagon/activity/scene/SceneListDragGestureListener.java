/*
 * Starts a drag on a scene list touch-down. The drag starts only if the scaled x is at least 500
 * and closeOpenItems returns false; because of short-circuiting, closeOpenItems runs only once the
 * x test passes. Any earlier drag is finished before a new helper starts.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class SceneListDragGestureListener extends GestureDetector.SimpleOnGestureListener
{

	SceneListDragGestureListener(final SceneListDragDropView view) {
		super();
		this.view = view;
	}

	@Override
	public final boolean onDown(final MotionEvent event) {
		// With scale 1.5, a touch at x 600 gives 400, which is below 500, so the touch is consumed
		// without dragging.
		if (event.getX() / view.scale < 500F || view.closeOpenItems()) {
			return true;
		}
		view.spacer.setVisibility(View.VISIBLE);
		if (view.dragHandler != null) {
			view.dragHandler.finishDrag();
			view.dragHandler = null;
		}
		view.dragHandler = new SceneListDragHelper(view, view.context);
		view.dragHandler.startDrag(event);
		return true;
	}

	final SceneListDragDropView view;
}
