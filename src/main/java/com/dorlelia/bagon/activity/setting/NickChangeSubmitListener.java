/*
 * Sends the nickname change request. It then marks the activity busy, shows the submitting message
 * and the progress bar, and hides retry and cancel.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;

final class NickChangeSubmitListener implements android.view.View.OnClickListener
{
	NickChangeSubmitListener(RequestNickChangeEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.requestNickChange();
		// busy is set only after requestNickChange returns, so the request starts before the flag
		// changes.
		activity.busy = true;
		activity.statusText.setText(activity.getString(com.dorlelia.bagon.ResourceIds.StringIds.submittingMessage));
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.retryText.setVisibility(View.GONE);
		activity.cancelText.setVisibility(View.GONE);
	}
	
	final RequestNickChangeEditActivity activity;
}
