/*
 * Ties the suggestion list to focus on the add-camera form. When the location, manufacturer or
 * model field gains focus, the matching suggestions are built from its current text; when it loses
 * focus, the list is hidden. Model suggestions also receive the manufacturer field's text, so they
 * follow whatever maker has been typed there. Focus changes on views with any other id are
 * ignored.
 */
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
		// Focus events before resumed is set are ignored.
		if (this.activity.resumed) {
			if (view.getId() == R.id.location_field) {
				// Gaining focus shows the field's suggestions and asks for focus again; losing it closes the
				// suggestion list.
				if (hasFocus) {
					IpCamAddActivity.showLocationSuggestions(this.activity, ((EditText)view).getText().toString(), (EditText)view);
					((EditText)view).requestFocus();
				} else {
					IpCamAddActivity.hideSuggestions(this.activity);
				}
			} else if (view.getId() == R.id.manufacturer_field) {
				if (hasFocus) {
					IpCamAddActivity.showManufacturerSuggestions(this.activity, ((EditText)view).getText().toString(), (EditText)view);
					((EditText)view).requestFocus();
				} else {
					IpCamAddActivity.hideSuggestions(this.activity);
				}
			} else if (view.getId() == R.id.model_field) {
				if (hasFocus) {
					// The manufacturer text is read at the moment focus arrives, so an empty
					// manufacturer field passes an empty string.
					IpCamAddActivity.showModelSuggestions(
						this.activity,
						((EditText)view).getText().toString(),
						this.activity.manufacturerField.getText().toString(),
						(EditText)view);

					((EditText)view).requestFocus();
				} else {
					IpCamAddActivity.hideSuggestions(this.activity);
				}
			}
		}
	}
}
