/*
 * Click handler that finishes the RequestNickChangeEditActivity it holds, closing that screen.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;

final class NickChangeCloseListener implements View.OnClickListener
{
	NickChangeCloseListener(RequestNickChangeEditActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }

	final RequestNickChangeEditActivity activity;
}
