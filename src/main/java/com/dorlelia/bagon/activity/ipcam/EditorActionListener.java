/*
 * Handles keyboard actions in the IP camera edit fields: Done, Next or an Enter key event all hide
 * the suggestion list.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
	final IpCamEditActivity activity;

	EditorActionListener(IpCamEditActivity activity){
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event){

		if (actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			IpCamEditActivity.hideSuggestions(this.activity);
		} else {

			// Reached only when the first test failed, so any Enter key event was already handled
			// and in practice only IME_ACTION_NEXT leads here.
			if (actionId == EditorInfo.IME_ACTION_NEXT
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				IpCamEditActivity.hideSuggestions(this.activity);
			}
		}

		// Returning false leaves the action unconsumed, so the system still runs its default
		// handling, such as moving focus on Next.
		return false;
	}
}
