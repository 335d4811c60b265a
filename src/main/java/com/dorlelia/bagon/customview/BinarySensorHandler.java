/*
 * Runs on the thread that created it. On message 101 it refreshes its BinarySensorView, and it
 * ignores every other code.
 */
package com.dorlelia.bagon.customview;

import android.os.Handler;
import android.os.Message;

final class BinarySensorHandler extends Handler {
	final BinarySensorView owner;

	BinarySensorHandler(BinarySensorView owner) {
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
