/*
 * Handler that, on message code 100, enables the title bar's right button only when the name,
 * manufacturer and user id fields all hold text, and disables it otherwise.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.os.Handler;
import android.os.Message;

final class FieldCheckHandler extends Handler {
	FieldCheckHandler(IpSearchCamEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		// Any other message code is ignored.
		switch (msg.what)
		{
		case 100:
			// Whitespace counts as text, because isEmpty does not trim.
			if (!activity.nameEdit.getText().toString().isEmpty() && !activity.manufacturerEdit.getText().toString().isEmpty() && !activity.userIdEdit.getText().toString().isEmpty())
			{
				activity.titleBar.setRightEnabled(true);
			} else
			{
				activity.titleBar.setRightEnabled(false);
			}
			break;
		}
	}

	final IpSearchCamEditActivity activity;
}
