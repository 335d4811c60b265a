package com.dorlelia.bagon.activity.prizm;

import android.os.Handler;
import android.os.Message;

final class ConnectionLogHandler extends Handler {
    final ConnectionLogActivity activity;

    ConnectionLogHandler(ConnectionLogActivity connectionlogactivity) {
        
        activity = connectionlogactivity;        
    }

    public final void handleMessage ( Message message )
    {
        // Every message, whatever its code, redisplays the last event time.
        activity.showDate ( activity.lastEventTime );
    }
}
