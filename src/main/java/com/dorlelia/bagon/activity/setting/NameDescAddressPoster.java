/*
 * Shows the reverse-geocoded street and locality in the name and description screen's address
 * text, using the light font, after NameDescGeocodeRunnable reports a match.
 */
package com.dorlelia.bagon.activity.setting;

final class NameDescAddressPoster
        implements Runnable
{
    final NameDescGeocodeRunnable task;

    NameDescAddressPoster(NameDescGeocodeRunnable task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        this.task.activity.addressText.setTypeface(this.task.activity.lightFont);
        // With no locality only the street part is shown, avoiding a dangling comma.
        if (this.task.locality.isEmpty()) {
            this.task.activity.addressText.setText(this.task.thoroughfare);
        } else {
            // For example, "Main St" and "Springfield" give "Main St, Springfield".
            this.task.activity.addressText.setText(this.task.thoroughfare + ", " + this.task.locality);
        }
    }
}
