/*
 * Click handler that starts InputSerialActivity with a plain startActivity, so no result comes
 * back to PrizmListActivity.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Intent;
import android.view.View;

final class PrizmListAddListener implements View.OnClickListener
{
    final PrizmListActivity activity;

    PrizmListAddListener(final PrizmListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.startActivity(new Intent(this.activity, InputSerialActivity.class));
    }
}
