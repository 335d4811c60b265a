/*
 * Routes a confirmed single tap on the thermostat tile by the number of THERMOSTAT components on
 * the device. With none, prizmBoxTile slides. With exactly one, ThermostatActivity opens for that
 * component. With two or more, ThermostatListActivity opens. Down events are claimed so taps can
 * be confirmed, and double taps and long presses do nothing.
 */
package com.dorlelia.bagon;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorlelia.bagon.activity.thermostat.ThermostatActivity;
import com.dorlelia.bagon.activity.thermostat.ThermostatListActivity;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.ArrayList;

final class ThermostatGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HomeActivity activity;

	ThermostatGestureListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		ArrayList<Component> list = DeviceHelper.filterByType(this.activity.device.getComponents(), TargetClass.THERMOSTAT);

		if (list.size() == 0) {
			this.activity.prizmBoxTile.toggleSlide();
		}
		else if (list.size() == 1) {
			Intent intent = null;
			intent = new Intent(this.activity, ThermostatActivity.class);
			// The single component's label travels under "component_id". For example, a device
			// with one thermostat skips the list screen and passes that thermostat's label
			// straight to ThermostatActivity.
			intent.putExtra("component_id", list.get(0)
					.getLabel());
			this.activity.startActivity(intent);
		}
		else {
			Intent intent = null;
			intent = new Intent(this.activity, ThermostatListActivity.class);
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
