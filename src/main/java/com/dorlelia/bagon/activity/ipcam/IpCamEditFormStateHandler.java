package com.dorlelia.bagon.activity.ipcam;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

/**
 * Enables the save button in the title bar only if all of the following are true:
 * <ul>
 * <li>all input fields are not empty
 * <li>input fields are different from the original values
 * </ul>
 *
 */
final class IpCamEditFormStateHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {

		// Message 100 re-evaluates the form state; all other codes are ignored.
		case 100:
			// Any empty field, or data not yet loaded, marks the form unchanged and greys the save
			// button.
			if (activity.nameEdit.getText().toString().isEmpty()	||
				activity.locationEdit.getText().toString().isEmpty()	||
				activity.ipAddrEdit.getText().toString().isEmpty()	||
				activity.portEdit.getText().toString().isEmpty()		||
				activity.userIdEdit.getText().toString().isEmpty()	||
				activity.passwordEdit.getText().toString().isEmpty()	||
				activity.modelEdit.getText().toString().isEmpty()		||
				activity.manufacturerEdit.getText().toString().isEmpty() ||
				!activity.modelMatches) {

				activity.saveReadiness = false;
				activity.saveButton.setBackgroundColor(Color.parseColor("#4b4b4b"));
			}
			else {
				// Each field is compared with the value loaded from the camera and with
				// bindType; bindType must hold at least two entries.
				if (activity.nameEdit.getText().toString().equals(activity.bindSceneControl.getSerial()) &&
						activity.locationEdit.getText().toString().equals(activity.bindSceneControl.getDescription()) &&
						activity.ipAddrEdit.getText().toString().equals(activity.bindSceneControl.getIp()) &&
						activity.portEdit.getText().toString().equals(activity.bindSceneControl.getPort()) &&
						activity.userIdEdit.getText().toString().equals(activity.bindSceneControl.getUsername()) &&
						activity.passwordEdit.getText().toString().equals(activity.bindSceneControl.getPassword()) &&
						activity.modelEdit.getText().toString().equals(activity.bindType[1]) &&
						activity.manufacturerEdit.getText().toString().equals(activity.bindType[0])
						) {
					//the field values are same as the original contents
					activity.saveReadiness = false;
					activity.saveButton.setBackgroundColor(Color.parseColor("#4b4b4b"));
				}
				else {
					//form changed, make editable
					activity.saveReadiness = true;
					// The touch highlight listener only changes colors while saveReadiness is true.
					activity.saveButton.setBackgroundColor(Color.parseColor("#00a8ff"));
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Enables the save button in the title bar only if all of the following are true:
	 * <ul>
	 * <li>all input fields are not empty
	 * <li>input fields are different from the original values
	 * </ul>
	 *
	 * @param activity
	 */
	IpCamEditFormStateHandler(IpCamEditActivity activity) {

		this.activity = activity;
	}

	private final IpCamEditActivity activity;
}
