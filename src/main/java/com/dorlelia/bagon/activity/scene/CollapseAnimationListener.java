/*
 * Keeps a SceneTriggerCompItemView's animating and expanded flags in step with its collapse
 * animation, and clears any pending collapse once it ends.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.animation.Animation;

final class CollapseAnimationListener implements Animation.AnimationListener {
    final SceneTriggerCompItemView view;

    CollapseAnimationListener(final SceneTriggerCompItemView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.animating = false;
        view.expanded = false;
        // ExpandAnimationListener collapses at its end whenever pendingCollapse is set, so the
        // flag is cleared once the item has collapsed.
        SceneTriggerCompItemView.clearPendingCollapse(view);
    }
}
