/*
 * Handler for DoorLockListItemView. Every message hides the busy overlay, codes 101 and 1011 also
 * call updateView, and any other code does nothing more.
 */
package com.dorlelia.bagon.customview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class DoorLockListItemHandler extends Handler {
	final DoorLockListItemView view;

	DoorLockListItemHandler(DoorLockListItemView view) {
		super();
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.view.overlay.setVisibility(View.GONE);
		switch (msg.what) {
		case 101:
			this.view.updateView();
			break;
		case 1011:
			this.view.updateView();
			break;
		}
	}
}
