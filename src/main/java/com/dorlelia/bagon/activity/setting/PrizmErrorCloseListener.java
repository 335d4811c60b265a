/*
 * Click handler that closes the PrizmErrorMsgActivity it was built with by calling finish on it.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;

final class PrizmErrorCloseListener implements View.OnClickListener
{
    PrizmErrorCloseListener(PrizmErrorMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }

    final PrizmErrorMsgActivity activity;
}
