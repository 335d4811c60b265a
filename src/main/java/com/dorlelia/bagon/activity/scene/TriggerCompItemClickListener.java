/*
 * Forwards a click on a SceneTriggerCompItemView to its listener's onTriggerClicked with the
 * item's trigger. With no listener set, the click is dropped.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TriggerCompItemClickListener implements View.OnClickListener {
    final SceneTriggerCompItemView view;

    TriggerCompItemClickListener(final SceneTriggerCompItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onTriggerClicked(view.trigger);
        }
    }
}
