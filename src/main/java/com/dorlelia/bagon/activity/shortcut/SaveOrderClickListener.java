/*
 * Saves the add screen's picks. With a device and a non-empty selection, it appends each selected
 * scene or component to the ShortcutOrder app setting, calls the cloud service's update and closes
 * the activity; otherwise it only closes the activity.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.view.View;

import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;

import java.util.Iterator;

final class SaveOrderClickListener implements View.OnClickListener {
    final ShortcutAddActivity activity;

    SaveOrderClickListener(final ShortcutAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (this.activity.device != null && this.activity.selectedItems != null
                && !this.activity.selectedItems.isEmpty()) {
            // Append the selected scenes and components to the stored shortcut order
            final String s = this.activity.device.getAppSetting("ShortcutOrder");
            // Uses the same entry format as the drag reorder: scene K then component L gives
            // s=K,c=L,. Selected items of other types are skipped.
            String s2 = "";
            final Iterator<Object> iterator = this.activity.selectedItems.iterator();
            while (iterator.hasNext()) {
                final Object next = iterator.next();
                if (next instanceof Scene) {
                    s2 = s2 + "s=" + ((Scene) next).getLabel() + ",";
                } else if (next instanceof Component) {
                    s2 = s2 + "c=" + ((Component) next).getLabel() + ",";
                }
            }
            // New entries go after the stored string, so the existing order is kept.
            this.activity.device.putAppSetting("ShortcutOrder", s + s2);
            this.activity.cloudService.update();
            this.activity.finish();
        } else {
            this.activity.finish();
        }
    }
}
