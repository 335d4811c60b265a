/*
 * Starts Z-Wave inclusion from the inclusion list screen. The tapped row and its Z-Wave icon
 * switch to the pressed look, then InclusionActivity is opened for a result. It opens only when
 * exactly one Z-Wave controller exists, that controller is a ZwaveNetwork and its mode is NORMAL.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.ZwaveMode;
import com.dorlelia.bagon.device2.ZwaveNetwork;

import java.util.ArrayList;

final class InclusionStartClickListener implements View.OnClickListener
{
    final DeviceInclusionListActivity activity;

    InclusionStartClickListener(DeviceInclusionListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        view.setBackgroundColor(DeviceInclusionListActivity.dividerColor);
        ((ImageView)activity.rootView.findViewById(ResourceIds.IdRes.inclusion_zwave_icon))
            .setImageResource(ResourceIds.DrawableIds.zwave_icon_pressed);
        
        // Zero or several controllers, or a component that is not a ZwaveNetwork, leave the
        // pressed look in place and open nothing.
        ArrayList<Component> list =
            activity.device.getComponentsOfType(DeviceType.ZWAVE_CONTROLLER);
        if (list.size() == 1)
        {
            Component zwaveDevice = list.get(0);
            
            if (zwaveDevice instanceof ZwaveNetwork)
            {
                ZwaveNetwork zwaveController = (ZwaveNetwork)zwaveDevice;
                
                // Any mode other than NORMAL shows a short busy toast instead; 9997 is the request
                // code under which the result comes back to the list activity's onActivityResult.
                if (zwaveController.getZwaveMode() == ZwaveMode.NORMAL)
                    activity.startActivityForResult(new Intent(activity, InclusionActivity.class),
                        9997);
                else
                    Toast.makeText(
                            activity.getApplicationContext(),
                            activity.getResources()
                                    .getString(ResourceIds.StringIds.zwave_controller_busy),
                            Toast.LENGTH_SHORT)
                            .show();
            }
        }
    }
}
