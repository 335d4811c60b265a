package com.dorlelia.bagon.activity.ipcam;

import android.os.Handler;
import android.os.Message;

/**
 * Enables the save button in the title bar only if all of the following are true:
 * <ul>
 * <li>address input field is not empty
 * <li>port input field is not empty
 * <li>username input field is not empty
 * </ul>
 *
 */
final class IpSearchCamAddStateHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {

		// Save stays enabled only while address, port and username are all filled; the password
		// may be empty.
		case 100:
			if (activity.addressInput.getText().toString().isEmpty() ||
				activity.portInput.getText().toString().isEmpty() ||
				activity.usernameInput.getText().toString().isEmpty())
				activity.titlebar.setRightEnabled(false);
			else
				activity.titlebar.setRightEnabled(true);
			break;

		default:
			break;
		}
	}

	/**
	 * Enables the save button in the title bar only if all of the following are true:
	 * <ul>
	 * <li>address input field is not empty
	 * <li>port input field is not empty
	 * <li>username input field is not empty
	 * </ul>
	 *
	 * @param activity
	 */
	IpSearchCamAddStateHandler(IpSearchCamAddActivity activity) {

		this.activity = activity;
	}

	private final IpSearchCamAddActivity activity;
}
