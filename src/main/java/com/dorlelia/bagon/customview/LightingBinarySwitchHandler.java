/*
 * Hides the owner's progress overlay on any message. For codes 101 and 1011 it then refreshes the
 * LightingBinarySwitchView; other codes only hide the overlay.
 */
package com.dorlelia.bagon.customview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class LightingBinarySwitchHandler extends Handler {
	final LightingBinarySwitchView owner;

	LightingBinarySwitchHandler(LightingBinarySwitchView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		owner.overlay.setVisibility(View.GONE);

		switch (msg.what) {
		case 101:
			owner.refresh();
			break;
		case 1011:
			owner.refresh();
			break;
		}
	}
}
