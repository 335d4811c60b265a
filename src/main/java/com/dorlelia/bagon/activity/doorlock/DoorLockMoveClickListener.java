/*
 * Opens DoorLockMoveActivity from DoorLockActivity's title-bar button; FLAG_ACTIVITY_NO_HISTORY
 * keeps that screen out of the back stack once the user leaves it.
 */
package com.dorlelia.bagon.activity.doorlock;

import android.content.Intent;
import android.view.View;

final class DoorLockMoveClickListener implements View.OnClickListener
{
	final DoorLockActivity activity;

	DoorLockMoveClickListener(DoorLockActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) 
	{
		Intent intent = new Intent(activity, DoorLockMoveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivity(intent);
	}
}
