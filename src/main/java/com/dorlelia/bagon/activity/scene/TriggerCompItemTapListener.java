/*
 * Tap handler for a SceneTriggerCompItemView. It collapses the item when expanded; otherwise it
 * reports the tap to the item's listener and starts the expand animation.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TriggerCompItemTapListener implements View.OnClickListener {
    final SceneTriggerCompItemView view;

    TriggerCompItemTapListener(final SceneTriggerCompItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        // If currently expanded, we should collapse it. Otherwise, expand it.
        if (view.expanded) {
            view.collapse();
        } else {
            if (view.listener != null) {
                view.listener.onSingleTap(clickedView);
            }
            // Runs even without a listener, and ExpandAnimationListener handles the end of this
            // animation.
            SceneTriggerCompItemView.startExpandAnimation(view);
        }
    }
}
