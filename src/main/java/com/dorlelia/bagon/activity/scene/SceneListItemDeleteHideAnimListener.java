/*
 * Listens to a deletable row's slide-back animation. The row's animating flag is set while the
 * animation runs. When it ends, the row is marked closed and its pending hide is cleared.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.animation.Animation;

final class SceneListItemDeleteHideAnimListener implements Animation.AnimationListener {
    final SceneListItemDeleteView view;

    SceneListItemDeleteHideAnimListener(SceneListItemDeleteView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        view.animating = true;
    }

    @Override
	public final void onAnimationRepeat(Animation animation) {
	}

    @Override
	public final void onAnimationEnd(Animation animation) {
		// Both flags are cleared before clearPendingHide, so it sees an idle, closed row.
		view.animating = false;
		view.actionsOpen = false;
		SceneListItemDeleteView.clearPendingHide(view);
	}
}
