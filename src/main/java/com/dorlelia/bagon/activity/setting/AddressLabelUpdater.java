/*
 * Sets the map activity's address field after a reverse-geocode lookup that found nothing, showing
 * either the stored marker text or the localized no-address message.
 */
package com.dorlelia.bagon.activity.setting;

import com.dorlelia.bagon.R;

final class AddressLabelUpdater implements Runnable {
    final ReverseGeocodeRunnable task;

    AddressLabelUpdater(ReverseGeocodeRunnable task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        // The title is cleared to "" when the lookup returned no address, so an empty title is the
        // signal to show the no-address message instead.
        if (!this.task.activity.markerTitle.isEmpty()) {
            if (this.task.activity.markerSnippet.isEmpty()) {
                this.task.activity.addressInput.setText(this.task.activity.markerTitle);
            } else {
                this.task.activity.addressInput.setText(this.task.activity.markerTitle + ", " + this.task.activity.markerSnippet);
            }
        } else {
            // The message comes from string resources, so it follows the device language.
            this.task.activity.addressInput.setText(this.task.activity.getResources().getString(R.string.no_address_found));
        }
    }
}
