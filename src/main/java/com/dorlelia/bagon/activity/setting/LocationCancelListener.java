/*
 * Cancel handler for a dialog shown from LocationMapviewEditActivity; onCancel does nothing, so
 * cancelling causes no further action here.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.DialogInterface;

final class LocationCancelListener
	implements DialogInterface.OnCancelListener
{	
	final LocationMapviewEditActivity activity;
	
	LocationCancelListener(LocationMapviewEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
