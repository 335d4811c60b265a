package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.protocol.AssociationCommands;
import com.dorlelia.haf.zwave.request.SwitchRequest;

import java.util.LinkedList;

/**
 * Network update: asks the controller to refresh the neighbours of every registered node in
 * turn (function 0x48), keeping the ids whose update finished. Runs until every node was asked or
 * postCompletion stops it; the start and done callbacks bracket the run.
 */
final class NeighborUpdater extends RetryableAction {
	private final NodeManager manager;
	private final AssociationCommands sender;
	private final Callback startCallback;
	private final Callback doneCallback;
	private final LinkedList<Integer> updatedNodes = new LinkedList<Integer>();
	private LinkedList<Integer> remaining;
	private boolean stopRequested;

	NeighborUpdater(CommandQueue queue, NodeManager manager, AssociationCommands sender, Callback startCallback, Callback doneCallback) {
		super(queue);
		this.manager = manager;
		this.sender = sender;
		this.startCallback = startCallback;
		this.doneCallback = doneCallback;
	}

	@Override
	protected final void onExecute() {
		this.startCallback.finish();
		this.remaining = new LinkedList<Integer>();
		for (Object id : this.manager.listNodeIds())
			this.remaining.add((Integer) id);
		updateNext();
	}

	final void updateNext() {
		if (this.stopRequested || this.remaining.isEmpty()) {
			schedule();
			finish();
			return;
		}
		final Integer nodeId = this.remaining.removeFirst();
		this.sender.sendSwitchRequest((byte) (nodeId.intValue() & 0xff), new SwitchRequest() {
			@Override
			public void onStop() {
				updatedNodes.add(nodeId);
				updateNext();
			}

			@Override
			public void onPause() {
				updateNext();
			}

			@Override
			public void onFail() {
				updateNext();
			}
		});
	}

	/** Stops after the node being updated now. */
	final void postCompletion() {
		this.stopRequested = true;
	}

	/** Ids of the nodes whose neighbour update finished. */
	final LinkedList<Integer> getUpdatedNodes() {
		return this.updatedNodes;
	}

	@Override
	protected final void onComplete() {
		this.doneCallback.finish();
		this.manager.onNetworkUpdateDone(this);
	}

	@Override
	protected final void onTimeout() {
		this.doneCallback.fail(104);
		this.manager.onNetworkUpdateDone(this);
	}
}
