/*
 * Text watcher on the endpoint popup that hides the confirm button while a channel is required but
 * not yet typed.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class EndpointTextWatcher implements TextWatcher {
	EndpointTextWatcher(DeviceAssocEndpointPopupActivity activity) {
		this.activity = activity;
	}

	final DeviceAssocEndpointPopupActivity activity;

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button is hidden only when the box is unchecked and the field is visible and empty.
		// For example, typing "2" shows the button and deleting it hides it again.
		if (!activity.modeCheckBox.isChecked() && activity.inputField.getVisibility() == View.VISIBLE && activity.inputField.getText().toString().isEmpty())
			activity.confirmButton.setVisibility(View.GONE);
		else
			activity.confirmButton.setVisibility(View.VISIBLE);
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
