/*
 * A task-chain step that runs CA9000.fetchValues for its owner with the step's callback;
 * SettingsRefreshTask has the same body.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SettingsSyncTask extends TaskStep {
	final CA9000 owner;

	SettingsSyncTask(CA9000 owner, String name)
	{
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback)
	{
		CA9000.fetchValues(owner, callback);
	}
}
