package com.dorlelia.bagon.activity.prizm;

import android.view.View;
import android.app.Activity;

final class ConnectionLogDataPickerCancelListener implements View.OnClickListener {
    final ConnectionLogDataPickerActivity activity;

    ConnectionLogDataPickerCancelListener(ConnectionLogDataPickerActivity connectionlogdatepickeractivity) {
        this.activity = connectionlogdatepickeractivity;
    }

    public final void onClick ( View view )
    {   
        // 0 is RESULT_CANCELED.
        activity.setResult ( Activity.RESULT_CANCELED, activity.launchIntent );
        activity.finish ();
    }
}
