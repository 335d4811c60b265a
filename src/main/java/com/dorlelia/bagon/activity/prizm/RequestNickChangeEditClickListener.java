/*
 * Edit button: applies the nickname, marks the screen waiting and switches to the progress state
 * with the retry status text, hiding the retry and confirm buttons.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

import com.dorlelia.bagon.ResourceIds;

final class RequestNickChangeEditClickListener
		implements
			View.OnClickListener {
	final RequestNickChangeActivity activity;

	RequestNickChangeEditClickListener(RequestNickChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.applyNick();
		activity.waiting = true;
		activity.statusText.setText(activity.getString(ResourceIds.StringIds.STATUS_RETRY));
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.retryButton.setVisibility(View.GONE);
		activity.confirmButton.setVisibility(View.GONE);
	}
}
