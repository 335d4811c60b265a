package com.dorlelia.bagon.activity.ipcam;

import android.view.View;
import android.widget.EditText;

import com.dorlelia.bagon.R;

final class IpCamAddFieldClickListener implements View.OnClickListener {
	final IpCamAddActivity activity;

	IpCamAddFieldClickListener(IpCamAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.ip_cam_add_host) {
			IpCamAddActivity.validateHostField(this.activity, ((EditText)v).getText().toString(), (EditText)v);
		} else if (v.getId() == R.id.ip_cam_add_password) {
			IpCamAddActivity.validatePasswordField(this.activity, ((EditText)v).getText().toString(), (EditText)v);
		} else if (v.getId() == R.id.ip_cam_add_password_confirm) {
			// The confirm field is compared with the password text as it is at the time of the
			// tap.
			IpCamAddActivity.validateConfirmField(
				this.activity, ((EditText)v).getText().toString(), this.activity.passwordEdit.getText().toString(), (EditText)v);
		}
	}
}
