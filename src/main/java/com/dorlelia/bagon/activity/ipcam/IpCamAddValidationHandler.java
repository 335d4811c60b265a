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
				if (this.activity.nameEdit.getText().toString().isEmpty() ||
					this.activity.hostEdit.getText().toString().isEmpty() ||
					this.activity.passwordEdit.getText().toString().isEmpty() ||
					this.activity.confirmEdit.getText().toString().isEmpty() ||
					this.activity.modelEdit.getText().toString().isEmpty() ||
					this.activity.userEdit.getText().toString().isEmpty() ||
					this.activity.channelEdit.getText().toString().isEmpty() ||
					this.activity.pathEdit.getText().toString().isEmpty() ||
					!this.activity.formValid)
				{
					this.activity.submitEnabled = false;
					this.activity.submitButton.setBackgroundColor(Color.parseColor("#4b4b4b"));
				} else {
					this.activity.submitEnabled = true;
					this.activity.submitButton.setBackgroundColor(Color.parseColor(this.activity.enabledColor));
				}
			} break;

			// Other message codes are ignored.
			default: {}
		}
	}
}
