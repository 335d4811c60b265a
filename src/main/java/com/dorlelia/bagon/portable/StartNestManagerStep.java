/*
 * Startup step that builds nestManager from the cloud dispatcher and the "nest" object of the
 * loaded cloud config, sets the controller as its device listener and runs it with the step's
 * callback.
 */
package com.dorlelia.bagon.portable;

import org.json.JSONObject;

import com.dorlelia.haf.nest.NestManager;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class StartNestManagerStep extends TaskStep {
	final PortableController owner;
	
	StartNestManagerStep(PortableController owner, String description) {
		super(description);
		
		this.owner = owner;
	}

	@Override
	public void execute(TaskChain chain, Callback callback) {
		// optJSONObject gives null when "nest" is missing or not a JSON object, and that null is
		// passed on to NestManager as is.
		JSONObject nestConfig = owner.cloudServer.getConfig().optJSONObject("nest");
		owner.nestManager = new NestManager(owner.cloudServer.getDispatcher(), nestConfig);
		owner.nestManager.setDeviceListener(owner);
		
		owner.nestManager.execute(callback);
	}
}
