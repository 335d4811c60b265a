/*
 * Click handler that opens InputSerialActivity without expecting a result, the same action
 * PrizmListAddListener performs.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Intent;
import android.view.View;

final class PrizmListSecondAddListener implements View.OnClickListener
{
    final PrizmListActivity activity;

    PrizmListSecondAddListener(final PrizmListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(this.activity, InputSerialActivity.class);
        this.activity.startActivity(intent);
    }
}
