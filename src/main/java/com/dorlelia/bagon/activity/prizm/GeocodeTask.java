/*
 * Turns the item's stored latitude and longitude into place text. The Android Geocoder is asked
 * for one address, the result is written into the item's loc1 and loc2 app settings, and then a
 * display runnable is posted to the list item's handler. ResolvedAddressUpdater or
 * FailedAddressUpdater reads those settings back into actionTextView, so the writes in the try
 * block come before the post in finally.
 */
package com.dorlelia.bagon.activity.prizm;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Geocodes latitude-longitude coordinates into a loc1/loc2 address.
 */
final class GeocodeTask implements Runnable {
    final DorleliaListItemView listItem;
    /**
     * Set only by run, and read by the finally block to pick which updater to post.
     */
    boolean resolved;

    GeocodeTask(DorleliaListItemView inListItem) {
        this.listItem = inListItem;
        this.resolved = false;
    }

    @Override
    public final void run() {
        List<Address> address;
        // Coordinates are stored as strings; a non-numeric value throws here, before the try, so
        // no updater is posted.
        double latitude = Double.parseDouble(this.listItem.item.getLocation().getLatitude());
        double longitude = Double.parseDouble(this.listItem.item.getLocation().getLongitude());
        final Geocoder geocoder = new Geocoder(this.listItem.context, Locale.getDefault());
        try {
            address = geocoder.getFromLocation(latitude, longitude, 1);
            if (address != null && address.size() > 0) {
                this.resolved = true;
                final Address resolvedAddress = address.get(0);
                // Street plus locality are used when both exist; otherwise the first address line
                // goes in loc1 and loc2 is cleared, so the updaters show loc1 alone.
                if (resolvedAddress.getThoroughfare() != null && resolvedAddress.getLocality() != null) {
                    this.listItem.item.putAppSetting("loc1", resolvedAddress.getThoroughfare());
                    this.listItem.item.putAppSetting("loc2", resolvedAddress.getLocality());
                } else {
                    this.listItem.item.putAppSetting("loc1", resolvedAddress.getAddressLine(0));
                    this.listItem.item.putAppSetting("loc2", "");
                }
            } else {
                this.resolved = false;
                // Both are cleared so that FailedAddressUpdater falls back to the no_location
                // text.
                this.listItem.item.putAppSetting("loc1", "");
                this.listItem.item.putAppSetting("loc2", "");
            }
        } catch (IOException e) {
            // On IOException, resolved keeps its earlier value and loc1/loc2 are left as they
            // were.
            e.printStackTrace();
        } finally {
            if (!this.resolved) {
                this.listItem.handler.post(new FailedAddressUpdater(this));
            } else {
                this.listItem.handler.post(new ResolvedAddressUpdater(this));
            }
        }
    }
}
