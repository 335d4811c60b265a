/*
 * Posted by GeocodeTask after an address was found, it writes the stored loc1 into the list item's
 * action text in the light typeface, joined with ", " and loc2 when loc2 is non-empty.
 */
package com.dorlelia.bagon.activity.prizm;

final class ResolvedAddressUpdater implements Runnable {
    final GeocodeTask task;

    ResolvedAddressUpdater(GeocodeTask inTask) {
        this.task = inTask;
    }

    @Override
    public final void run() {
        this.task.listItem.actionTextView.setTypeface(this.task.listItem.lightTypeface);
        if(this.task.listItem.item.getAppSetting("loc2").isEmpty()) {
            this.task.listItem.actionTextView.setText(this.task.listItem.item.getAppSetting("loc1"));
        } else {
            this.task.listItem.actionTextView.setText(this.task.listItem.item.getAppSetting("loc1") + ", " + this.task.listItem.item.getAppSetting("loc2"));
        }
    }
}
