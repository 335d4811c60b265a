/*
 * Closes the add-camera suggestion list when the keyboard's done or next action fires, or when an
 * Enter key event arrives. It always returns false, so the action is not consumed and the editor's
 * default handling, such as moving to the next field, still runs.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class IpCamAddEditorActionListener implements TextView.OnEditorActionListener {
	final IpCamAddActivity activity;

	IpCamAddEditorActionListener(IpCamAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE ||
			(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
		{
			IpCamAddActivity.hideSuggestions(this.activity);
		} else if (
			actionId == EditorInfo.IME_ACTION_NEXT ||
			(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
		{
			IpCamAddActivity.hideSuggestions(this.activity);
		}

		return false;
	}
}
