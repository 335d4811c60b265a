/*
 * Runnable that ReverseGeocodeTask posts when no result was flagged as found. It still shows any
 * title and snippet the activity holds, and shows the no_address_found string when the title is
 * empty.
 */
package com.dorlelia.bagon.activity.prizm;

import com.dorlelia.bagon.R;

final class AddressTextUpdater implements Runnable
{
    final ReverseGeocodeTask task;
    
    AddressTextUpdater(final ReverseGeocodeTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        // The title can be non-empty here because a failed lookup leaves the activity's marker
        // fields as an earlier lookup set them.
        if (!this.task.activity.markerTitle.isEmpty()) {
            if (this.task.activity.markerSnippet.isEmpty()) {
                this.task.activity.addressInput.setText(this.task.activity.markerTitle);
            }
            else {
                this.task.activity.addressInput.setText(this.task.activity.markerTitle + ", " + this.task.activity.markerSnippet);
            }
        }
        else {
            this.task.activity.addressInput.setText(this.task.activity.getResources().getString(R.string.no_address_found));
        }
    }
}
