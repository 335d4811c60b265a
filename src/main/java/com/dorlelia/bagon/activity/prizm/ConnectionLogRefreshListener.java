/*
 * Click handler that sets the connection log's selected date from
 * ConnectionLogActivity.previousDay and then reloads the log.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class ConnectionLogRefreshListener implements View.OnClickListener
{
    final ConnectionLogActivity activity;
    
    ConnectionLogRefreshListener(final ConnectionLogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // The date is assigned before reloadLog is called.
        this.activity.selectedDate = ConnectionLogActivity.previousDay(this.activity);
        this.activity.reloadLog();
    }
}
