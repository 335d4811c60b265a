/*
 * Writes a resolved address into the device's app settings as two location strings, then asks the
 * cloud service to update and the home tile to redraw.
 */
package com.dorlelia.bagon;

import android.location.Address;

/**
 * Stores the resolved address as the home location.
 */
public final class AddressUpdateTask implements Runnable {

    final HomeActivity activity;
    private final Address addr;

    /**
     * Constructor.
     *
     * @param addr address
     */
    public AddressUpdateTask(HomeActivity activity, final Address addr) {
        this.activity = activity;
        this.addr = addr;
    }

    @Override
    public final void run() {
        // Does nothing unless the activity is resumed and has a device, so no setting is written
        // for a paused screen.
        if (activity.isResumed && activity.device != null) {
            // Without a street name the first address line is stored instead; a missing locality
            // is stored as an empty string.
            if (addr.getThoroughfare() == null) {
                activity.device.putAppSetting("loc1", addr.getAddressLine(0));
            } else {
                activity.device.putAppSetting("loc1", addr.getThoroughfare());
            }

            if (addr.getLocality() == null) {
                activity.device.putAppSetting("loc2", "");
            } else {
                activity.device.putAppSetting("loc2", addr.getLocality());
            }
            activity.cloudService.update();
            activity.prizmBoxTile.invalidate();
        }
    }
}
