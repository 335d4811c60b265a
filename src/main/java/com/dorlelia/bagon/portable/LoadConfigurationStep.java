package com.dorlelia.bagon.portable;

import com.dorlelia.haf.GeoLocation;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Loads the cloud config; onFinished() then reads the "system" location from it and registers the
 * set_location command.
 */
final class LoadConfigurationStep extends TaskStep {
	final PortableController owner;
	
	LoadConfigurationStep(PortableController owner, String description) {
		super(description);
		
		this.owner = owner;
	}

	@Override
	public void execute(TaskChain chain, Callback callback) {
		owner.cloudServer.loadConfig(callback);
	}
	
	@Override
	public boolean onFinished(TaskChain chain) {
		// load system data
		PortableController controller = owner;
		
		// A missing "system" section gives a null object, which GeoLocation is built from.
		controller.location = new GeoLocation(owner.cloudServer.getConfig().optJSONObject("system"));

		// add commands
		controller.cloudServer.getDispatcher().addHandler(new SetLocationCommand(owner));
		
		return true;
	}
}
