package com.dorlelia.bagon.activity.prizm;

import android.content.Intent;
import android.view.View;

final class ConnectionLogPickerClickListener implements View.OnClickListener {
    final ConnectionLogActivity activity;

    ConnectionLogPickerClickListener (
            ConnectionLogActivity connectionlogactivity) {
        
        activity = connectionlogactivity;        
    }

    public final void onClick ( View view )
    {
        Intent intent = new Intent ( activity, ConnectionLogDataPickerActivity.class );
        // Request code 9903 identifies this picker's result when it returns to the activity.
        activity.startActivityForResult ( intent, 9903 );
    }
}
