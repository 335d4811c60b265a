/*
 * Click handler for a scene shortcut row. Unless the item's serial is one of the two arm strings,
 * it shows the overlay, schedules a message to hide it, sets the box drawable from the checked
 * state, and then starts activate or deactivate with a matching callback task.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

final class SceneListItemShortcutToggleListener implements View.OnClickListener {
    final SceneListItemShortcutView view;

    SceneListItemShortcutToggleListener(SceneListItemShortcutView itemView) {
        view = itemView;
    }

    @Override
    public final void onClick(View v) {
        // The match uses case-sensitive equals, so only these two exact serials skip the click
        // entirely; every other serial takes the toggle path.
        if (!view.item.getSerial().equals("Arm Away") && !view.item.getSerial().equals("Arm Stay")) {
            view.overlay.setVisibility(View.VISIBLE);
            view.scheduleHideMessage();
            view.applyCheckedDrawable(view.checkBox.isChecked());
            // A checked box activates the scene; an unchecked one deactivates it.
            if (view.checkBox.isChecked())
                view.item.activate(new SceneListItemShortcutEnableCallback(this, view.service));
            else
                view.item.deactivate(new SceneListItemShortcutDisableCallback(this, view.service));
        }
    }
}
