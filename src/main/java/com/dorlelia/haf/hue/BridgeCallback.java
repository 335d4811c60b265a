/*
 * Base class for receivers of discovered bridges. deliverList and deliverBridge post the result to
 * the given Handler, so onBridges and onBridge run on that Handler's thread, not on the caller's
 * thread.
 */
package com.dorlelia.haf.hue;

import android.os.Handler;

import java.util.List;

public abstract class BridgeCallback {
	private Handler handler;

	public BridgeCallback(Handler handle)
	{
		handler = handle;
	}

	public final void deliverList(List bridges)
	{
		handler.post(new DeliverListRunnable(this, bridges));
	}

	public final void deliverBridge(HueBridge bridge)
	{
		handler.post(new DeliverBridgeRunnable(this, bridge));
	}

	public abstract void onBridges(List bridges);

	public abstract void onBridge(HueBridge bridge);
}
