/*
 * Refreshes its MotionSensorView on message 101, on the thread that created the handler. Other
 * codes are ignored.
 */
package com.dorlelia.bagon.customview;

import android.os.Handler;
import android.os.Message;

final class MotionSensorHandler extends Handler {
	final MotionSensorView owner;

	MotionSensorHandler(MotionSensorView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			owner.refresh();
			break;
		}
	}
}
