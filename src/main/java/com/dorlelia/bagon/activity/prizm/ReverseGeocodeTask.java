/*
 * Reverse-geocodes the map activity's selected position and writes the result into the activity's
 * markerTitle and markerSnippet, not into this task. Through the activity's handler it then posts
 * AddressTextSetter when a result was found, or AddressTextUpdater otherwise, followed by a call
 * to LocationMapviewActivity.updateMarker. Both text Runnables read the title and snippet through
 * this task's activity reference, and those fields are written before the finally block posts.
 * Geocoder.getFromLocation is a blocking call, so run belongs off the handler's thread.
 */
package com.dorlelia.bagon.activity.prizm;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

final class ReverseGeocodeTask implements Runnable
{
    final LocationMapviewActivity activity;
    /**
     * True only when the geocoder returned at least one Address; it chooses which text Runnable is
     * posted.
     */
    boolean found;
    
    ReverseGeocodeTask(final LocationMapviewActivity activity) {
        this.activity = activity;
        this.found = false;
    }
    
    @Override
    public final void run() {
        final Geocoder geocoder = new Geocoder(this.activity.getApplicationContext(), Locale.getDefault());
        try {
            try {
                // A maxResults of 1 asks for at most one Address.
                final List<Address> fromLocation = geocoder.getFromLocation(this.activity.position.latitude, this.activity.position.longitude, 1);
                if (fromLocation != null && fromLocation.size() > 0) {
                    final Address address = fromLocation.get(0);
                    this.found = true;
                    // Without both a thoroughfare and a locality, the title takes the first full
                    // address line and the snippet is cleared. With both, the title is the
                    // thoroughfare and the snippet the locality, which AddressTextSetter joins as
                    // "thoroughfare, locality".
                    if (address.getThoroughfare() == null || address.getLocality() == null) {
                        this.activity.markerTitle = address.getAddressLine(0);
                        this.activity.markerSnippet = "";
                    }
                    else {
                        this.activity.markerTitle = address.getThoroughfare();
                        this.activity.markerSnippet = address.getLocality();
                    }
                }
                else {
                    this.found = false;
                    this.activity.markerTitle = "";
                    this.activity.markerSnippet = "";
                }
            }
            catch (IOException ex) {
                // On IOException, found keeps its value (false for a new task), and the marker
                // fields keep whatever they held before; AddressTextUpdater then shows those
                // values.
                ex.printStackTrace();
            }
        }
        finally {
            // The finally block always posts a UI update and the marker's redraw, even when the
            // lookup fails.
            if (!this.found) {
                this.activity.handler.post(new AddressTextUpdater(this));
            }
            else {
                this.activity.handler.post(new AddressTextSetter(this));
            }
            // updateMarker is posted after the text Runnable, so in the handler's queue it runs
            // after the address text is set.
            this.activity.handler.post(() -> LocationMapviewActivity.updateMarker(this.activity));
        }
    }
}
