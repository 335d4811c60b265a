/*
 * Shows suggestions for the location, manufacturer or model field when it gains focus and hides
 * them when it loses focus. After showing, the field requests focus again.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;
import android.widget.EditText;

import com.dorlelia.bagon.ResourceIds.IdRes;

final class FieldFocusListener implements View.OnFocusChangeListener {
	final IpCamEditActivity activity;

	FieldFocusListener(IpCamEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {

		// Focus events while the resumed flag is false are ignored entirely, so neither show nor
		// hide runs.
		if (this.activity.resumed) {
			if (v.getId() == IdRes.ipcam_edit_location) {
				if (hasFocus) {
					IpCamEditActivity.showLocationSuggestions(this.activity, ((EditText) v).getText().toString(), ((EditText) v));
					((EditText) v).requestFocus();
				} else {
					// Losing focus from any of the three fields calls the same hideSuggestions,
					// which takes only the activity, whichever field opened the list.
					IpCamEditActivity.hideSuggestions(this.activity);
				}
			} else if (v.getId() == IdRes.ipcam_edit_manufacturer) {
				if (hasFocus) {
					IpCamEditActivity.showManufacturerSuggestions(this.activity, ((EditText) v).getText().toString(), ((EditText) v));
					((EditText) v).requestFocus();
				} else {
					IpCamEditActivity.hideSuggestions(this.activity);
				}
			} else if (v.getId() == IdRes.ipcam_edit_model) {
				if (hasFocus) {
					// As in the click handler, model suggestions also get the manufacturer field's
					// current text.
					IpCamEditActivity.showModelSuggestions(this.activity, ((EditText) v).getText().toString(), this.activity.manufacturerEdit.getText().toString(),
							((EditText) v));
					((EditText) v).requestFocus();
				} else {
					IpCamEditActivity.hideSuggestions(this.activity);
				}
			}
		}
	}
}
