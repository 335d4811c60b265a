/*
 * Click handler that sends a view tap on the map screen to the activity's onBackPressed, the same
 * path the system back key takes.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class MapviewBackListener implements View.OnClickListener
{
    final LocationMapviewActivity activity;
    
    MapviewBackListener(final LocationMapviewActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.onBackPressed();
    }
}
