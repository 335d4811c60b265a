/*
 * Drives LightingDimmerSwitchView from its message queue. Message 100 carries a level and, when a
 * device is bound, shows the controls, restarts the hide timer and sends that level. Messages 101
 * and 1011 update the view.
 */
package com.dorlelia.bagon.customview;

import android.os.Handler;
import android.os.Message;

final class LightingDimmerSwitchHandler extends Handler {
	final LightingDimmerSwitchView owner;

	LightingDimmerSwitchHandler(LightingDimmerSwitchView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			if (owner.lightDevice != null) {
				owner.showControlLayout();
				owner.restartHideTimer();

				// A Bundle with no "value" key reads as 0.
				int level = msg.getData().getInt("value");

				owner.lightDevice.setLevel(level,
						new LightingDimmerLevelCallback(this, owner.service, owner.lightDevice));
			}
			break;
		case 101:
			owner.updateView();
			break;
		case 1011:
			owner.updateView();
			break;
		}
	}
}
