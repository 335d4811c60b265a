/*
 * Click handler whose only action is NameDescLocationActivity.openPrizmList; it saves nothing
 * itself.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class NameDescSaveListener implements View.OnClickListener
{
    final NameDescLocationActivity activity;
    
    NameDescSaveListener(final NameDescLocationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.openPrizmList();
    }
}
