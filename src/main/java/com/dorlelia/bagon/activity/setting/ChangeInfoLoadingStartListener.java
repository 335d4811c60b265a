/*
 * Starts the address request and switches the screen to its busy state. It does the same work as
 * ChangeInfoLoadingRetryListener, only setting the views in another order.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;

final class ChangeInfoLoadingStartListener implements android.view.View.OnClickListener
{
	ChangeInfoLoadingStartListener(RequestChangeInfoLoadingEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.requestLocationAddress();
		// busy is set only after requestLocationAddress returns, so anything that call does runs
		// while busy still holds its old value.
		activity.busy = true;
		activity.statusText.setText(activity.getString(com.dorlelia.bagon.ResourceIds.StringIds.loadingMessage));
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.retryText.setVisibility(View.GONE);
		activity.cancelText.setVisibility(View.GONE);
	}

	final RequestChangeInfoLoadingEditActivity activity;
}
