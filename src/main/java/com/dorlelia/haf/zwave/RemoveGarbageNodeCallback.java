/*
 * Receives the controller's answer to removing one garbage node. On success and on error alike, it
 * starts cleanup of the next id in the step's shared list and then finishes the step's chain
 * callback, so one failed removal does not halt the remaining ids.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.request.RemoveFailedNode;

final class RemoveGarbageNodeCallback extends RemoveFailedNode {
	final RemoveGarbageNodeStep step;
	final Callback next;
	RemoveGarbageNodeCallback(RemoveGarbageNodeStep step, Callback next) {
		super();
		this.step = step;
		this.next = next;
	}

	@Override
	public final void onRemoved() {
		String.format(
				"Node %d (garbage node) is removed", //$NON-NLS-1$
				Byte.valueOf(step.nodeId));
		step.manager.cleanupNext(step.remaining, step.done);
		next.finish();
	}

	@Override
	public final void onRemoveError(int status) {
		String.format(
				"Node %d (garbage node) was not cleared (%d)", //$NON-NLS-1$
				Byte.valueOf(step.nodeId), Integer.valueOf(status));
		step.manager.cleanupNext(step.remaining, step.done);
		next.finish();
	}
}
