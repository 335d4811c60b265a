/*
 * Click handler that finishes its RequestChangeInfoLoadingEditActivity. It does the same as
 * ChangeInfoCloseListener, so either can serve a close control.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;

final class ChangeInfoLoadingCloseListener implements View.OnClickListener
{
	ChangeInfoLoadingCloseListener(RequestChangeInfoLoadingEditActivity activity)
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
