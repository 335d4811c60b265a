/*
 * Retry button: resubmits the info change and puts the screen back into the sending state, with
 * waiting set, the sending status shown, the progress bar visible and the title bar and action
 * button hidden.
 */
package com.dorlelia.bagon.activity.prizm;

import android.graphics.Color;
import android.view.View;

import com.dorlelia.bagon.ResourceIds;

final class RequestChangeInfoRetryClickListener
		implements
			View.OnClickListener {
	final RequestChangeInfoLoadingActivity activity;

	RequestChangeInfoRetryClickListener(
			RequestChangeInfoLoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.submitChangeInfo();
		activity.waiting = true;
		activity.messageText
				.setText(activity.getString(ResourceIds.StringIds.STATUS_SENDING));
		activity.actionButton.setVisibility(View.GONE);
		activity.titlebar.setVisibility(View.GONE);
		activity.rootLayout.setBackgroundColor(Color.argb(0, 0, 0,
				0));
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
