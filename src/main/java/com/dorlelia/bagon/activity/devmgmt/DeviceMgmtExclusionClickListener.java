/*
 * Opens ExclusionActivity when the single controller component of the device is a ZwaveNetwork
 * whose mode is NORMAL, and otherwise warns with a controller-not-ready toast.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.ZwaveMode;
import com.dorlelia.bagon.device2.ZwaveNetwork;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.api.DeviceType;

import java.util.ArrayList;

final class DeviceMgmtExclusionClickListener implements View.OnClickListener {
	final DeviceMgmtActivity activity;
	
	DeviceMgmtExclusionClickListener(DeviceMgmtActivity A) {
		activity = A;
	}
	
	@Override
	public final void onClick(View view) {
        // Relies on the activity's device being loaded, since there is no null check before this
        // call.
        ArrayList<Component> controllers = activity.device.getComponentsOfType(DeviceType.ZWAVE_CONTROLLER);
        // Any count other than one, or a controller of another class, ends the click silently with
        // no screen and no toast.
        if (controllers.size() == 1) {
            Component controller = controllers.get(0);
            if (controller instanceof ZwaveNetwork) {
                if (((ZwaveNetwork) controller).getZwaveMode() == ZwaveMode.NORMAL) {
                    Intent intent = new Intent(activity, ExclusionActivity.class);
                    activity.startActivity(intent);
                }
                else {
                    final String text = activity.getResources().getString(StringIds.controllerNotReady);
                    Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                }
            }
        }
	}
}
