/*
 * Handles message 100 on the nickname screen by calling onTimeout and clearing waiting; other
 * messages are ignored.
 */
package com.dorlelia.bagon.activity.prizm;

import android.os.Handler;
import android.os.Message;

final class RequestNickChangeHandler
		extends
			Handler {
	final RequestNickChangeActivity activity;

	RequestNickChangeHandler(RequestNickChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			// request timed out
			case 100 :
				RequestNickChangeActivity.onTimeout(activity);
				activity.waiting = false;
				break;
			default :
				break;
		}
	}
}
