/*
 * Runnable that NameDescGeocodeTask posts after a found result. It sets the address text in the
 * light typeface, adding ", " and the locality when the locality is not empty.
 */
package com.dorlelia.bagon.activity.prizm;

final class NameDescAddressUpdater implements Runnable
{
    final NameDescGeocodeTask task;
    
    NameDescAddressUpdater(final NameDescGeocodeTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        this.task.activity.addressText.setTypeface(this.task.activity.lightTypeface);
        if (this.task.locality.isEmpty()) {
            this.task.activity.addressText.setText(this.task.address);
        }
        else {
            this.task.activity.addressText.setText(this.task.address + ", " + this.task.locality);
        }
    }
}
