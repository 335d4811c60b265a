/*
 * Runnable that ReverseGeocodeTask posts once a geocode result was found. It writes the activity's
 * marker title into the address input, adding ", " and the snippet when the snippet is not empty.
 */
package com.dorlelia.bagon.activity.prizm;

final class AddressTextSetter implements Runnable
{
    final ReverseGeocodeTask task;
    
    AddressTextSetter(final ReverseGeocodeTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        if (this.task.activity.markerSnippet.isEmpty()) {
            this.task.activity.addressInput.setText(this.task.activity.markerTitle);
        }
        else {
            this.task.activity.addressInput.setText(this.task.activity.markerTitle + ", " + this.task.activity.markerSnippet);
        }
    }
}
