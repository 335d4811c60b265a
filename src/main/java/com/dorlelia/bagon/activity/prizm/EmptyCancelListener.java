/*
 * Cancel listener for a LocationMapviewActivity dialog; its onCancel body is empty, so cancelling
 * only dismisses the dialog.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.DialogInterface;

final class EmptyCancelListener implements DialogInterface.OnCancelListener
{
    final LocationMapviewActivity activity;

    EmptyCancelListener(final LocationMapviewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
    }
}
