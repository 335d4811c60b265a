/*
 * Reopens the suggestion list for the edit field that was tapped, chosen by view id among
 * location, manufacturer and model. The field's current text and the field itself go to the
 * matching static helper; taps on views with other ids do nothing.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;
import android.widget.EditText;

import com.dorlelia.bagon.ResourceIds.IdRes;

final class FieldClickListener implements View.OnClickListener {
	final IpCamEditActivity activity;

	FieldClickListener(IpCamEditActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View view){
		if (view.getId() == IdRes.ipcam_edit_location) {
			IpCamEditActivity.showLocationSuggestions(this.activity, ((EditText) view).getText().toString(), ((EditText) view));
		} else if (view.getId() == IdRes.ipcam_edit_manufacturer) {
			IpCamEditActivity.showManufacturerSuggestions(this.activity, ((EditText) view).getText().toString(), ((EditText) view));
		} else if (view.getId() == IdRes.ipcam_edit_model){
			// Model suggestions also receive the manufacturer field's current text, unlike the
			// other two helpers.
			IpCamEditActivity.showModelSuggestions(this.activity, ((EditText) view).getText().toString(), this.activity.manufacturerEdit.getText().toString(), ((EditText) view));
		}		
	}
}
