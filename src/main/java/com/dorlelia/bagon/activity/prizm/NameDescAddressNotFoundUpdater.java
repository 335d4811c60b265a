/*
 * Runnable that NameDescGeocodeTask posts when no result was flagged as found. It shows any
 * address the task holds in the light typeface, and otherwise shows the no_address_found string in
 * the semibold typeface.
 */
package com.dorlelia.bagon.activity.prizm;

import com.dorlelia.bagon.R;

final class NameDescAddressNotFoundUpdater implements Runnable
{
    final NameDescGeocodeTask task;
    
    NameDescAddressNotFoundUpdater(final NameDescGeocodeTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        // An address is present here only if an earlier run of this same task found one. A fresh
        // task holds empty strings, so a failed or empty lookup lands in the else branch.
        if (!this.task.address.isEmpty()) {
            this.task.activity.addressText.setTypeface(this.task.activity.lightTypeface);
            if (this.task.locality.isEmpty()) {
                this.task.activity.addressText.setText(this.task.address);
            }
            else {
                this.task.activity.addressText.setText(this.task.address + ", " + this.task.locality);
            }
        }
        else {
            this.task.activity.addressText.setTypeface(this.task.activity.semiboldTypeface);
            this.task.activity.addressText.setText(this.task.activity.getResources().getString(R.string.no_address_found));
        }
    }
}
