/*
 * Startup step that builds the device cache and wires the earlier subsystems into it. It creates a
 * coordinator device bound to this gateway, pairs it with the node manager in an
 * InclusionController, and adds it to the cache. The cache then becomes the node manager's
 * listener and the registry of the camera, net-node, nest and hue managers, and all five are added
 * as its handlers. Last it loads the cloud config and dispatcher into the cache and hands the
 * step's callback to the node manager's network update.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.core.CoordinatorDevice;
import com.dorlelia.haf.device.MulticolorLight;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.ColorBlinkCommand;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class StartDeviceManagerStep extends TaskStep {
	final PortableController owner;
	
	StartDeviceManagerStep(PortableController owner, String description) {
		super(description);
		
		this.owner = owner;
	}

	@Override
	public void execute(TaskChain chain, Callback callback) {
		owner.deviceManager = new DeviceCache();
		owner.deviceManager.setListener(owner);
	
		// add coordinator node
		CoordinatorDevice coordinatorNode = new CoordinatorDevice();
		coordinatorNode.setGateway(owner);
		owner.deviceBridge = new InclusionController(coordinatorNode, owner.zwaveNetwork);

		// Only a ColorBlinkCommand indicator gets a MulticolorLight built over the coordinator
		// with the indicator's provider; other indicator types add none.
		if (owner.progressIndicator instanceof ColorBlinkCommand) {
			ColorBlinkCommand thunk = (ColorBlinkCommand) owner.progressIndicator;
			new MulticolorLight(coordinatorNode, thunk.getProvider());
		}
		
		owner.deviceManager.addDevice(coordinatorNode);
		
		// All five managers must be non-null here, so the steps that create them must stay ahead
		// of this one in the chain.
		owner.zwaveNetwork.setListener(owner.deviceManager);
		owner.cameraManager.setRegistry(owner.deviceManager);
		owner.netNodeManager.setRegistry(owner.deviceManager);
		owner.nestManager.setRegistry(owner.deviceManager);
		owner.hueManager.setRegistry(owner.deviceManager);

		owner.deviceManager.addHandler(owner.zwaveNetwork);
		owner.deviceManager.addHandler(owner.cameraManager);
		owner.deviceManager.addHandler(owner.netNodeManager);
		owner.deviceManager.addHandler(owner.nestManager);
		owner.deviceManager.addHandler(owner.hueManager);
		
		owner.deviceManager.loadConfig(owner.cloudServer.getConfig(), owner.cloudServer.getDispatcher());
		// The step's callback goes to updateNetwork, so this step's outcome is the outcome of that
		// network update.
		owner.zwaveNetwork.updateNetwork(false, callback);
	}
}
