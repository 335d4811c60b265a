/*
 * Listens to a deletable row's slide-open animation. It marks the row as animating, and at the end
 * marks its actions open. It then either slides the row back or shows the delete actions.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.dorlelia.bagon.res.IdRes;

final class SceneListItemDeleteShowAnimListener implements Animation.AnimationListener {
	
    final SceneListItemDeleteView view;

    SceneListItemDeleteShowAnimListener(SceneListItemDeleteView view) {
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
		view.actionsOpen = true;
		view.animating = false;
		// A hide requested while the row was opening takes priority, so the delete actions are
		// never shown for that open.
		if (view.pendingHide) {
			SceneListItemDeleteView.clearPendingHide(view);
			view.slideBack();
		} else {
            ((LinearLayout) view.findViewById(IdRes.deleteActionContainer)).setVisibility(View.VISIBLE);
		}
	}
}
