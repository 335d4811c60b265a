/*
 * Hides the owner's overlay panel on every message, whatever its code. For codes 101 and 1011 it
 * then refreshes the MultiColorLightView.
 */
package com.dorlelia.bagon.customview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class MultiColorLightHandler extends Handler {
	final MultiColorLightView owner;

	MultiColorLightHandler(MultiColorLightView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		owner.overlayPanel.setVisibility(View.GONE);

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
