/*
 * Click handler that sends a view tap on the serial entry screen to onBackPressed, the same path
 * the system back key takes.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class SerialBackListener implements View.OnClickListener
{
    final InputSerialActivity activity;
    
    SerialBackListener(final InputSerialActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.onBackPressed();
    }
}
