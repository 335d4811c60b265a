/*
 * Starts saving the name and location when tapped. This happens only if the entries count as
 * changed and a device is present; otherwise the tap does nothing.
 */
package com.dorlelia.bagon.portable;

import android.os.Handler;
import android.view.View;

final class LocationSaveClickListener implements View.OnClickListener {
    final PoDeviceLocationNameSettingActivity activity;

    LocationSaveClickListener(PoDeviceLocationNameSettingActivity poDeviceLocationNameSettingActivity) {
        activity = poDeviceLocationNameSettingActivity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.dirty && activity.device != null) {
            // The content layout stays visible while the request runs.
            // LocationChangeAttributesCallback hides it again on error.
            activity.contentLayout.setVisibility(View.VISIBLE);
            LocationChangeAttributesCallback callback = new LocationChangeAttributesCallback(this, new Handler(), "requestChangeAttributes device");
            activity.device.changeAttributes(activity.nameInput.getText().toString(), activity.locationInput.getText().toString(), callback);
        }
    }
}
