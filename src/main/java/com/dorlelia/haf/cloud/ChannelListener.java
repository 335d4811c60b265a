package com.dorlelia.haf.cloud;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Startup step that opens the message session; on error it tears the session down and reports the
 * error as unhandled.
 */
final class ChannelListener extends com.dorlelia.haf.startup.TaskStep
{
    final MessageClient owner;

    ChannelListener(MessageClient client, String name)
    {
        super(name);
        owner = client;
    }

    @Override
    public final void execute(TaskChain taskchain, com.dorlelia.haf.startup.Callback callback)
    {
        MessageClient.openSession(owner, callback);
    }

    @Override
    public final boolean canRetry(TaskChain taskchain, int i)
    {
        MessageClient.closeSession(owner);
        // Returning false leaves the error to the task chain rather than swallowing it.
        return false;
    }
}
