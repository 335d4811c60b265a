/*
 * Creates the IP camera manager on the message client's dispatcher and the data store, and wires
 * it to the gateway and the message client. It also adds a connector that sends a device report on
 * connect, then starts the camera manager. The connector shares the reporting flag: doReset sets
 * it, and a connect while it is set runs updateDevices(true, ...), whose success clears it.
 */
package com.dorlelia.haf.startup;

import android.os.Handler;

import com.dorlelia.haf.camera.IpCameraManager;
import com.dorlelia.haf.cloud.ServerInfo;
import com.dorlelia.haf.cloud.SocketConnector;

import java.net.InetSocketAddress;

final class StartCameraManagerStep extends TaskStep {
    final StartupGateway gateway;

    StartCameraManagerStep(StartupGateway theGateway, String desc) {
        super(desc);
        this.gateway = theGateway;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.gateway.cameraManager = new IpCameraManager(this.gateway.messageClient.getDispatcher(), this.gateway.dataStore);
        this.gateway.cameraManager.setListener(this.gateway);
        this.gateway.cameraManager.setDirectory(this.gateway.directory);
        this.gateway.messageClient.addListener(this.gateway.cameraManager.getCommandChannel());
        this.gateway.messageClient.addListener(new SocketConnector() {
            @Override
            public final void doConnect(InetSocketAddress address, ServerInfo serverInfo) {
                // Nothing is sent while the device manager does not exist yet, because
                // StartDeviceManagerStep runs after this step.
                if (StartCameraManagerStep.this.gateway.deviceManager != null && StartCameraManagerStep.this.gateway.reporting) {
                    // new Handler() binds to the looper of whichever thread is calling doConnect.
                    StartCameraManagerStep.this.gateway.deviceManager.updateDevices(true, new Callback(new Handler(), "report updated device status", null) {
                        @Override
                        public final void onSuccess() {
                            StartCameraManagerStep.this.gateway.reporting = false;
                        }

                        // A failed report leaves reporting set, so the next connect tries the
                        // report again.
                        @Override
                        public final void onFailure(int i) {
                        }
                    });
                }
            }

            @Override
            public final void doReset() {
                StartCameraManagerStep.this.gateway.reporting = true;
            }
        });
        this.gateway.cameraManager.start(callback);
    }
}
