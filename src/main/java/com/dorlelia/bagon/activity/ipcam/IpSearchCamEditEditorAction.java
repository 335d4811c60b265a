package com.dorlelia.bagon.activity.ipcam;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Removes all pending scrolls when the done or next action
 * or the "enter" key is used in the input field.
 *
 */
final class IpSearchCamEditEditorAction implements TextView.OnEditorActionListener {

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// DONE or ENTER clears pending scrolls; the else branch also repeats the ENTER check.
		if ((actionId == EditorInfo.IME_ACTION_DONE) ||
				(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

			IpSearchCamEditActivity.hideSuggestions(activity);
		}
		else if (actionId == EditorInfo.IME_ACTION_NEXT ||
				(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

			IpSearchCamEditActivity.hideSuggestions(activity);
		}
		// Returns false so the default editor action still runs.
		return false;
	}

	/**
	 * Removes all pending scrolls when the done or next action
	 * or the "enter" key is used in the input field.
	 *
	 * @param activity
	 */
	IpSearchCamEditEditorAction(IpSearchCamEditActivity activity) {

		this.activity = activity;
	}

	private final IpSearchCamEditActivity activity;
}
