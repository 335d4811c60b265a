/*
 * Hides the owner's progress overlay on every message, whatever its code. For codes 101 and 1011
 * it then also refreshes the ButtonSwitchView.
 */
package com.dorlelia.bagon.customview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ButtonSwitchHandler extends Handler {
	final ButtonSwitchView owner;

	ButtonSwitchHandler(ButtonSwitchView owner) {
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
