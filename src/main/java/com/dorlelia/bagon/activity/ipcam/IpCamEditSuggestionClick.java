package com.dorlelia.bagon.activity.ipcam;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Populates the clicked suggestion into the input field.
 *
 */
final class IpCamEditSuggestionClick implements View.OnClickListener {

	/**
	 * Sets the suggestion text into the field and then saves right away.
	 */
	public final void onClick(View v) {

		// The clicked view must be a TextView, or the cast throws.
		editText.setText(((TextView)v).getText().toString());

		IpCamEditActivity.hideSuggestions(activity);
	}

	/**
	 * Populates the clicked suggestion into the input field.
	 *
	 * @param activity
	 * @param editText
	 */
	IpCamEditSuggestionClick(IpCamEditActivity activity, EditText editText) {

		this.activity = activity;
		this.editText = editText;
	}

	private final IpCamEditActivity activity;
	private final EditText editText;
}
