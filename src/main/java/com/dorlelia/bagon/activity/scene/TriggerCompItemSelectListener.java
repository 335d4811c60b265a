/*
 * Forwards a click to the item listener's onTriggerDeleteClicked, passing both the item view and
 * its trigger. With no listener set, the click is dropped.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

final class TriggerCompItemSelectListener implements View.OnClickListener {
    final SceneTriggerCompItemView view;

    TriggerCompItemSelectListener(final SceneTriggerCompItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onTriggerDeleteClicked(view, view.trigger);
        }
    }
}
