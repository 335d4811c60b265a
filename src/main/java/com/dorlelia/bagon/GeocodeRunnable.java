/*
 * Converts the device's stored latitude and longitude strings into an address with the platform
 * Geocoder, asking for one result in the default locale, and posts the first match to the
 * activity's handler as an AddressUpdateTask.
 */
package com.dorlelia.bagon;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

final class GeocodeRunnable implements Runnable {
    final HomeActivity activity;

    GeocodeRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A coordinate string that is not a number makes parseDouble throw NumberFormatException,
        // which this method does not catch.
        double lat = Double
                .parseDouble(activity.device.getLocation().getLatitude());
        double lng = Double
                .parseDouble(activity.device.getLocation().getLongitude());
        Geocoder geocoder = new Geocoder(activity.getApplicationContext(),
                Locale.getDefault());
        try {
            List<Address> listAddresses = geocoder.getFromLocation(lat, lng, 1);
            // A null or empty result posts nothing, and so does an IOException caught below.
            if (listAddresses != null && listAddresses.size() > 0) {
                activity.getHandler().post(new AddressUpdateTask(activity,
                        listAddresses.get(0)));
            }
        } catch (IOException e) {
            // lookup failure is ignored
        }
    }
}
