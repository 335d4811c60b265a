/*
 * On a message whose what is 100, decides whether the add-camera form may be submitted; other
 * messages are ignored. The form counts as ready only when all eight fields hold text and
 * modelMatched is true. The result is stored in canAdd, which IpCamAddSubmitTouchListener checks,
 * and is shown through the add button's color.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

final class IpCamAddValidationHandler extends Handler {
	final IpCamAddActivity activity;

	IpCamAddValidationHandler(IpCamAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			// enables the submit button only when every field is filled and the form is valid
			case 100: {
				// Text is not trimmed, so a field holding only spaces counts as filled.
				if (this.activity.nameField.getText().toString().isEmpty() ||
					this.activity.ipAddrField.getText().toString().isEmpty() ||
					this.activity.passwordField.getText().toString().isEmpty() ||
					this.activity.manufacturerField.getText().toString().isEmpty() ||
					this.activity.modelField.getText().toString().isEmpty() ||
					this.activity.userIdField.getText().toString().isEmpty() ||
					this.activity.portField.getText().toString().isEmpty() ||
					this.activity.locationField.getText().toString().isEmpty() ||
					!this.activity.modelMatched)
				{
					this.activity.canAdd = false;
					this.activity.addButton.setBackgroundColor(Color.parseColor("#4b4b4b"));
				} else {
					this.activity.canAdd = true;
					this.activity.addButton.setBackgroundColor(Color.parseColor(this.activity.accentColor));
				}
			} break;

			default: {}
		}
	}
}
