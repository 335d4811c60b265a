/*
 * Click handler for a suggestion entry that copies the clicked view's text into the target
 * EditText and then hides the suggestion list.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class SuggestionClickListener implements View.OnClickListener
{
	SuggestionClickListener(IpSearchCamEditActivity activity, EditText text)
	{
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void onClick(View v)
	{
		// The clicked view must be a TextView, or the cast throws ClassCastException.
		text.setText(((TextView) v).getText().toString());
		IpSearchCamEditActivity.hideSuggestions(activity);
	}
	
	final IpSearchCamEditActivity activity;
	final EditText text;
}
