/*
 * Tap handler for an ElectricMeterTriggerItemView. It collapses the item when expanded; otherwise
 * it reports the tap to the item's listener and starts slideIn.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class ElectricMeterTriggerItemTapListener implements View.OnClickListener {
    final ElectricMeterTriggerItemView view;

    ElectricMeterTriggerItemTapListener(final ElectricMeterTriggerItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        // If currently expanded, we should collapse it. Otherwise, expand it.
        if (view.expanded) {
            view.collapse();
        } else {
            // The listener is optional, and slideIn runs even when none is set.
            if (view.listener != null) {
                view.listener.onSingleTap(clickedView);
            }
            ElectricMeterTriggerItemView.slideIn(view);
        }
    }
}
