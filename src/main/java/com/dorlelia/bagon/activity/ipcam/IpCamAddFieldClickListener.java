/*
 * Shows suggestions when the location, manufacturer or model field is tapped, passing that field's
 * current text and the field itself to the matching IpCamAddActivity method so a chosen suggestion
 * can be written back into it. Taps on views with any other id do nothing.
 */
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
		if (v.getId() == R.id.location_field) {
			IpCamAddActivity.showLocationSuggestions(this.activity, ((EditText)v).getText().toString(), (EditText)v);
		} else if (v.getId() == R.id.manufacturer_field) {
			IpCamAddActivity.showManufacturerSuggestions(this.activity, ((EditText)v).getText().toString(), (EditText)v);
		} else if (v.getId() == R.id.model_field) {
			// Model suggestions use the manufacturer text as it is at the time of the
			// tap.
			IpCamAddActivity.showModelSuggestions(
				this.activity, ((EditText)v).getText().toString(), this.activity.manufacturerField.getText().toString(), (EditText)v);
		}
	}
}
