/*
 * Submits the info change and switches the screen to the sending state: waiting set, sending
 * status text, progress bar shown, transparent background, and title bar and action button hidden.
 */
package com.dorlelia.bagon.activity.prizm;

import android.graphics.Color;
import android.view.View;

import com.dorlelia.bagon.ResourceIds;

final class RequestChangeInfoResetClickListener
		implements
			View.OnClickListener {
	final RequestChangeInfoLoadingActivity activity;

	RequestChangeInfoResetClickListener(
			RequestChangeInfoLoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.submitChangeInfo();
		activity.waiting = true;
		activity.messageText
				.setText(activity.getString(ResourceIds.StringIds.STATUS_SENDING));
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.rootLayout.setBackgroundColor(Color.argb(0, 0, 0,
				0));
		activity.titlebar.setVisibility(View.GONE);
		activity.actionButton.setVisibility(View.GONE);
	}

}
