/*
 * Looks up a street address for the activity's stored latitude and longitude strings and hands the
 * result to the UI through the activity's handler. The street and locality results are kept in
 * this task's own fields, which NameDescAddressPoster or NameDescAddressUpdater read when they
 * run. The found flag decides which of the two is posted.
 */
package com.dorlelia.bagon.activity.setting;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

final class NameDescGeocodeRunnable implements Runnable {
    final NameDescLocationEditActivity activity;
    /**
     * Stays false unless the last lookup returned at least one address, and is not reset before a
     * new lookup.
     */
    boolean found = false;
    String locality = "";
    String thoroughfare = "";

    NameDescGeocodeRunnable(NameDescLocationEditActivity activity) 
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // The coordinates are stored as strings, and a value that is not a number throws here,
        // before the try block, so nothing gets posted.
        double lat = Double.parseDouble(activity.latitude);
        double lng = Double.parseDouble(activity.longitude);
        Geocoder geocoder = new Geocoder(activity.getApplicationContext(), Locale.getDefault());
        try
        {
            // Only the best match is asked for, and only that one is read.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if ((addresses != null) && (addresses.size() > 0))
            {
                Address address = addresses.get(0);
                found = true;
                // Both parts are needed for the "street, locality" form; otherwise the first
                // formatted address line is used as the whole label.
                if ((address.getThoroughfare() != null) && (address.getLocality() != null))
                {
                    thoroughfare = address.getThoroughfare();
                    locality = address.getLocality();
                }
                else
                {
                    thoroughfare = address.getAddressLine(0);
                    locality = "";
                }
            } else {
                found = false;
                thoroughfare = "";
                locality = "";
            }
        }
        catch (IOException e)
        {
            // On an I/O failure the fields keep their previous values and found keeps its previous
            // value, false for a new task, so the finally block still posts a label update.
            e.printStackTrace();
        }
        finally
        {
            // The label is set through the activity's handler, not here, so the view is changed on
            // that handler's thread.
            if (!found) {
                activity.getHandler().post(new NameDescAddressUpdater(this));
            } else {
                activity.getHandler().post(new NameDescAddressPoster(this));
            }
        }
    }
}
