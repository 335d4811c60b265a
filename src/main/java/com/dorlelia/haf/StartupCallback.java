package com.dorlelia.haf;

import android.os.Handler;
import android.util.Log;

import com.dorlelia.haf.startup.Callback;

final class StartupCallback extends Callback {
	final ProbeCallback parent;
	
	StartupCallback(ProbeCallback parent, Handler handler, String tag) {
		super(handler, tag, null);
		this.parent = parent;
	}

	@Override
    public final void onSuccess() {
        if (this.parent.service.isModuleLoaded()) {
        	new StringBuilder().append("has password = ").append(this.parent.service.isConnected());
        	this.parent.service.setState(ServiceState.STARTED);
            this.parent.service.setConnectionState(ConnectionState.CONNECTED);
            this.parent.service.module.addConnector(new ConnectionListener(this));
        }
    }

	@Override
	public final void onError(int code) {
		Log.e("haf", "failed to startup module (code=" + code + ")");
    	if (code == 108) {
    		// version downgraded
    		this.parent.service.setConnectionState(ConnectionState.VERSION_DOWNGRADED);
    	} else {
    		// unable to start the module, retry later
        	if (code != 106) {
        		this.parent.service.stop();
        	}
        	this.parent.service.handler.postDelayed(new RetryStartupTask(this), 120000L);
    	}
	}
}
