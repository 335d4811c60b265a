package com.dorlelia.bagon.activity.ipcam;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Populates the clicked suggestion into the input field.
 *
 */
final class IpSearchCamAddSuggestionClick implements View.OnClickListener {

	/**
	 * Puts the suggestion text in the field and cancels pending scrolls.
	 */
	public final void onClick(View v) {

		editText.setText(((TextView)v).getText().toString());

		activity.removeScheduledScrolls();
	}

	/**
	 * Populates the clicked suggestion into the input field.
	 *
	 * @param activity
	 * @param editText
	 */
	IpSearchCamAddSuggestionClick(IpSearchCamAddActivity activity, EditText editText) {

		this.activity = activity;
		this.editText = editText;
	}

	private final IpSearchCamAddActivity activity;
	private final EditText editText;
}
