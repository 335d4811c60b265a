/*
 * Decides what a confirmed single tap on the door-lock tile does. With no components of the
 * DOORLOCK target class, it plays the tile's animation; otherwise it opens DoorLockActivity. Down
 * events are claimed so taps can be confirmed, and double taps and long presses are ignored.
 */
package com.dorlelia.bagon;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorlelia.bagon.activity.doorlock.DoorLockActivity;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.List;

final class DoorLockGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HomeActivity activity;

	DoorLockGestureListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		List<Component> devices = DeviceHelper.filterByType(this.activity.device.getComponents(), TargetClass.DOORLOCK);

		// An empty filtered list keeps the user on the home screen, and the tile only animates in
		// place.
		if (devices.size() == 0) {
			this.activity.doorlockTile.playAnimation();
		}
		else {
			Intent intent = new Intent(this.activity, DoorLockActivity.class);
			this.activity.startActivity(intent);
		}

		return true;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
	}
}
