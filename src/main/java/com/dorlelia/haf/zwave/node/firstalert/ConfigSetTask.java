/*
 * Interview step that writes configuration parameter 1 of the owning ZCOMBO node as a single zero
 * byte and hands the step's callback to the send.
 */
package com.dorlelia.haf.zwave.node.firstalert;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ConfigSetTask extends TaskStep{

	final ZCOMBO owner;

	ConfigSetTask(ZCOMBO node, String name) {
		super(name);
		owner = node;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		owner.configCc.sendParam((byte)1, new byte[1], callback);
	}
}
