package com.dorlelia.bagon.activity.ipcam;

import android.view.View;
import android.widget.EditText;

import com.dorlelia.bagon.ResourceIds.IdRes;

/**
 * Validates a field when it gains focus and runs the confirm handler when it loses focus, only
 * while editing is enabled.
 */
final class FieldFocusListener implements View.OnFocusChangeListener {
	final IpCamEditActivity activity;

	FieldFocusListener(IpCamEditActivity paramIpCamActivity) {
		this.activity = paramIpCamActivity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {

		if (this.activity.editingEnabled) {
			if (v.getId() == IdRes.nameEdit) {
				if (hasFocus) {
					IpCamEditActivity.access$2700(this.activity, ((EditText) v).getText().toString(), ((EditText) v));
					((EditText) v).requestFocus();
				} else {
					IpCamEditActivity.access$2600(this.activity);
				}
			} else if (v.getId() == IdRes.passwordEdit) {
				if (hasFocus) {
					IpCamEditActivity.access$3000(this.activity, ((EditText) v).getText().toString(), ((EditText) v));
					((EditText) v).requestFocus();
				} else {
					IpCamEditActivity.access$2600(this.activity);
				}
			} else if (v.getId() == IdRes.confirmPasswordEdit) {
				if (hasFocus) {
					IpCamEditActivity.access$2800(this.activity, ((EditText) v).getText().toString(), this.activity.passwordEdit.getText().toString(),
							((EditText) v));
					((EditText) v).requestFocus();
				} else {
					IpCamEditActivity.access$2600(this.activity);
				}
			}
		}
	}
}
