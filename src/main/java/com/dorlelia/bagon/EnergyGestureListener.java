/*
 * Decides what a confirmed single tap on the energy tile does, based on the components kept by
 * DeviceHelper.filterAdItems. If none are kept, the tile plays its animation; otherwise
 * EnergyActivity opens. Down events are claimed so taps can be confirmed, and double taps and long
 * presses do nothing.
 */
package com.dorlelia.bagon;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorlelia.bagon.activity.energy.EnergyActivity;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.List;

final class EnergyGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HomeActivity activity;

	EnergyGestureListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		List<Component> components = DeviceHelper.filterAdItems(this.activity.device.getComponents());

		// With zero matching components no activity starts, and the animation is the only response
		// to the tap.
		if (components.size() == 0) {
			this.activity.energyTile.playAnimation();
		}
		else {
			Intent intent = new Intent(this.activity, EnergyActivity.class);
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
