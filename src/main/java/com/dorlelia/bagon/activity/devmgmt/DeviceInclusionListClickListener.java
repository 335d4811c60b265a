/*
 * Handles a click on an inclusion list entry: it highlights the row and switches its icon to the
 * selected image, then opens the list screen when the device already has components of the listed
 * kind, or the inclusion screen when it has none.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.api.HubType;

import java.util.ArrayList;

final class DeviceInclusionListClickListener implements View.OnClickListener {
	final DeviceInclusionListActivity activity;
	
	DeviceInclusionListClickListener(DeviceInclusionListActivity A) {
		activity = A;
	}
	
	@Override
	public final void onClick(View view) {
        view.setBackgroundColor(DeviceInclusionListActivity.dividerColor);
        ((ImageView) activity.rootView.findViewById(IdRes.hueIcon)).setImageResource(DrawableIds.hueIconSelected);

        // With no device loaded, the row is still highlighted but no screen opens.
        if (activity.device != null) {
            ArrayList<Component> hueBulbs = activity.device.getDevicesOfKind(HubType.HUE_DEVICE);

            if (hueBulbs.size() > 0) {
                Intent intent = new Intent(activity, DeviceHueListActivity.class);
                activity.startActivity(intent);
            }
            else {
                Intent intent = new Intent(activity, DeviceHueInclusionActivity.class);
                activity.startActivity(intent);
            }
        }
	}
}
