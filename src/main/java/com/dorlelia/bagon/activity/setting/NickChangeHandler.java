/*
 * Handles messages on the nickname screen's timeoutHandler. Only code 100 is acted on, by calling
 * showRequestFailed and then clearing busy; any other code is ignored.
 */
package com.dorlelia.bagon.activity.setting;

import android.os.Handler;
import android.os.Message;

final class NickChangeHandler extends Handler
{
	NickChangeHandler(RequestNickChangeEditActivity activity)
	{ this.activity = activity; }
	
	@Override
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 100: // 'd'
			// showRequestFailed runs first, then busy is cleared.
			RequestNickChangeEditActivity.showRequestFailed(activity);
			activity.busy = false;
			break;
		}
		return;
	}
	
	final RequestNickChangeEditActivity activity;
}
