/*
 * Runs on the stream thread, where it quits that thread's looper and clears the manager's stream
 * handler and thread fields.
 */
package com.dorlelia.haf.camera;

final class StreamThreadQuitter implements Runnable
{
	final IpCameraManager owner;

	StreamThreadQuitter(IpCameraManager owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		owner.streamThread.quit();
		owner.streamHandler = null;
		owner.streamThread = null;
	}
}
