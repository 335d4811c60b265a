package com.dorlelia.haf.startup;

import com.dorlelia.haf.core.CoordinatorDevice;
import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.device.Coordinator;
import com.dorlelia.haf.device.MulticolorLight;

/**
 * Builds the device manager and joins it to the other managers. It adds a coordinator device and
 * becomes the node manager's listener. It serves as registry for the camera, net-device, Nest and
 * Hue managers, and takes each of them, plus the node manager, as a handler. It then loads its
 * config and has the node manager update the network, whose callback advances the chain.
 */
final class StartDeviceManagerStep extends TaskStep {
    final StartupGateway gateway;

    StartDeviceManagerStep(StartupGateway theGateway, String desc) {
        super(desc);
        this.gateway = theGateway;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        // Every manager used below is created by an earlier step, so this step must stay after all
        // of them in the chain.
        this.gateway.deviceManager = new DeviceManager();
        this.gateway.deviceManager.setListener(this.gateway);
        CoordinatorDevice coordDevice = new CoordinatorDevice();
        coordDevice.setGateway(this.gateway);
        this.gateway.coordinator = new Coordinator(coordDevice, this.gateway.nodeManager);
        // The multicolor light is attached only when the indicator is a ColorBlinkCommand.
        if (this.gateway.progressIndicator instanceof ColorBlinkCommand) {
            new MulticolorLight(coordDevice, ((ColorBlinkCommand) this.gateway.progressIndicator).getProvider());
        }
        this.gateway.deviceManager.addDevice(coordDevice);
        this.gateway.nodeManager.setListener(this.gateway.deviceManager);
        this.gateway.cameraManager.setRegistry(this.gateway.deviceManager);
        this.gateway.netDeviceFactory.setRegistry(this.gateway.deviceManager);
        this.gateway.nestManager.setRegistry(this.gateway.deviceManager);
        this.gateway.hueManager.setRegistry(this.gateway.deviceManager);
        this.gateway.deviceManager.addHandler(this.gateway.nodeManager);
        this.gateway.deviceManager.addHandler(this.gateway.cameraManager);
        this.gateway.deviceManager.addHandler(this.gateway.netDeviceFactory);
        this.gateway.deviceManager.addHandler(this.gateway.nestManager);
        this.gateway.deviceManager.addHandler(this.gateway.hueManager);
        this.gateway.deviceManager.loadConfig(this.gateway.messageClient.getConfig(), this.gateway.messageClient.getDispatcher());
        // updateNetwork gets true only when the config's "updateNetwork" is 1. A missing key gives
        // optInt's default of 0, which yields false.
        this.gateway.nodeManager.updateNetwork(this.gateway.messageClient.getConfig().optInt("updateNetwork", 0) == 1, callback);
    }
}
