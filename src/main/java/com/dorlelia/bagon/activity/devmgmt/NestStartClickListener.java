/*
 * Opens DeviceNestListActivity from the inclusion list: the tapped row takes the divider colour
 * and the Nest icon switches to its pressed image before the start, with no result requested.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dorlelia.bagon.ResourceIds;

final class NestStartClickListener
    implements View.OnClickListener
{
    final DeviceInclusionListActivity activity;
    
    NestStartClickListener(DeviceInclusionListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view)
    {
        view.setBackgroundColor(DeviceInclusionListActivity.dividerColor);
        ((ImageView)activity.rootView.findViewById(ResourceIds.IdRes.inclusion_nest_icon))
            .setImageResource(ResourceIds.DrawableIds.nest_icon_pressed);
        
        // Unlike the Z-Wave entry, no controller state is checked before opening.
        activity.startActivity(
            new Intent(activity, DeviceNestListActivity.class));
    }
}
