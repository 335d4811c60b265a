/*
 * Refreshes its LuminancePercentageSensorView on message 101, on the thread that created the
 * handler. All other codes are ignored.
 */
package com.dorlelia.bagon.customview;

import android.os.Handler;
import android.os.Message;

final class LuminancePercentageSensorHandler extends Handler {
	final LuminancePercentageSensorView owner;

	LuminancePercentageSensorHandler(LuminancePercentageSensorView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			owner.refreshView();
			break;
		}
	}
}
