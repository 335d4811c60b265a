/*
 * Writes the reverse-geocoded marker text that ReverseGeocodeRunnable left on the map activity
 * into its address field, once that task has found an address.
 */
package com.dorlelia.bagon.activity.setting;

final class AddressLabelPoster
        implements Runnable {
    final ReverseGeocodeRunnable task;

    AddressLabelPoster(ReverseGeocodeRunnable task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        // An empty snippet means the address had no separate locality, so the title is shown alone
        // with no trailing comma.
        if (this.task.activity.markerSnippet.isEmpty()) {
            this.task.activity.addressInput.setText(this.task.activity.markerTitle);
        } else {
            // For example, title "Main St" and snippet "Springfield" give "Main St, Springfield".
            this.task.activity.addressInput.setText(this.task.activity.markerTitle + ", " + this.task.activity.markerSnippet);
        }
    }
}
