/*
 * Looks up a street address for the map activity's current marker position and posts the label and
 * marker updates through the activity's handler. The results are written straight into the
 * activity's markerTitle and markerSnippet fields. AddressLabelPoster or AddressLabelUpdater then
 * read those fields, chosen by this task's found flag.
 */
package com.dorlelia.bagon.activity.setting;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

final class ReverseGeocodeRunnable
        implements Runnable
{
    final LocationMapviewEditActivity activity;
    /**
     * Stays false unless a lookup returned at least one address, and is not reset before a new
     * lookup.
     */
    boolean found = false;

    ReverseGeocodeRunnable(LocationMapviewEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        Geocoder geocoder = new Geocoder(this.activity.getApplicationContext(), Locale.getDefault());
        try
        {
            // Uses the activity's position field and asks for only the best match.
            List<Address> addresses = geocoder.getFromLocation(this.activity.position.latitude, this.activity.position.longitude, 1);
            if ((addresses != null) && (addresses.size() > 0))
            {
                Address address = addresses.get(0);
                this.found = true;
                // Both parts are needed for "street, locality"; otherwise the first formatted
                // address line becomes the title and the snippet is left empty.
                if ((address.getThoroughfare() != null) && (address.getLocality() != null)) {
                    this.activity.markerTitle = address.getThoroughfare();
                    this.activity.markerSnippet = address.getLocality();
                } else {
                    this.activity.markerTitle = address.getAddressLine(0);
                    this.activity.markerSnippet = "";
                }
            } else {
                // Clearing both fields makes AddressLabelUpdater show the no-address message.
                this.found = false;
                this.activity.markerTitle = "";
                this.activity.markerSnippet = "";
            }
        }
        catch (IOException e) {
            // On an I/O failure the marker fields keep their old values and found keeps its
            // previous value, so the finally block still posts an update.
            e.printStackTrace();
        }
        finally {
            // View changes are posted to the activity's handler, not done in this method.
            if (!this.found) {
                this.activity.getHandler().post(new AddressLabelUpdater(this));
            } else {
                this.activity.getHandler().post(new AddressLabelPoster(this));
            }
            // Posted after the label update on the same handler, so the marker is refreshed after
            // the address field is set.
            this.activity.getHandler().post(this.activity::updateMarker);

        }
    }
}
