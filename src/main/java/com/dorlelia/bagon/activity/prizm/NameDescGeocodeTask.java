/*
 * Reverse-geocodes the activity's latitude and longitude strings into an address and a locality.
 * It then posts one of two Runnables to the activity's handler: NameDescAddressUpdater when a
 * result was found, NameDescAddressNotFoundUpdater otherwise. Both Runnables read found, address
 * and locality from this task, and these fields are written before the post in the finally block.
 * Geocoder.getFromLocation is a blocking call, so run belongs off the handler's thread.
 */
package com.dorlelia.bagon.activity.prizm;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

final class NameDescGeocodeTask implements Runnable
{
    final NameDescLocationActivity activity;
    /**
     * Set true only when the geocoder returned at least one Address; it selects which updater is
     * posted.
     */
    boolean found;
    String address;
    String locality;
    
    NameDescGeocodeTask(final NameDescLocationActivity activity) {
        this.activity = activity;
        this.found = false;
        this.address = "";
        this.locality = "";
    }
    
    @Override
    public final void run() {
        // Double.parseDouble throws on a null or non-numeric string. Parsing happens before the
        // try, so such a failure posts no updater at all.
        final double lat = Double.parseDouble(this.activity.latitude);
        final double lng = Double.parseDouble(this.activity.longitude);
        final Geocoder geocoder = new Geocoder(this.activity.getApplicationContext(), Locale.getDefault());
        try {
            try {
                // A maxResults of 1 asks for at most one Address.
                final List<Address> fromLocation = geocoder.getFromLocation(lat, lng, 1);
                if (fromLocation != null && fromLocation.size() > 0) {
                    final Address address = fromLocation.get(0);
                    this.found = true;
                    if (address.getThoroughfare() == null || address.getLocality() == null) {
                        this.address = address.getAddressLine(0);
                        this.locality = "";
                    }
                    else {
                        this.address = address.getThoroughfare();
                        this.locality = address.getLocality();
                    }
                }
                else {
                    this.found = false;
                    this.address = "";
                    this.locality = "";
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                // The return still runs the finally block, so a failed lookup posts the not-found
                // updater with found unchanged (false for a new task).
                return;
            }
        }
        finally {
            if (!this.found) {
                this.activity.handler.post(new NameDescAddressNotFoundUpdater(this));
            }
            else {
                this.activity.handler.post(new NameDescAddressUpdater(this));
            }
        }
    }
}
