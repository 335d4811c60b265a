package com.dorlelia.bagon.activity.ipcam;

import android.view.View;
import android.widget.EditText;

import com.dorlelia.bagon.R;

final class IpCamAddFocusChangeListener implements View.OnFocusChangeListener {
	final IpCamAddActivity activity;

	IpCamAddFocusChangeListener(IpCamAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Focus events before inputReady are ignored.
		if (this.activity.inputReady) {
			if (view.getId() == R.id.ip_cam_add_host) {
				// Gaining focus validates the field and asks for focus again; losing it closes the
				// suggestion list.
				if (hasFocus) {
					IpCamAddActivity.validateHostField(this.activity, ((EditText)view).getText().toString(), (EditText)view);
					((EditText)view).requestFocus();
				} else {
					IpCamAddActivity.hideSuggestions(this.activity);
				}
			} else if (view.getId() == R.id.ip_cam_add_password) {
				if (hasFocus) {
					IpCamAddActivity.validatePasswordField(this.activity, ((EditText)view).getText().toString(), (EditText)view);
					((EditText)view).requestFocus();
				} else {
					IpCamAddActivity.hideSuggestions(this.activity);
				}
			} else if (view.getId() == R.id.ip_cam_add_password_confirm) {
				if (hasFocus) {
					IpCamAddActivity.validateConfirmField(
						this.activity,
						((EditText)view).getText().toString(),
						this.activity.passwordEdit.getText().toString(),
						(EditText)view);

					((EditText)view).requestFocus();
				} else {
					IpCamAddActivity.hideSuggestions(this.activity);
				}
			}
		}
	}
}
