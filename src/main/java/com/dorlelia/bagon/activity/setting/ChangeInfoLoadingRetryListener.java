/*
 * Restarts the address request from the failure state and puts the screen back into its busy look.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;

final class ChangeInfoLoadingRetryListener implements android.view.View.OnClickListener
{
	ChangeInfoLoadingRetryListener(RequestChangeInfoLoadingEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.requestLocationAddress();
		// ChangeInfoProgressRunnable keeps posting progress ticks only while busy is true.
		activity.busy = true;
		activity.statusText.setText(activity.getString(com.dorlelia.bagon.ResourceIds.StringIds.loadingMessage));
		// Cancel and retry stay hidden until a callback shows them again, for example
		// ChangeInfoSubmitRunnable re-showing retry.
		activity.cancelText.setVisibility(View.GONE);
		activity.retryText.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	final RequestChangeInfoLoadingEditActivity activity;
}
