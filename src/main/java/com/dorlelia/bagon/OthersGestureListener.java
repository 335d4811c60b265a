/*
 * Decides what a confirmed single tap on the others tile does, based on the components kept by
 * DeviceHelper.filterSupportedDevices. If none are kept, the tile starts its animation; otherwise
 * OthersActivity opens. Down events are claimed so taps can be confirmed, and double taps and long
 * presses are ignored.
 */
package com.dorlelia.bagon;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorlelia.bagon.activity.others.OthersActivity;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.List;

final class OthersGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HomeActivity activity;

	OthersGestureListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		List<Component> components = DeviceHelper.filterSupportedDevices(this.activity.device.getComponents());

		// With an empty list no activity starts, and the tile animation is the only visible
		// response.
		if (components.size() == 0) {
			this.activity.othersTile.startAnimation();
		}
		else {
			Intent intent = new Intent(this.activity, OthersActivity.class);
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
