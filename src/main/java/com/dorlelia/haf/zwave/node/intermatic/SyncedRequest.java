package com.dorlelia.haf.zwave.node.intermatic;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

/**
 * Clears the owner's setupRunning flag before forwarding each event to the target callback.
 */
final class SyncedRequest extends Callback {
	final CA9000 owner;

	SyncedRequest(CA9000 owner, Handler handler, String name, Object[] args)
	{
		super(handler, name, args);
		this.owner = owner;
	}

	@Override
	public final void onSuccess()
	{
		this.owner.setupRunning = false;
		((Callback)getArgument()).finish();
	}

	@Override
	public final void onFailure(int progress)
	{
		this.owner.setupRunning = false;
		((Callback)getArgument()).fail(progress);
	}
}
