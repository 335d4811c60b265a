/*
 * Handler for DoorWindowSensorView that calls updateView for message code 101, ignores every other
 * code and never touches an overlay.
 */
package com.dorlelia.bagon.customview;

import android.os.Handler;
import android.os.Message;

final class DoorWindowSensorHandler extends Handler {
	final DoorWindowSensorView view;

	DoorWindowSensorHandler(DoorWindowSensorView view) {
		super();
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			this.view.updateView();
			break;
		}
	}
}
