/*
 * When run, clears the owning controller node's nodeInfo payload and then cancels its timers. The
 * byte constructor argument is ignored.
 */
package com.dorlelia.haf.zwave.node;

final class NodeRunnable implements Runnable
{
    final ZwaveControllerNode owner;

    private NodeRunnable(ZwaveControllerNode owner)
    {
       this.owner = owner;
    }

    NodeRunnable(ZwaveControllerNode owner, byte ignored)
    {
        this(owner);
    }

    @Override
    public final void run()
    {
        owner.nodeInfo.setPayload(null);
        owner.cancelTimers();
    }
}
