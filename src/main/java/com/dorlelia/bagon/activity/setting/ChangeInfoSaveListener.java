/*
 * On click, returns the screen to its content layout. It then sends the entered name, description,
 * email and coordinates through device.setCoordinator with the flag true.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;

final class ChangeInfoSaveListener implements View.OnClickListener
{
	ChangeInfoSaveListener(RequestChangeInfoLoadingEditActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final void onClick(View view)
    {
        activity.showContentLayout();
        // Coordinates travel as Double.toString text; for example, 37.5 becomes "37.5".
        activity.device.setCoordinator(activity.name, activity.description, activity.email, Double.toString(activity.latitude), Double.toString(activity.longitude), Boolean.valueOf(true), activity.addressRequest);
    }

	final RequestChangeInfoLoadingEditActivity activity;
}
