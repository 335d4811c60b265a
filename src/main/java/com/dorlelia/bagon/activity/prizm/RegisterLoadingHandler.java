/*
 * Handles message 100 on the registration screen by showing the registration success view and
 * clearing busy; other messages are ignored.
 */
package com.dorlelia.bagon.activity.prizm;

import android.os.Handler;
import android.os.Message;

final class RegisterLoadingHandler
		extends
			Handler {
	final RegisterLoadingActivity activity;

	RegisterLoadingHandler(RegisterLoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			// request timed out
			case 100 :
				RegisterLoadingActivity.showRegisterSuccess(activity);
				activity.busy = false;
				break;
			default :
				break;
		}
	}
}
