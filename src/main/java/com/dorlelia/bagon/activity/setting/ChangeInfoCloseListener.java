/*
 * Click handler that finishes the RequestChangeInfoLoadingEditActivity it was built with, closing
 * that screen.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;

final class ChangeInfoCloseListener implements View.OnClickListener
{
	ChangeInfoCloseListener(RequestChangeInfoLoadingEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}
	
	final RequestChangeInfoLoadingEditActivity activity;
}
