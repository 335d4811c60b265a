package com.dorlelia.bagon.activity.ipcam;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorlelia.bagon.ResourceIds.IdRes;

/**
 * Validates the field that currently has focus on each keystroke, only while editing is enabled.
 */
final class FieldTextWatcher implements TextWatcher {
	final IpCamEditActivity activity;

	FieldTextWatcher(IpCamEditActivity paramIpCamActivity) {
		this.activity = paramIpCamActivity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (this.activity.editingEnabled) {
			// getCurrentFocus can return null; this code assumes a field is focused.
			if (activity.getCurrentFocus().getId() == IdRes.nameEdit) {
				IpCamEditActivity.access$2700(this.activity, s.toString(), this.activity.nameEdit);
			} else if (activity.getCurrentFocus().getId() == IdRes.passwordEdit) {
				IpCamEditActivity.access$3000(this.activity, s.toString(), this.activity.passwordEdit);
			} else if (activity.getCurrentFocus().getId() == IdRes.confirmPasswordEdit) {
				// The confirm field is checked against the current password text.
				IpCamEditActivity.access$2800(this.activity, s.toString(), this.activity.passwordEdit.getText().toString(),
						this.activity.confirmPasswordEdit);
			}
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {}
}
