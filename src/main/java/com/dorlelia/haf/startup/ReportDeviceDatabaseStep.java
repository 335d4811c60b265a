/*
 * Sets the reporting flag and sends the device database through updateDevices(false, ...).
 * ConnectMessageServerStep clears the flag again before it connects.
 */
package com.dorlelia.haf.startup;

final class ReportDeviceDatabaseStep extends TaskStep {
    final StartupGateway gateway;

    ReportDeviceDatabaseStep(StartupGateway theGateway, String desc) {
        super(desc);
        this.gateway = theGateway;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.gateway.reporting = true;
        this.gateway.deviceManager.updateDevices(false, callback);
    }
}
