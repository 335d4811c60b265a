/*
 * Sets the name and description screen's address text after a reverse-geocode lookup that did not
 * report a match, choosing between stored street text and a no-address message with a different
 * font.
 */
package com.dorlelia.bagon.activity.setting;

import com.dorlelia.bagon.R;

final class NameDescAddressUpdater implements Runnable
{
    final NameDescGeocodeRunnable task;

    NameDescAddressUpdater(NameDescGeocodeRunnable task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        // NameDescGeocodeRunnable clears the street field to "" when no address comes back, so an
        // empty street selects the message branch.
        if (!task.thoroughfare.isEmpty())
        {
            task.activity.addressText.setTypeface(task.activity.lightFont);
            if (task.locality.isEmpty())
                task.activity.addressText.setText(task.thoroughfare);
            else
                task.activity.addressText.setText(task.thoroughfare + ", " + task.locality);
        }
        else
        {
            // The semibold font marks the no-address message apart from real addresses, which use
            // the light font.
            task.activity.addressText.setTypeface(task.activity.semiboldFont);
            task.activity.addressText.setText(task.activity.getResources().getString(R.string.no_address_found));
        }
    }
}
