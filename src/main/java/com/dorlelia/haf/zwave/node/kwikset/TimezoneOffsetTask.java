/*
 * A fetch step that requests schedule slot status through the deadbolt's scheduleClient, passing
 * the step's callback on; it is the last step that KwiksetDeadbolt.fetch adds.
 */
package com.dorlelia.haf.zwave.node.kwikset;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class TimezoneOffsetTask extends TaskStep {
	final KwiksetDeadbolt deadbolt;

	TimezoneOffsetTask(KwiksetDeadbolt deadbolt, String name) {
		super(name);
		this.deadbolt = deadbolt;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback)
    {
        deadbolt.scheduleClient.requestSlotStatus(callback);
    }
}
