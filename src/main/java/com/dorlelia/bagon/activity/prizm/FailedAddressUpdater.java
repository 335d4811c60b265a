/*
 * Posted to the list item's handler by GeocodeTask when no address was resolved, it shows the
 * loc1/loc2 settings the item still holds, or the no_location string when loc1 is empty.
 */
package com.dorlelia.bagon.activity.prizm;

import com.dorlelia.bagon.R;

final class FailedAddressUpdater implements Runnable {
    final GeocodeTask task;

    FailedAddressUpdater(GeocodeTask inTask) {
        this.task = inTask;
    }

    @Override
    public final void run() {
        // getAppSetting must return non-null for loc1 and loc2, since isEmpty is called without a
        // null check.
        if (!this.task.listItem.item.getAppSetting("loc1").isEmpty()) {
            // The light typeface marks a real place name, while the semibold one in the else
            // branch marks the fallback text.
            this.task.listItem.actionTextView.setTypeface(this.task.listItem.lightTypeface);
            // With loc2 empty only loc1 is shown; otherwise both are joined, e.g. "Main St,
            // Springfield".
            if(this.task.listItem.item.getAppSetting("loc2").isEmpty()) {
                this.task.listItem.actionTextView.setText(this.task.listItem.item.getAppSetting("loc1"));
            } else {
                this.task.listItem.actionTextView.setText(this.task.listItem.item.getAppSetting("loc1") + ", " + this.task.listItem.item.getAppSetting("loc2"));
            }
        } else {
            this.task.listItem.actionTextView.setTypeface(this.task.listItem.semiboldTypeface);
            this.task.listItem.actionTextView.setText(this.task.listItem.getResources().getString(R.string.no_location));
        }
    }
}
