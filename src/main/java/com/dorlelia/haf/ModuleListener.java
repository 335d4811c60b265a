package com.dorlelia.haf;

import com.dorlelia.haf.startup.GatewayListener;

final class ModuleListener extends GatewayListener {
    final ProbeCallback probeCallback;
    
    ModuleListener(ProbeCallback callback) {
		this.probeCallback = callback;
    }
    
      
    @Override
    public final void onShutdown() {
        // module shutdown
        this.probeCallback.service.setState(ServiceState.STOPPING);
        this.probeCallback.service.setProbeState(ProbeState.NOT_PROBED);
        this.probeCallback.service.stop();
        this.probeCallback.service.stopSelf();
    }

    @Override
    public final void onLocationChanged(){
        // new location
        this.probeCallback.service.dispatchLocation();
    }

	@Override
	public final void onNewVersion() {
		// check the server for a newer version
		final UpgradeCheckCallback cb = new UpgradeCheckCallback(this, this.probeCallback.service.handler, "software upgrade check");
		(new VersionCheckTask(this.probeCallback.service, cb, "selectServer", cb)).start();
	}
}
