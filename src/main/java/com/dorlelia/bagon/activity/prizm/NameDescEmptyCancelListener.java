/*
 * Cancel listener for a NameDescLocationActivity dialog; its onCancel body is empty, so cancelling
 * only dismisses the dialog.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.DialogInterface;

final class NameDescEmptyCancelListener implements DialogInterface.OnCancelListener
{
    final NameDescLocationActivity activity;
    
    NameDescEmptyCancelListener(final NameDescLocationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
    }
}
