package com.dorlelia.haf;

import android.os.Handler;
import android.util.Log;

import com.dorlelia.haf.startup.Callback;

final class ProbeCallback extends Callback {
	final HafService service;

	ProbeCallback(HafService service, Handler handler, String name) {
		super(handler, name, null);
		this.service = service;
	}

	@Override
	public final void onSuccess() {
		if (this.service.isModuleLoaded()) {
			this.service.module.setListener(new ModuleListener(this));
			this.service.setProbeState(ProbeState.PROBED);
			this.service.module.start(new StartupCallback(this, this.service.handler, "module startup"));
		}
	}

	@Override
	public final void onError(int result) {
		Log.e("haf", "failed to prepare module (code=" + result + ")");
		this.service.setState(ServiceState.STOPPING);
		this.service.stop();
		this.service.stopSelf();
	}
}
