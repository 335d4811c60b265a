package com.dorlelia.haf;

import android.os.Handler;
import android.util.Log;

import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.StartupGateway;

final class UpgradeCheckCallback extends Callback {
	final ModuleListener parent;
	
	UpgradeCheckCallback(ModuleListener parent, Handler handler, String tag) {
		super(handler, tag, null);
		this.parent = parent;
	}

	@Override
	public final void onSuccess() {
		// a newer release is reported ready in the hub's info (the coordinator's, device 0); a hub
		// below the least release was already stopped by the check
		final HafService service = this.parent.probeCallback.service;
		if (service.upgradeAvailable && service.module instanceof StartupGateway) {
			service.module.setUpgradeReady(true);
			final Device coordinator = ((StartupGateway) service.module).getDevice(0);
			coordinator.reportInfo(coordinator.toRegistrationJson().optJSONObject("info"));
		}
	}
	
	@Override
	public final void onError(int result) {
		Log.e("haf", "software upgrade check failed (code=" + result + ")");
	}
}
