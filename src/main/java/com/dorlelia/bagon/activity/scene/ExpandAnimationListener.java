/*
 * Tracks a SceneTriggerCompItemView's expand animation. It sets animating while it runs; at the
 * end it marks the item expanded, then either runs a collapse requested in the meantime or shows
 * the action button.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import com.dorlelia.bagon.ResourceIds;

final class ExpandAnimationListener implements Animation.AnimationListener {
    final SceneTriggerCompItemView view;

    ExpandAnimationListener(final SceneTriggerCompItemView view) {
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
        // Set before the collapse below, so that collapse is reached with expanded already true.
        view.expanded = true;
        view.animating = false;
        // A pending collapse runs right after expanding finishes, and the action button stays hidden.
        if (view.pendingCollapse) {
            SceneTriggerCompItemView.clearPendingCollapse(view);
            view.collapse();
        }
        else {
            ((LinearLayout) view.findViewById(ResourceIds.IdRes.actionButton)).setVisibility(View.VISIBLE);
        }
    }
}
