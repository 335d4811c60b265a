/*
 * Handles messages posted to the info-change screen's timeoutHandler. Code 100 calls
 * showRequestFailed and clears busy, and code 104 advances the progress bar one step.
 */
package com.dorlelia.bagon.activity.setting;

import android.os.Handler;
import android.os.Message;

final class ChangeInfoProgressHandler extends Handler
{
	ChangeInfoProgressHandler(RequestChangeInfoLoadingEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 100: // 'd'
			RequestChangeInfoLoadingEditActivity.showRequestFailed(activity);
			activity.busy = false;
			return;

		// Sent every 100 ms by ChangeInfoProgressRunnable while busy is true. Any other code is
		// ignored.
		case 104: // 'h'
			activity.progressBar.incrementProgressBy(1);
			return;
		}
	}
	
	final RequestChangeInfoLoadingEditActivity activity;
}
