/*
 * Maps CallbackBase events onto the info-change screen. onStart logs an error and calls
 * showRequestFailed, onStop calls showAlternateLayout, and onReset resubmits the coordinator data.
 */
package com.dorlelia.bagon.activity.setting;

import android.util.Log;

import com.dorlelia.bagon.service.CallbackBase;

final class ChangeInfoLoadingMigrationCallback extends CallbackBase
{
	ChangeInfoLoadingMigrationCallback(RequestChangeInfoLoadingEditActivity activity)
	{ this.activity = activity; }
	
	@Override
	public final void onStart()
	{
		Log.e("checkMigration", "error");
		RequestChangeInfoLoadingEditActivity.showRequestFailed(activity);
	}

	@Override
	public final void onStop()
	{
		RequestChangeInfoLoadingEditActivity.showAlternateLayout(activity);
	}

	@Override
	public final void onReset()
	{
		// Resends the activity's current name, description, email and coordinates, with the
		// coordinates as Double.toString text. The flag here is false, where
		// ChangeInfoSaveListener passes true.
		activity.device.setCoordinator(activity.name, activity.description, activity.email, Double.toString(activity.latitude), Double.toString(activity.longitude), Boolean.valueOf(false), activity.addressRequest);
	}
	
	final RequestChangeInfoLoadingEditActivity activity;
}
