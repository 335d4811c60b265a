package com.dorlelia.bagon.activity.prizm;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.JsonPayloadRequest;
import com.dorlelia.bagon.service.TaskManager;

final class ConnectionLogServiceCallback extends JsonPayloadRequest {
    final ConnectionLogActivity activity;

    ConnectionLogServiceCallback(ConnectionLogActivity connectionlogactivity,
                                 TaskManager taskmanager) {
        
        super ( taskmanager );
        activity = connectionlogactivity;        
    }

    public final void onComplete ()
    {
        // The loading view is hidden whether the request succeeds or fails.
        activity.loadingView.setVisibility ( View.GONE );
        ConnectionLogActivity.addLogs ( activity, getJson () );
    }

    public final void onError ( String s )
    {
        Log.e ( activity.logTag, "log Error :" + s );
        activity.loadingView.setVisibility ( View.GONE );
    }
}
