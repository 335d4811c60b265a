package com.dorlelia.haf;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class UpgradeCheckCallback extends Callback {
	final ModuleListener parent;
	
	UpgradeCheckCallback(ModuleListener parent, Handler handler, String tag) {
		super(handler, tag, null);
		this.parent = parent;
	}

	@Override
	public final void onSuccess() {
		this.parent.probeCallback.service.setState(ServiceState.UPGRADE_REQUIRED);
		this.parent.probeCallback.service.setProbeState(ProbeState.NOT_PROBED);
		this.parent.probeCallback.service.stopModule();
	}
	
	@Override
	public final void onError(int result) {
		this.parent.probeCallback.service.setState(ServiceState.UPGRADE_REQUIRED);
		this.parent.probeCallback.service.setProbeState(ProbeState.NOT_PROBED);
		this.parent.probeCallback.service.stopModule();
	}
}
