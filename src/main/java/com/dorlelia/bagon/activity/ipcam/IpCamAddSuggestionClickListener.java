/*
 * Click handler on a suggestion row: it copies the tapped TextView's text into the field the row
 * was built for, then closes the suggestion list.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class IpCamAddSuggestionClickListener implements View.OnClickListener {
	final IpCamAddActivity activity;
	final EditText text;

	IpCamAddSuggestionClickListener(IpCamAddActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void onClick(View view) {
		this.text.setText(((TextView)view).getText().toString());
		IpCamAddActivity.hideSuggestions(this.activity);
	}
}
